/*
 * Builds one GenericInfoFragment for each group of order states, always in the same steps: it
 * calls setVisibleStates, init, setHost and setIndicatorHost in that order, then returns the
 * fragment before it has been shown. The visible states choose when the panel appears. The
 * sub-fragments passed to init set the swipe order, and their position decides which page opens
 * first, because GenericInfoFragment starts at index 0 in TAXI_ORDER_DISPATCHING_NEARBY and at
 * index 2 in any other state. Both ViewGroups are kept as given: the first hosts the panel and the
 * second receives the indicator when the panel is shown.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info;

import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.DispatchingAttemptsInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.DispatchingTimerInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.DriveToClientEtaTimerInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.DriverInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.OrderInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.OrderSystemEnterExitSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.OrderSystemEnterExitSubFragment_2;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.TripTimerInfoSubFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments.WaitClientTimerInfoSubFragment;

public class GenericInfoFragmentFactory {

    public static IInfoFragment
    createOrderSystemEnterInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {
        IInfoFragment orderSystemEnterInfoFragment;
        orderSystemEnterInfoFragment = new GenericInfoFragment(singletonsHolder);

        orderSystemEnterInfoFragment.setVisibleStates("TAXI_ORDER_SYSTEM_ENTER");

        // Single page built with flag true; the exit panel uses the same class with false.
        orderSystemEnterInfoFragment.init(new OrderSystemEnterExitSubFragment(singletonsHolder, true));

        orderSystemEnterInfoFragment.setHost(panelHostInfo);

        orderSystemEnterInfoFragment.setIndicatorHost(panelHostIndicator);

        return orderSystemEnterInfoFragment;
    }

    public static IInfoFragment
    createOrderSystemExitInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {
        IInfoFragment orderSystemExitInfoFragment;
        orderSystemExitInfoFragment = new GenericInfoFragment(singletonsHolder);

        orderSystemExitInfoFragment.setVisibleStates("TAXI_ORDER_SYSTEM_EXIT");

        // One page only, so the published next-page type stays PANCAKE_SUBFRAGMENT_TYPE_NONE.
        orderSystemExitInfoFragment.init(
                new OrderSystemEnterExitSubFragment(singletonsHolder, false)
        );

        orderSystemExitInfoFragment.setHost(panelHostInfo);

        orderSystemExitInfoFragment.setIndicatorHost(panelHostIndicator);

        return orderSystemExitInfoFragment;
    }

    public static IInfoFragment
    createDispatchingInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {
        IInfoFragment dispatchingInfoFragment;
        dispatchingInfoFragment = new GenericInfoFragment(singletonsHolder);

        // This is the only state in which showView opens on index 0.
        dispatchingInfoFragment.setVisibleStates("TAXI_ORDER_DISPATCHING_NEARBY");

        // Opens on the attempts page, the first entry; rollover then goes to order info, then the
        // timer, and wraps back to attempts.
        dispatchingInfoFragment.init(
                new DispatchingAttemptsInfoSubFragment(singletonsHolder),
                new OrderInfoSubFragment(singletonsHolder),
                new DispatchingTimerInfoSubFragment(singletonsHolder));

        dispatchingInfoFragment.setHost(panelHostInfo);

        dispatchingInfoFragment.setIndicatorHost(panelHostIndicator);

        return dispatchingInfoFragment;
    }


    public static IInfoFragment
    createDrivingToClientInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {

        IInfoFragment drivingToClientInfoFragment;

        drivingToClientInfoFragment = new GenericInfoFragment(singletonsHolder);

        drivingToClientInfoFragment.setVisibleStates("TAXI_ORDER_DRIVING_TO_CLIENT");

        // Opens on the driver page, the third entry, since this state starts at index 2; rollover
        // from it wraps to order info.
        drivingToClientInfoFragment.init(
                new OrderInfoSubFragment(singletonsHolder),
                new DriveToClientEtaTimerInfoSubFragment(singletonsHolder),
                new DriverInfoSubFragment(singletonsHolder));

        drivingToClientInfoFragment.setHost(panelHostInfo);

        drivingToClientInfoFragment.setIndicatorHost(panelHostIndicator);

        return drivingToClientInfoFragment;
    }

    public static IInfoFragment
    createStartInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {

        IInfoFragment onStartInfoFragment;

        onStartInfoFragment = new GenericInfoFragment(singletonsHolder);

        onStartInfoFragment.setVisibleStates("TAXI_ORDER_ON_START");

        // Opens on the wait-timer page at index 2; the driver page sits second here, unlike the
        // driving-to-client panel.
        onStartInfoFragment.init(
                new OrderInfoSubFragment(singletonsHolder),
                new DriverInfoSubFragment(singletonsHolder),
                new WaitClientTimerInfoSubFragment(singletonsHolder));

        onStartInfoFragment.setHost(panelHostInfo);

        onStartInfoFragment.setIndicatorHost(panelHostIndicator);

        return onStartInfoFragment;
    }

    public static IInfoFragment
    createTravellingInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {

        IInfoFragment travellingInfoFragment;

        travellingInfoFragment = new GenericInfoFragment(singletonsHolder);

        travellingInfoFragment.setVisibleStates("TAXI_ORDER_TRAVELLING");

        // Opens on the trip timer at index 2; rollover from it wraps to the driver page, which
        // comes first in this panel.
        travellingInfoFragment.init(
                new DriverInfoSubFragment(singletonsHolder),
                new OrderInfoSubFragment(singletonsHolder),
                new TripTimerInfoSubFragment(singletonsHolder)
        );

        travellingInfoFragment.setHost(panelHostInfo);

        travellingInfoFragment.setIndicatorHost(panelHostIndicator);

        return travellingInfoFragment;
    }

    public static IInfoFragment
    createCommonOrderInfoFragment(SingletonsHolder singletonsHolder, ViewGroup panelHostInfo, ViewGroup panelHostIndicator) {
        IInfoFragment dispatchingInfoFragment;
        dispatchingInfoFragment = new GenericInfoFragment(singletonsHolder);

        // One panel covers the payment, final-dialog and post-order states listed here;
        // TAXI_ORDER_SYSTEM_EXIT is also listed by createOrderSystemExitInfoFragment.
        dispatchingInfoFragment.setVisibleStates(
                "TAXI_ORDER_SYSTEM_EXIT",
                "TAXI_ORDER_PAYMENT_WAITING",
                "TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING",
                "TAXI_ORDER_FINAL_DIALOG",
                "TAXI_ORDER_FINAL_DIALOG__PAYMENT_DONE_RATE_ORDER",
                "TAXI_ORDER_FINAL_DIALOG__PAYMENT_NEED_CASH_SURCHARGE",
                "TAXI_ORDER_FINAL_DIALOG__RATE_US_IN_GOOGLE_PLAY",
                "TAXI_ORDER_FINAL_DIALOG__SEND_ORDER_COMPLAINT",
                "TAXI_POST_ORDER__TROLL_PROTECTION"
        );

        // The only page for all these states; it uses the _2 variant rather than
        // OrderSystemEnterExitSubFragment.
        dispatchingInfoFragment.init(new OrderSystemEnterExitSubFragment_2(singletonsHolder));

        dispatchingInfoFragment.setHost(panelHostInfo);

        dispatchingInfoFragment.setIndicatorHost(panelHostIndicator);

        return dispatchingInfoFragment;
    }

}
