/*
 * Calls a listener repeatedly on the application handler, waiting sleepTime milliseconds between
 * ticks; at most one delayed runnable is pending at a time, held in lastTickerRunnable.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

public class SimpleUIThreadTicker {

    private final long sleepTime;
    private final TickerListener listener;

    // state section
    private Runnable lastTickerRunnable;


    public SimpleUIThreadTicker(long sleepTime, SimpleUIThreadTicker.TickerListener listener) {
        this.sleepTime = sleepTime;
        this.listener = listener;
    }

    public void start() {
        rescheduleMonitor();
    }

    public void stop() {
        stopMonitor();
    }

    /**
     * The next tick is scheduled before the listener is notified, so a listener that calls stop()
     * cancels that next tick.
     */
    private void onTick() {
        rescheduleMonitor();
        listener.onTick();
    }

    private void rescheduleMonitor() {
        if (lastTickerRunnable != null) {
            stopMonitor(); // just in case
        }

        lastTickerRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before onTick so that rescheduleMonitor does not try to remove a
                // runnable that has already run.
                lastTickerRunnable = null;
                onTick();
            }
        };
        TaxiCustomerApplication00.getHandler().postDelayed(lastTickerRunnable, sleepTime);
    }

    private void stopMonitor() {
        if (lastTickerRunnable != null) {
            TaxiCustomerApplication00.getHandler().removeCallbacks(lastTickerRunnable);
            lastTickerRunnable = null;
        }
    }



    //-----------------------------------------------------------------------------------
    // listener
    //-----------------------------------------------------------------------------------
    public static interface TickerListener {
        void onTick();
    }

}
