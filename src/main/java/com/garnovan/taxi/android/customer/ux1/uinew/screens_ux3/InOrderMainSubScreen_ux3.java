/*
 * Manages the button bar on the in-order map page: cancel order, change driver and centre-on-map,
 * with clicks forwarded to the parent InOrderFragment or the map wrapper. Each refresh recomputes
 * cancel visibility from the model's order state id, but only when that id differs from the one
 * last handled, and recomputes change-driver visibility every time. The button panel collapses
 * when both order buttons are gone. setPlayerDisplayed hides the order buttons and the centre
 * button while a player panel is shown, by invalidating the cached state and refreshing.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.view.View;
import android.widget.Button;

import com.garnovan.core.lib.api_impl.timers.TimerDefinition;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.map.IMapComponentWrapper;
import com.garnovan.taxi.android.customer.ux1.uinew.map.MapComponentWrapperImpl;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderFragment;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderMainSubScreen;
import com.garnovan.taxi.android.customer.ux3.R;

public class InOrderMainSubScreen_ux3 extends InOrderMainSubScreen {

	// Fields ---------------------------------------------------------------

	private Button buttonCenterOnMap;
	private View panelButtons;

	private InOrderFragment parent;

	/**
	 * True while a player panel is shown; it hides the centre button and both order buttons.
	 */
	private boolean isSomePlayerPanelDisplayed;
	private IMapComponentWrapper mapWrapper;
	private Button buttonCancelOrder;
	private Button buttonChangeDriver;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	// Constructor, init ----------------------------------------------------

	public InOrderMainSubScreen_ux3(SingletonsHolder asingletonsHolder, InOrderFragment aparent) {
		// The layout passed to the superclass supplies the button views that createView looks up.
		super(asingletonsHolder, R.layout.screen_ux3_in_order_page_1_buttons);
		this.parent = aparent;
	}

	// Creation -------------------------------------------------------------

	@Override
	protected void createView() {
		super.createView();

		mapWrapper = MainActivityTmp.getMapWrapper();

		// screen_ux3_in_order_page_1_buttons
		panelButtons = findViewById(R.id.panelButtons);
		buttonCenterOnMap = (Button) findViewById(R.id.buttonCenterOnMap);
		buttonCancelOrder = (Button) findViewById(R.id.buttonCancelOrder);
		buttonChangeDriver = (Button) findViewById(R.id.buttonChangeDriver);

		buttonCenterOnMap.setOnClickListener(onClickListener);
		buttonCancelOrder.setOnClickListener(onClickListener);
        buttonChangeDriver.setOnClickListener(onClickListener);
	}

	// View refreshing ------------------------------------------------------

	@Override
	public void teardown() {
		super.teardown();
		// Clears the player flag and the cached state id, so unless the model reports that same
		// id, the next refresh rebuilds cancel visibility with no player panel assumed.
		isSomePlayerPanelDisplayed = false;
        lastButtonSyncStateId = "";
	}

	@Override
	public void refresh() {
		super.refresh();

		// Both sync methods must run first, because the panel visibility below reads the
		// visibility they set.
		syncOtherButtons();
        syncChangeDriverButton();

        // The panel hides only when both buttons are GONE; cancel visible with change driver gone
        // keeps it shown.
        boolean isPanelButtonsVisible = !(buttonChangeDriver.getVisibility() == View.GONE && buttonCancelOrder.getVisibility() == View.GONE);
        panelButtons.setVisibility(isPanelButtonsVisible ? View.VISIBLE : View.GONE);
		buttonCenterOnMap.setVisibility(!isSomePlayerPanelDisplayed ? View.VISIBLE : View.GONE);
	}

    @Override
    public void invalidateUI(){
        // Just need need to reset these fields and re-do everything in refresh():
        lastButtonSyncStateId = "";
    }

    private void syncChangeDriverButton(){
        String stateId = model.getCurrentStateId();
        boolean isChangeDriverVisible = false;
        // getCurrentStateId must not return null here, since equals is called on it.
        if (stateId.equals("TAXI_ORDER_DRIVING_TO_CLIENT")) {
            TimerDefinition changeDriverTimer = model.getTaxiDispatchedTimer();
            // The button appears only while the dispatched timer reads below 60 (45 shows it, 60
            // hides it), and not after a change has already been requested once.
            if(changeDriverTimer != null && changeDriverTimer.getTimerLong() < 60L){
                isChangeDriverVisible = true;
            }
            if(model.getLocalOrderServerInfo().wasChangeDriverRequestedOnce()){
                //if user already clicked once, hide the button
                isChangeDriverVisible = false;
            }
        }

        // A pending async request or a player panel overrides every other case and hides the
        // button.
        if(model.getInAsyncOperation() > 0 || isSomePlayerPanelDisplayed){
		    isChangeDriverVisible = false;
        }

        buttonChangeDriver.setVisibility(isChangeDriverVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * State id last used for cancel visibility; its initial value only has to differ from the
     * first real state so that the first refresh computes it.
     */
    private String lastButtonSyncStateId = "unknown";
    private void syncOtherButtons() {
        String stateId = model.getCurrentStateId();
        // Because of this early return, a change in async operations or in the player flag alone
        // does not update cancel visibility until the state id changes or invalidateUI resets the
        // cache.
        if(lastButtonSyncStateId.equals(stateId)){
            return;
        }
        lastButtonSyncStateId = stateId;

        boolean isCancelVisible = false;

        // Cancel shows while dispatching nearby, driving to the client and on start; every other
        // state, travelling included, leaves it hidden.
        if (lastButtonSyncStateId.equals("TAXI_ORDER_DISPATCHING_NEARBY")) {
            isCancelVisible = true;
        } else if (lastButtonSyncStateId.equals("TAXI_ORDER_DRIVING_TO_CLIENT")) {
            isCancelVisible = true;
        } else if (lastButtonSyncStateId.equals("TAXI_ORDER_ON_START")) {
            isCancelVisible = true;
        } else if (lastButtonSyncStateId.equals("TAXI_ORDER_TRAVELLING")) {
            //cancel stays hidden during this state
        }
        if(model.getInAsyncOperation() > 0 || isSomePlayerPanelDisplayed){
            //if there is going some request - disable buttons, waiting for server reply
            //also side panels from map disable current buttons
            isCancelVisible = false;
        }
        buttonCancelOrder.setVisibility(isCancelVisible ? View.VISIBLE : View.GONE);

    }

	// View actions ---------------------------------------------------------

	void setPlayerDisplayed(boolean aisSomePlayerPanelDisplayed) {

		// Acts only on a real change; invalidateUI has to run before refresh, otherwise
		// syncOtherButtons would return early for an unchanged state id and keep the old cancel
		// visibility.
		if (isSomePlayerPanelDisplayed != aisSomePlayerPanelDisplayed) {
			isSomePlayerPanelDisplayed = aisSomePlayerPanelDisplayed;
            invalidateUI(); //recreate buttons to display correct state
            refresh();
		}
	}

	// Listener actions -----------------------------------------------------

	private void implonClick(View v) {
		// The cast requires the wrapper from MainActivityTmp to be a MapComponentWrapperImpl.
		if (v == buttonCenterOnMap) {
			((MapComponentWrapperImpl) mapWrapper).centerMapOnGPSPosition();
		}
		else if (v == buttonCancelOrder) {
            parent.onCancelOrderButton();
        }
        else if (v == buttonChangeDriver) {
            parent.onChangeDriverButton();
        }
	}

}
