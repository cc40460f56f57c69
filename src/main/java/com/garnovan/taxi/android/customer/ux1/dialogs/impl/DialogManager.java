/*
 * Runs a fixed stack of seven dialog layers, each shown inside its own panel host ViewGroup taken
 * from the activity layout. Each request builds a dialog view for a DialogType and places it in
 * the layer given by its z-order through xxshowDialog. Any dialog already in that layer is
 * dismissed first, and xxdismissDialog removes the view and hides the host. init and
 * installPanelHosts must run before anything is shown, because dialogs are built with the
 * application context and need a host. Separate slots track per-layer progress dialogs, one
 * reusable S2DM progress view, the no-GPS/no-network error dialog and a server-state dialog held
 * in a static field. Show and dismiss must happen on the main thread, and they throw otherwise.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogManager implements IDialogManager {

  /*
   * ********************************************************************************************************************
   *
   * fields -->
   */
  private static int MAX_DIALOG_LAYERS = 7;
  
  private Context appContext;
  private SingletonsHolder singletonsHolder;

  /**
   * Slot i holds the dialog currently shown in layer i, or null. A dialog counts as showing only
   * while it is the exact object in its slot.
   */
  private IDialogView[] dialogViews = new IDialogView[MAX_DIALOG_LAYERS];
  /**
   * Filled by installPanelHosts. A null entry makes xxshowDialog throw for that layer.
   */
  private ViewGroup[] panelDialogHosts = new ViewGroup[MAX_DIALOG_LAYERS];

  /**
   * Indexed by the zOrderOffset given to showProgressDialog and hideProgressDialog, so a hide must
   * use the same offset as its show.
   */
  private ProgressDialogView[] progressDialogs = new ProgressDialogView[MAX_DIALOG_LAYERS];
  
  /**
   * Created lazily once and then reused. Only its message text changes between shows.
   */
  private IDialogView s2dmProgressDialogView;
  
  /**
   * A non-null value means an error dialog is tracked. Together with the type, it stops the same
   * error dialog from being shown twice.
   */
  private IDialogView lastSystemErrorDialog;
  private Activity lastSystemErrorDialogActivity;
  private DialogType lastSystemErrorDialogType;
  
  /**
   * Static, so the server-state dialog is shared by every DialogManager instance.
   */
  private static IDialogView stateDialog;

  /*
   * ********************************************************************************************************************
   *
   * init() -->
   */
	@Override
	public void init(Object theSingletonsHolder) {
		// The holder is passed as Object through the interface and cast here, so passing any other
		// type throws ClassCastException.
		this.singletonsHolder = (SingletonsHolder) theSingletonsHolder;
		this.appContext = singletonsHolder.application;
	}

  /*
   * ********************************************************************************************************************
   *
   * installPanelHosts() -->
   */
	@Override
	public void installPanelHosts(ViewGroup parent) {
		// Host i backs layer i. Each of the seven ids must exist in the parent layout, or the slot
		// stays null and showing a dialog in that layer throws.
		panelDialogHosts[0] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts0);
		panelDialogHosts[1] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts1);
		panelDialogHosts[2] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts2);
		panelDialogHosts[3] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts3);
		panelDialogHosts[4] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts4);
		panelDialogHosts[5] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts5);
		panelDialogHosts[6] = (ViewGroup)parent.findViewById(R.id.panelDialogHosts6);
	}

	
  /*
   * ********************************************************************************************************************
   *
   * showServerStateChangeDialog() -->
   */

	@Override
	public void showServerStateChangeDialog(DialogType type) {
		// At most one server-state dialog is kept. Any earlier one is dismissed before the new one
		// is built at offset 0 with no listener.
		dismissOldServerStateChangeDialog();
		
		stateDialog = xxgetDialogView(0, null, type);
		xxshowDialog(stateDialog);
	}
	
	@Override
	public void dismissOldServerStateChangeDialog() {
		if (stateDialog != null) {
			if (stateDialog.isShowing()) {
				xxdismissDialog(stateDialog);
			}
		}
		// The reference is dropped even when the dialog was no longer showing, for example after
		// another dialog took over its layer.
		stateDialog = null;
	}

  /*
   * ********************************************************************************************************************
   *
   * showProgressDialog() -->
   */

	@Override
	public void showProgressDialog(int zOrderOffset, int progressMessageId) {
		// A message id of 0 or less selects the default progress text.
		if (progressMessageId <= 0) {
			progressMessageId = R.string.progress_dialog_default_message;
		}
		
		String msg = appContext.getResources().getString(progressMessageId);
		
		showProgressDialog(zOrderOffset, msg);
	}
	
	private void showProgressDialog(int zOrderOffset, String message) {
		// Unlike xxshowDialog, this only logs. Off the main thread it still goes on and then
		// throws inside xxshowDialog.
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in showProgressDialog", new Throwable());
		}
		
		// An existing progress dialog at this offset is overwritten. Its view leaves the layer
		// when xxshowDialog dismisses the occupant.
		if (progressDialogs[zOrderOffset] != null) {
			L.warn(" * (progressDialogs[" + zOrderOffset + "] != null) in showProgressDialog", new Throwable());
		}
		
	  progressDialogs[zOrderOffset] = new ProgressDialogView(zOrderOffset, appContext, this);
	  progressDialogs[zOrderOffset].createView();

	  // The view exists only after createView, which is why the text is set after that call.
	  TextView tv = (TextView) progressDialogs[zOrderOffset].getView().findViewById(R.id.textViewProgressMessage);
	  tv.setText(message);

	  xxshowDialog(progressDialogs[zOrderOffset]);
	}

  /*
   * ********************************************************************************************************************
   *
   * hideProgressDialog() -->
   */

	@Override
	public void hideProgressDialog(int zOrderOffset) {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in hideProgressDialog", new Throwable());
		}
		
		// A hide with nothing shown only logs, so repeated hides do not fail.
		if (progressDialogs[zOrderOffset] == null) {
			L.warn(" * (progressDialogs[" + zOrderOffset + "] == null) in hideProgressDialog", new Throwable());
		}
		
		if (progressDialogs[zOrderOffset] != null) {
			xxdismissDialog(progressDialogs[zOrderOffset]);
			progressDialogs[zOrderOffset] = null;
		}
	}

  
  /*
   * ********************************************************************************************************************
   *
   * xxshowDialog() -->
   */

	void xxshowDialog(IDialogView dialogView) {
		// Nothing is added off the main thread. The error is both logged and thrown.
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in xxshowDialog", new Throwable());
			throw new RuntimeException("(!U.isMainUIThread()) in xxshowDialog");
		}
		
		if (dialogView == null) {
			throw new RuntimeException("xxshowDialog - (dialogView == null)");
		}
		if (dialogView.getView() == null) {
			throw new RuntimeException("xxshowDialog - (dialogView.getView() == null) - dialogView: " + dialogView);
		}
		
		// The dialog's own z-order picks both the slot and the host.
		int dialogZOrder = dialogView.getDialogZOrder();
		if (dialogViews[dialogZOrder] != null) {
			String st = "" + dialogViews[dialogZOrder];
			// The two checks together set isAllowed only when the replaced dialog's text contains
			// "USER_CONFIRM_CANCEL_ORDER" or "TAXI_DRIVER_DETAILS". Only then is the warning
			// skipped. For example, replacing DialogHelloCorporateUser logs a warning. The old
			// dialog is dismissed in every case.
			boolean isAllowed = false;
			if (!isAllowed && st.indexOf("USER_CONFIRM_CANCEL_ORDER") == -1) {
				isAllowed = false;
			} else {
				isAllowed = true;
			}

			if (!isAllowed && st.indexOf("TAXI_DRIVER_DETAILS") == -1) {
				isAllowed = false;
			} else {
				isAllowed = true;
			}

			if (!isAllowed) {
				L.warn(" * (dialogViews[" + dialogZOrder + "] != null) in xxshowDialog [" + dialogViews[dialogZOrder] + " / " + dialogView + "]", new Throwable());
			}
			
			// Dismissing removes the old view from the host first, so each host holds only one
			// dialog view at a time.
			xxdismissDialog(dialogViews[dialogZOrder]);
		}
		
		dialogViews[dialogZOrder] = dialogView;
		
		if (panelDialogHosts[dialogZOrder] == null) {
			throw new RuntimeException("(panelDialogHosts[dialogZOrder] == null) [" + dialogZOrder + " / " + panelDialogHosts[dialogZOrder] + " / " + dialogViews[dialogZOrder] + "]");
		}
		if (dialogViews[dialogZOrder] == null) {
			throw new RuntimeException("(dialogViews[dialogZOrder] == null) [" + dialogZOrder + " / " + panelDialogHosts[dialogZOrder] + " / " + dialogViews[dialogZOrder] + "]");
		}
		// The host becomes visible only once the view is attached. xxdismissDialog sets it back to
		// GONE.
		panelDialogHosts[dialogZOrder].addView(dialogViews[dialogZOrder].getView());
		panelDialogHosts[dialogZOrder].setVisibility(View.VISIBLE);
	}

  
  /*
   * ********************************************************************************************************************
   *
   * xxdismissDialog() -->
   */

	void xxdismissDialog(IDialogView dialogView) {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in xxdismissDialog", new Throwable());
			throw new RuntimeException( "(!U.isMainUIThread()) in xxdismissDialog");
		}
		
		int dialogZOrder = dialogView.getDialogZOrder();
		// A dismiss for an empty layer only logs and changes nothing.
		if (dialogViews[dialogZOrder] == null) {
			L.warn(" * (dialogViews[" + dialogZOrder + "] == null) in xxdismissDialog [" + dialogView + "]", new Throwable());
		} else {
			// On a mismatch it logs but still dismisses whatever occupies the layer, not the
			// dialog passed in.
			if (dialogViews[dialogZOrder] != dialogView) {
				L.warn(" * (dialogViews[" + dialogZOrder + "] != dialogView) in xxdismissDialog [" + dialogViews[dialogZOrder] + " / " + dialogView + "]", new Throwable());
			}
			
			// The keyboard is hidden only for the POI-name entry dialog. Any failure while doing
			// so is logged and ignored, so the view is still removed.
			try {
				IDialogView dialog = dialogViews[dialogZOrder];
				if (dialog instanceof NormalDialogView) {
					NormalDialogView dialog2 = (NormalDialogView) dialog;
					if (dialog2.dialogType == DialogType.ENTER_POI_NAME_UX1) {
						U.hideKeyboard();
					}
				}
			} catch (Throwable x) {
				L.warn("   ** x while trying to remove keyboard", x);
			}
			
			// The whole host is hidden along with the view, so an empty layer takes no space and
			// catches no touches.
			panelDialogHosts[dialogZOrder].removeView(dialogViews[dialogZOrder].getView());
			panelDialogHosts[dialogZOrder].setVisibility(View.GONE);
			dialogViews[dialogZOrder] = null;
		}
	}

  /*
   * ********************************************************************************************************************
   *
   * showStandardErrorDialog() -->
   */

	@Override
	public void showStandardErrorDialog(Throwable x) {
		// The one-argument form shows the error in layer offset 0.
		showStandardErrorDialog(0, x);
	}

	@Override
	public void showStandardErrorDialog(int zOrderOffset, Throwable x) {
		DialogContentV3Utils.showSimpleDialogForException(x, zOrderOffset, this);
	}
	
  /*
   * ********************************************************************************************************************
   *
   * isShowing() -->
   */

	boolean xxisDialogShowing(IDialogView dialogView, int dialogZOrder) {
		// The check is by object identity on the given slot. A dialog that was replaced in its
		// layer reports false even if it is still referenced elsewhere.
		return (dialogViews[dialogZOrder] == dialogView);
	}

  /*
   * ********************************************************************************************************************
   *
   * getDialogView() -->
   */

	private IDialogView xxgetDialogView(int zOrderOffset, IDialogActionListener listener, DialogType type, Object... formatArgs) {
	  NormalDialogView dialogView;
	  
		// Maps each specialized DialogType to its own subclass. Any other type falls back to a
		// plain NormalDialogView.
		if (type == DialogType.INJECTED_EVENT_VOUCHER_CODE) {
			// Every dialog gets the application context as its activity context. A subclass that
			// needs an activity must replace it itself, as DialogSelectFromToPeriod does.
			dialogView = new InjectedEventDialogPromoCode(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.INJECTED_EVENT_TRACKING_CODE) {
			dialogView = new InjectedEventDialogTrackingCode(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.PAYMENT_INSTRUMENT_DIALOG) {
			dialogView = new PaymentInstrumentDialog(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.TAXI_DRIVER_RATE || type == DialogType.UPDATE_DRIVER_RATING) {
			dialogView = new DialogDriverRating(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.TAXI_COMFIRMED || type == DialogType.TAXI_DRIVER_DETAILS) {
			dialogView = new DialogDriverInfo(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.DRIVER_LIST_CHANGE) {
			dialogView = new DialogDriverListChange(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.HELLO_CORPORATE_USER) {
			dialogView = new DialogHelloCorporateUser(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.EXTERNAL_TEXT_TYPE_1) {
			dialogView = new DialogExternalText1(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.SELECT_FROM_TO_PERIOD) {
			dialogView = new DialogSelectFromToPeriod(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else if (type == DialogType.COMMON_DIALOG_V3) {
			dialogView = new DialogCommonDialogV3(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		} else {
	    dialogView = new NormalDialogView(singletonsHolder, zOrderOffset, listener, appContext, this, type, formatArgs);
		}
		
		// The view is created here, before returning, so getView is ready when xxshowDialog checks
		// it.
		dialogView.createView();
		return dialogView;
	}

  
  /*
   * ********************************************************************************************************************
   *
   * showDialog() -->
   */

	@Override
	public void showDialog(IDialogActionListener listener, DialogType type, Object... formatArgs) {
		showDialog(0, listener, type, formatArgs);
	}

	@Override
	public void showDialog(int zOrderOffset, IDialogActionListener listener, DialogType type, Object... formatArgs) {
		IDialogView dialog = xxgetDialogView(zOrderOffset, listener, type, formatArgs);
		
		// The listener is set again after construction. A null listener leaves whatever the dialog
		// already has.
		if (listener != null) {
			dialog.setDialogActionListener(listener);
		}
		
		xxshowDialog(dialog);
	}

	@Override
	public void refresh() {
		// Only layers holding a NormalDialogView are refreshed. Empty layers and other view types
		// are skipped.
		for (int i=0; i<MAX_DIALOG_LAYERS; i++) {
			if (dialogViews[i] instanceof NormalDialogView) {
				((NormalDialogView) dialogViews[i]).refresh();
			}
		}
	}
	
  /*
   * ********************************************************************************************************************
   *
   * onKeyboardBackKey() -->
   */
	
	@Override
  public boolean onKeyboardBackKey() {
    boolean handled;

	  // When the top layer (index 6) is empty, the back key goes to the highest occupied layer
	  // below it. With dialogs in layers 1 and 4, for example, layer 4 handles it.
	  if (dialogViews[MAX_DIALOG_LAYERS - 1] == null) {
	  	handled = true;
	  	
	    for (int i=MAX_DIALOG_LAYERS-2; i>=0; i--) {
	    	if (dialogViews[i] == null) {
	    		// nop
	    	} else {
	    		// A non-Normal dialog, such as a progress view, keeps handled true and so consumes
	    		// the back key without acting.
	    		if (dialogViews[i] instanceof NormalDialogView) {
	      		handled = ((NormalDialogView) dialogViews[i]).onKeyboardBackKey();
	      	}
	    		return handled;
	    	}
	    }
	    
	    // No dialog open in any layer, so the caller handles the back key itself.
	    return false;
	    
	  } else {
	  	// the top layer swallows the back key
	  	handled = true;
  		
  		return handled;
	  }
  }

	
  /*
   * ********************************************************************************************************************
   *
   * showNoGPSOrNetworkDialog() -->
   */

  @Override
  public void showNoGPSOrNetworkDialog(final Activity activity, DialogType dialogType) {
  	
  	// A repeat request for the same error type while one is tracked does nothing. A different type
  	// replaces the current dialog.
  	if (lastSystemErrorDialog != null && lastSystemErrorDialogType == dialogType) {
  		return;
  	}

  	hideNoGPSOrNetworkDialog();
  	
  	lastSystemErrorDialogActivity = activity;
  	lastSystemErrorDialogType = dialogType;
  	
  	// The dialog always goes to offset 0, and its listener is replaced by the internal handler
  	// that exits or opens settings.
  	lastSystemErrorDialog = xxgetDialogView(0, null, dialogType);
		lastSystemErrorDialog.setDialogActionListener(no_gps_network_dialogListener);
		xxshowDialog(lastSystemErrorDialog);
  }
  
  @Override
  public boolean isNoGPSOrNetworkDialogVisible() {
  	return lastSystemErrorDialog != null;
  }
  
  @Override
  public void hideNoGPSOrNetworkDialog() {
  	if (lastSystemErrorDialog != null) {
    	// The dialog is dismissed only when it is still showing. The reference is always cleared.
    	if (lastSystemErrorDialog.isShowing()) {
    		xxdismissDialog(lastSystemErrorDialog);
    	}
    	lastSystemErrorDialog = null;
  	}
  }
  
  
  /**
   * Adapts the interface callback to no_gps_network_onDialogAction and ignores any data.
   */
  private IDialogActionListener no_gps_network_dialogListener = new IDialogActionListener() {
		@Override
		public void onDialogAction(ActionType action, Object... data) {
			no_gps_network_onDialogAction(action);
		}
	};
	
	private void no_gps_network_onDialogAction(IDialogActionListener.ActionType action) {
		// Back exits the app for both error types, and for any other tracked type. Any other
		// action opens the matching system settings screen.
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
			if (lastSystemErrorDialogType == DialogType.SYSTEM_NO_GPS) {
				U.exit(0, "no_gps - exit");
			} else if (lastSystemErrorDialogType == DialogType.SYSTEM_NO_NETWORK) {
				U.exit(0, "no_network - exit");
			} else {
				U.exit(0, "no_gps_network - unknown type1: " + lastSystemErrorDialogType);
			}
		} else {
			if (lastSystemErrorDialogType == DialogType.SYSTEM_NO_GPS) {
				// Settings are opened from the activity recorded when the dialog was shown, not
				// from the application context.
				lastSystemErrorDialogActivity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			} else if (lastSystemErrorDialogType == DialogType.SYSTEM_NO_NETWORK) {
				lastSystemErrorDialogActivity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			} else {
				// Any type other than no-GPS or no-network ends the app here as well.
				U.exit(0, "no_gps_network - unknown type2: " + lastSystemErrorDialogType);
			}
		}
	}

  /*
   * ********************************************************************************************************************
   *
   * showS2DMProgress() -->
   */

	@Override
	public void showS2DMProgress(String message) {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in showS2DMProgress", new Throwable());
		}
		
		// A view that is still showing is dismissed first, so it is detached before xxshowDialog
		// adds it again.
		if (s2dmProgressDialogView != null) {
			if (s2dmProgressDialogView.isShowing()) {
				dismissS2DMProgress();
			}
		}
		
		if (s2dmProgressDialogView == null) {
			s2dmProgressDialogView = new S2DMProgressDialogView(appContext, this);
			s2dmProgressDialogView.createView();
		}
		
	  // The message is updated on every call because the same view object is reused.
	  TextView tv = (TextView) s2dmProgressDialogView.getView().findViewById(R.id.textViewProgressMessage);
	  tv.setText(message);

	  xxshowDialog(s2dmProgressDialogView);
	}

  /*
   * ********************************************************************************************************************
   *
   * isS2DMProgressShowing() -->
   */

	@Override
	public boolean isS2DMProgressShowing() {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in dismissS2DMProgress", new Throwable());
		}
		
		if (s2dmProgressDialogView != null) {
			// Showing is decided by DialogManager's layer slot, so this is false once another
			// dialog has replaced the view in its layer.
			if (s2dmProgressDialogView.isShowing()) {
				return true;
			}
		}
		return false;
	}

  /*
   * ********************************************************************************************************************
   *
   * dismissS2DMProgress() -->
   */

	@Override
	public void dismissS2DMProgress() {
		if (!U.isMainUIThread()) {
			L.warn("(!U.isMainUIThread()) in dismissS2DMProgress", new Throwable());
		}
		
		// This runs only while the view is showing, so a dialog that replaced it in its layer
		// stays.
		if (s2dmProgressDialogView != null && s2dmProgressDialogView.isShowing()) {
			xxdismissDialog(s2dmProgressDialogView);
		}
	}

  /*
   * ********************************************************************************************************************
   *
   * getDialogAtInjectedLayer() -->
   */

	@Override
	public Object getDialogAtInjectedLayer() {
		// Layer 3 is the fixed layer for injected dialogs. The result is null when that layer is
		// empty.
		return dialogViews[3];
	}

	
  /*
   * ********************************************************************************************************************
   * 
   * End of class -->
   */

}
