/*
 * Builds the main screen view once and keeps it: getView inflates the layout, hands its map host
 * to the map wrapper from MainActivityTmp, then creates the panel stack screen and shows it in
 * MainActivityTmp's full-screen host. init must run before getView, since the stack screen
 * receives the SingletonsHolder and refresh needs the dialog manager. doCommonRefresh and
 * onHardwareBackKey read theStackFragment, so they need getView to have run first.
 */
package com.garnovan.taxi.android.customer.ux1.fragments_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.CommonPanelStackScreen;

public class MainViewWithFragments  { 

	protected SingletonsHolder singletonsHolder;
	protected IDialogManager dialogManager;
	
	private View view;

	private ViewGroup hostPanelMapBackground;
	
	protected CommonPanelStackScreen theStackFragment;

	/**
	 * Copies the holder's dialogManager field at call time, so a later change to that field on the
	 * holder is not seen here.
	 */
	public void init(SingletonsHolder theSingletonsHolder) {
		this.singletonsHolder = theSingletonsHolder;
		this.dialogManager = singletonsHolder.dialogManager;
	}
	
	public View getView(Context ctx) {
		if ( null != view ) {
			return view;
		} else {
			// ** do init out of onCreateVIew method **
			view = LayoutInflater.from(ctx).inflate(R.layout.basic_layout, null);
			// Inflating with a null parent leaves the layout root without its own size attributes,
			// hence these explicit MATCH_PARENT params.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// Must follow inflation, because the host is looked up inside the new view.
			initHosts();
			
			reinitFragments();
			
			return view;
		}
	}	
	
	private void initHosts() {
		hostPanelMapBackground = (ViewGroup) view.findViewById(R.id.hostPanelMapBackground);
		
		MainActivityTmp.getMapWrapper().setViewHosts(hostPanelMapBackground);

	}
	
	// *****
	// ** basic fragments init and re-init **
	// *****	
	protected void reinitFragments() { 

		CommonPanelStackScreen theStackFragmentTmp = new CommonPanelStackScreen(singletonsHolder);
		
		theStackFragmentTmp.setHost(MainActivityTmp.hostPanelFullScreens);
		
		// Each call replaces the field with a freshly built screen.
		theStackFragment = theStackFragmentTmp;
		theStackFragment.showView();
	}
	
	public void doCommonRefresh() {
		MainActivityTmp.getMapWrapper().refresh();

		dialogManager.refresh();
		syncFragments();
	}
	
	// *****
	// ** sync fragments with loaded state data **
	// *****	
	private void syncFragments() { 
		if ( ! theStackFragment.isVisible() ) {
			theStackFragment.showView();
		}
		theStackFragment.refresh();
	}	
	
	// *****
	// ** forward hardware BACK key to the stack fragment **
	// *****
	public void onHardwareBackKey() {
		
			// The key reaches the stack screen only when it reports that it consumes hardware
			// keys; otherwise nothing happens.
			if ( theStackFragment.consumeHardwareKeys() ) {
				theStackFragment.onHardwareBackKey();
			}
			
			
	}
	

}
