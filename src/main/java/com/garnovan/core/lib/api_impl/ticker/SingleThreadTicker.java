package com.garnovan.core.lib.api_impl.ticker;

import com.garnovan.core.lib.api.ticker.ITicker;
import com.garnovan.core.lib.api.ticker.TickListener;
import com.garnovan.core.lib.utils.L;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Ticks once a second on one background thread of its own. Listeners are called in the order they
 * were started; they run off the UI thread and must move UI work there themselves. The schedule is
 * cancelled while no listener is started.
 */
public class SingleThreadTicker implements ITicker {

	public static final long TICK_PERIOD_MS = 1000;

	private final CopyOnWriteArrayList<TickListener> listeners = new CopyOnWriteArrayList<TickListener>();

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ticker");
			// The ticker must not keep the process alive.
			t.setDaemon(true);
			return t;
		}
	});

	private ScheduledFuture<?> scheduled;

	public SingleThreadTicker() {
	}

	@Override
	public boolean isTicking(TickListener listener) {
		return listeners.contains(listener);
	}

	@Override
	public synchronized void startTicking(TickListener listener) {
		listeners.addIfAbsent(listener);
		if (scheduled == null) {
			scheduled = executor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					tick();
				}
			}, TICK_PERIOD_MS, TICK_PERIOD_MS, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public synchronized void stopTicking(TickListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && scheduled != null) {
			scheduled.cancel(false);
			scheduled = null;
		}
	}

	private void tick() {
		for (TickListener listener : listeners) {
			// A listener stopped by an earlier one in this round is skipped.
			if (!listeners.contains(listener)) {
				continue;
			}
			// A throwing listener must not end the schedule for everyone.
			try {
				listener.onTick();
			} catch (Throwable x) {
				L.warn("  ** x in SingleThreadTicker.onTick", x);
			}
		}
	}
}
