/*
 * Base dialog view that builds a set of standard dialogs from a DialogType and serves as the
 * parent for custom dialogs. The constructor caches shared services from the SingletonsHolder and
 * keeps the listener and format arguments. The no-argument createView later replays them into
 * createView(listener, formatArgs), which subclasses override to inflate their own layouts. The
 * default version picks resource ids per type, inflates the layout, fills only the views whose ids
 * were set, and wires every present button to the shared onClickListener. getDialogData and
 * onKeyboardBackKey read back from the inflated view, so both need createView to have run first.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.customer.lib.DialogType;
import com.garnovan.taxi.customer.lib.ICommonHelper;

public class NormalDialogView extends AbstractDialogView {

    /**
     * Set at the start of the base createView; until then toString falls back to the superclass
     * string.
     */
    protected String dialogVisualId;
    protected SingletonsHolder singletonsHolder;
	protected GetString getString;
	protected Model model;
	protected ICommonHelper commonHelper;
	/**
	 * Used by subclasses to start asynchronous server tasks whose callbacks update this view.
	 */
	protected ITasksHelper tasksHelper;
	protected DialogType dialogType;
    
    /**
     * Holds the constructor's listener and format arguments until createView() replays them. The
     * varargs array itself is kept, not copied here.
     */
    IDialogActionListener tmplistener;
    Object[] tmpformatArgs;
    

	/**
	 * theSingletonsHolder must be non-null because its fields are read right away.
	 */
	NormalDialogView(SingletonsHolder theSingletonsHolder, int orderOffset, IDialogActionListener listener, Context activityContext, DialogManager dialogManager, DialogType dialogType, Object... formatArgs) {
        super(activityContext, dialogManager);
		singletonsHolder = theSingletonsHolder;
		this.getString = singletonsHolder.getString;
		this.model = singletonsHolder.model;
		this.commonHelper = singletonsHolder.commonHelper;
		this.tasksHelper = singletonsHolder.tasksHelper;

		zOrderOffset = orderOffset;
        this.dialogType = dialogType;
        
        this.tmplistener = listener;
        this.tmpformatArgs = formatArgs;
    }


    @Override
    public void createView() {
        // Every subclass builds its view through this call, so getView returns the view built
        // here.
        createView(tmplistener, tmpformatArgs);
    }
    


	@Override
	public View getView() {
		return view;
	}
    
    
	/**
	 * Empty here; subclasses may override it.
	 */
	public void refresh() {
	}
	
	
	public boolean onKeyboardBackKey() {
        // Each panel is looked up before its visibility is read, so layouts without a panel simply
        // give false for that panel.
        boolean isBackAndActionVisible = ((view.findViewById(R.id.panelButtonsBackAndAction) != null) && (view.findViewById(R.id.panelButtonsBackAndAction).getVisibility() == View.VISIBLE) && (view.findViewById(R.id.btnBack).getVisibility() == View.VISIBLE));
		boolean isBackOnlyVisible = ((view.findViewById(R.id.panelButtonsBackOnly) != null) && (view.findViewById(R.id.panelButtonsBackOnly).getVisibility() == View.VISIBLE) && (view.findViewById(R.id.btnBack2).getVisibility() == View.VISIBLE));
		
		// onActionBack runs only when a visible back button is in a visible panel. The key is
		// reported as handled in every case.
		if (isBackAndActionVisible || isBackOnlyVisible) {
			onActionBack();
		}
        return true;
	}

    ////////////////////////////////////////////////////////////////////////

    private void createViewForPOIName(DialogType dialogType, IDialogActionListener listener, Object... formatArgs) {
        // The POI name layout has its own fields. The first format argument is the initial name
        // and must be a String.
        int layoutId;
        layoutId = R.layout.poi_type_name;
        
        view = LayoutInflater.from(activityContext).inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        EditText edtPOITypeName = (EditText) view.findViewById(R.id.edtPOITypeName);
        edtPOITypeName.setText((String) formatArgs[0]);
        
        Button btnBack = (Button) view.findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(onClickListener);
        }
      
        Button btnAction = (Button) view.findViewById(R.id.btnAction);
        if (btnAction != null) {
            btnAction.setOnClickListener(onClickListener);
        }


        // This is the same button as btnAction, kept final so the editor listener can reach it.
        final Button actionButton = (Button) view.findViewById(R.id.btnAction);        
        edtPOITypeName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard is routed to implonClick with the action button,
                // exactly like tapping it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    implonClick(actionButton);
                }
                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
    }
    
    
    ////////////////////////////////////////////////////////////////////////

    protected void createView(IDialogActionListener listener, Object... formatArgs) {
		// Each id starts at 0, meaning "not used". The fill step below touches only views whose id
		// is greater than 0.
		int imageView0Id;
        int textView0Id;
        int textView1Id;
        int textView2Id;
        int textView3Id;
        int buttonBackId;
        int buttonActionId;

		int layoutId;

        int showDialogListener = 0;
        IDialogActionListener dialogListener = null;
        imageView0Id = 0;
        textView0Id = 0;
        textView2Id = 0;
        textView3Id = 0;
        buttonBackId = 0;
        buttonActionId = 0;
        
        final int showTextView1Text = 0;
        String textView1Text = null;
        String textView2Text = null;
        boolean showBothBackAndActionButtons = false;
        boolean showOnlyActionButton = false;

        // Built before the null check, so a null type is recorded as "DialogType [null]".
        dialogVisualId = "DialogView [" + dialogType + "]";

        // A switch on a null enum would throw a NullPointerException, so this check replaces it
        // with a logged, descriptive exception.
        if (dialogType == null) {
            L.warn("(dialogType == null) for dialogType: " + dialogType);
            throw new RuntimeException("(dialogType == null) for dialogType: " + dialogType);
        }
        
        switch (dialogType) {
            
        case ENTER_POI_NAME_UX1: 
            // Builds its own layout and returns early, skipping every fill and wiring step below.
            createViewForPOIName(dialogType, listener, formatArgs);
            return;

        case SYSTEM_NO_GOOGLE_PLAY:
            layoutId = R.layout.dialog_common;
            textView1Id = R.string.dialog_system_old_google_play_message;
            buttonActionId = R.string.dialog_system_old_google_play_exit;
            // The three system dialogs share z-order 6 and set autoDismissDialogOnActionButton to
            // false; that flag is read by the base class.
            autoDismissDialogOnActionButton = false;
            dialogZOrder = 6;
            showOnlyActionButton = true;
            break;
            
        case SYSTEM_NO_GPS:
            layoutId = R.layout.dialog_common;
            textView1Id = R.string.dialog_no_gps_message;
            buttonActionId = R.string.dialog_no_gps_settings;
            autoDismissDialogOnActionButton = false;
            dialogZOrder = 6;
            showOnlyActionButton = true;
            break;

        case SYSTEM_NO_NETWORK:
            layoutId = R.layout.dialog_common;
            textView1Id = R.string.dialog_no_network_message;
            buttonBackId = R.string.dialog_no_network_exit;
            buttonActionId = R.string.dialog_no_network_settings;
            autoDismissDialogOnActionButton = false;
            dialogZOrder = 6;
            showBothBackAndActionButtons = true;
            break;
            
        case RESOLVE_ADDRESS_ERROR:
            layoutId = R.layout.dialog_common;
            textView1Id = R.string.dialog_resolving_address_error;
            break;

        case RESOLVE_ADDRESS_ZERO_RESULTS:
            layoutId = R.layout.dialog_common;
            textView1Id = R.string.dialog_resolving_address_no_data;
            break;

        case TAXI_DELAY:
            {
                layoutId = R.layout.dialog_common;
			imageView0Id = R.drawable.icon_dialogue_taxi_a;
			textView0Id = R.string.states_dialog_message_order_taxi_delay_header;
			textView1Id = R.string.states_dialog_message_order_taxi_delay_message;
			int delay = model.getLocalOrderServerInfo().getOrderTaxiDelayToDisplayInDialog();
			// A non-positive delay from the server falls back to 5. For example, 0 shows "5 " plus
			// common_time_label, and 12 shows "12 " plus that label.
			if (delay <= 0) {
				L.warn(" ** (delay <= 0)");
				delay = 5;
			}
			textView2Text = delay + " " + activityContext.getResources().getString(R.string.common_time_label);
			break;
            }
            
        case TAXI_ON_START:
            layoutId = R.layout.dialog_common;
			imageView0Id = R.drawable.icon_dialogue_taxi_a;
			textView0Id = R.string.states_dialog_message_order_taxi_on_start_header;
			textView1Id = R.string.states_dialog_message_order_taxi_on_start_message;
			textView3Id = R.string.states_dialog_message_order_taxi_on_start_time;
			break;
			
		case TAXI_WAIT_CLIENT_PING:
            layoutId = R.layout.dialog_common;
			imageView0Id = R.drawable.icon_dialogue_taxi_a;
			textView0Id = R.string.states_dialog_message_waiting_client_ping_header;
			textView1Id = R.string.states_dialog_message_waiting_client_ping_message;

                // Only this type sets a sound; audioFileToPlayOnShow is read by the base class.
                audioFileToPlayOnShow = "sounds/alert.mp3";
                break;
            
        case TAXI_WAIT_CLIENT_NO_CLIENT:
            layoutId = R.layout.dialog_common;
            imageView0Id = R.drawable.icon_dialogue_taxi_b;
            textView0Id = R.string.states_dialog_message_waiting_client_no_client_header;
            textView1Id = R.string.states_dialog_message_waiting_client_no_client_message;
            break;

        case RECONNECT_TAXI_COMFIRMED:
            layoutId = R.layout.dialog_common;
            textView0Id = R.string.dialog_on_reconnect_order_taxi_confirmed_header;
            textView1Id = R.string.dialog_on_reconnect_order_taxi_confirmed_message;
            break;

        case RECONNECT_TAXI_ON_START:
            layoutId = R.layout.dialog_common;
            textView0Id = R.string.dialog_on_reconnect_order_taxi_on_start_header;
            textView1Id = R.string.dialog_on_reconnect_order_taxi_on_start_message;
            break;

        case COMMON_ERROR_DIALOG_OK_V2:
        	layoutId = R.layout.dialog_common;
        	
			// The first two format arguments carry resource ids, either as Integers or numeric
			// strings. Concatenating with "" and parsing accepts both, while non-numeric text
			// throws NumberFormatException. The same arguments are also passed to String.format
			// below.
			textView0Id = Integer.parseInt("" + formatArgs[0]);
			textView1Id = Integer.parseInt("" + formatArgs[1]);
			break;
        	
        case CONFIRM_NEAR_FOR_FAVORITE_UPDATE:
        	layoutId = R.layout.dialog_common;
			textView1Id = R.string.screen_select_location__new_fav_too_similiar;
			buttonBackId = R.string.dialog_common_button_back_label;
			buttonActionId = R.string.dialog_common_button_confirm_label;
			showBothBackAndActionButtons = true;
        	break;
        	
        default:
            // Any type not listed here can't be built by this class and must come from a subclass
            // that overrides createView.
            throw new RuntimeException("unexpected case");
        } // switch
        
        // A layout id of 0 is rejected before inflating.
        if (layoutId == 0) {
            L.warn("NormalDialogView.createView (layoutId == 0) for dialogType [" + dialogType + "]");
            throw new RuntimeException("NormalDialogView.createView (layoutId == 0) for dialogType [" + dialogType + "]");
        } else {
        	view = LayoutInflater.from(activityContext).inflate(layoutId, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        // Views whose id stays 0 are left as the layout defines them. Only the views selected here
        // are set and made VISIBLE.
        if (imageView0Id > 0 ) {
            ((ImageView) view.findViewById(R.id.imageView0)).setImageResource(imageView0Id);
            ((ImageView) view.findViewById(R.id.imageView0)).setVisibility(View.VISIBLE);
        }
        if (textView0Id > 0) {
        	String rawtext = activityContext.getResources().getString(textView0Id);
        	// All format arguments go to String.format, so placeholders such as %1$s take
        	// formatArgs[0], and a literal percent sign in the text must be written as %%.
        	String text = String.format(rawtext, formatArgs);

            ((TextView) view.findViewById(R.id.textView0)).setText(text);
            ((TextView) view.findViewById(R.id.textView0)).setVisibility(View.VISIBLE);
        }
        if (textView1Id > 0) {
        	String rawtext = activityContext.getResources().getString(textView1Id);
        	// textView1 alone passes the formatted text through getString.getStringByText before
        	// it is shown.
        	String text = String.format(rawtext, formatArgs);
        	
            ((TextView) view.findViewById(R.id.textView1)).setText(getString.getStringByText(text));
            ((TextView) view.findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
        }
        if (textView2Id > 0) {
        	String rawtext = activityContext.getResources().getString(textView2Id);
        	String text = String.format(rawtext, formatArgs);
            ((TextView) view.findViewById(R.id.textView2)).setText(text);
            ((TextView) view.findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
        }
        // textView3 is filled from getString.getStringByID without String.format, so format
        // arguments don't apply to it.
        if (textView3Id > 0) {
            ((TextView) view.findViewById(R.id.textView3)).setText(getString.getStringByID(textView3Id));
            ((TextView) view.findViewById(R.id.textView3)).setVisibility(View.VISIBLE);
        }


        if (showTextView1Text != 0) {
        	((TextView) view.findViewById(R.id.textView1)).setText(textView1Text);
        	((TextView) view.findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
        }
        // textView2Text is set only by TAXI_DELAY, and it fills textView2 after the id-based step.
        if (textView2Text != null) {
        	((TextView) view.findViewById(R.id.textView2)).setText(textView2Text);
        	((TextView) view.findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
        }
        
        
        // The back label goes to both btnBack and btnBack2, because the layout can place a back
        // button in either panel.
        if (buttonBackId > 0) {
        	Button btnBack = (Button) view.findViewById(R.id.btnBack);
        	if (btnBack != null) {
        		btnBack.setText(getString.getStringByID(buttonBackId));
        	}
        	Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
        	if (btnBack2 != null) {
        		btnBack2.setText(getString.getStringByID(buttonBackId));
        	}
        }
        
        // Likewise, the action label goes to both btnAction and btnAction2, whichever exist.
        if (buttonActionId > 0) {
        	Button btnAction = (Button) view.findViewById(R.id.btnAction);
	        if (btnAction != null) {
	        	btnAction.setText(getString.getStringByID(buttonActionId));
	        }
	        Button btnAction2 = (Button) view.findViewById(R.id.btnAction2);
	        if (btnAction2 != null) {
	        	btnAction2.setText(getString.getStringByID(buttonActionId));
	        }
        }
        
        // Types that set neither flag keep the panel visibility from the layout.
        if (showBothBackAndActionButtons) {
        	view.findViewById(R.id.panelButtonsBackOnly).setVisibility(View.GONE);
            view.findViewById(R.id.panelButtonsBackAndAction).setVisibility(View.VISIBLE);
        } else if (showOnlyActionButton) {
        	view.findViewById(R.id.panelButtonsBackOnly).setVisibility(View.GONE);
            view.findViewById(R.id.panelButtonsActionOnly).setVisibility(View.VISIBLE);
        }

        {
	        // set click listeners
	        Button btnBack2 = (Button) view.findViewById(R.id.btnBack2);
	        if (btnBack2 != null) {
	            btnBack2.setOnClickListener(onClickListener);
	        }
	        
	        Button btnBack = (Button) view.findViewById(R.id.btnBack);
	        if (btnBack != null) {
	            btnBack.setOnClickListener(onClickListener);
	        }
	      
	        Button btnAction = (Button) view.findViewById(R.id.btnAction);
	        if (btnAction != null) {
	            btnAction.setOnClickListener(onClickListener);
	        }
	
	        Button btnAction2 = (Button) view.findViewById(R.id.btnAction2);
	        if (btnAction2 != null) {
	            btnAction2.setOnClickListener(onClickListener);
	        }
        
        }
        
        if (showDialogListener != 0) {
            setDialogActionListener(dialogListener);
        }
    } // createView
    
    @Override
    protected Object[] getDialogData() {
        Object[] result;
        
        // Only the POI name dialog returns its own data; every other type uses the superclass
        // result.
        if (dialogType == DialogType.ENTER_POI_NAME_UX1) {
            // for 'Enter POI name'
            EditText edtPOITypeName = (EditText) view.findViewById(R.id.edtPOITypeName);
            // Surrounding spaces are removed, so "  Home " is returned as "Home".
            String name = edtPOITypeName.getText().toString().trim(); // NOTE: trim here
            result = new Object[] {name};
        } else {
            result = super.getDialogData();
        }
        
        return result;
    }
    

    @Override
    public String toString() {
        // Subclasses that override createView never set dialogVisualId, so this falls back to the
        // superclass string unless they override toString.
        return (dialogVisualId != null) ? dialogVisualId : super.toString();
    }
}
