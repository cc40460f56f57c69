/*
 * Builds the confirmation view for adding a driver to a list or removing one from it. It reads the
 * command, the list type and the driver name from the dialog data and keeps them in fields. The
 * command selects the header and linking wording, and the list type selects the list name. The
 * back and action buttons are handed to the inherited onClickListener.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogDriverListChange extends NormalDialogView {

	/**
	 * Command code parsed from dialogData[0]; 801 selects the 'add' wording and any other value
	 * selects 'remove'.
	 */
	private int listCommand;
	
	/**
	 * List code parsed from dialogData[1]; 825 selects the favourite-list name and any other value
	 * selects the unfavourite-list name.
	 */
	private int listType;
	
	/**
	 * Text from dialogData[3], shown in the header line beside the action wording.
	 */
	private String driverName;
	
	DialogDriverListChange(SingletonsHolder singletonsHolder, int uiId, IDialogActionListener dialogActionListener, Context activityContext,
			DialogManager dialogManager, DialogType dialogType, Object... dialogData) {
		super(singletonsHolder, uiId, dialogActionListener, activityContext, dialogManager, dialogType, dialogData);
	}

	@Override
	protected void createView(IDialogActionListener dialogActionListener, Object... dialogData) {
		createViewForVoucher(dialogActionListener, dialogData);
	}

	/**
	 * Needs at least four data entries, or an ArrayIndexOutOfBoundsException is thrown; the first
	 * two must read as integers, or parseInt throws NumberFormatException.
	 */
	private void createViewForVoucher(final IDialogActionListener dialogActionListener, Object... dialogData) {
		final int layout_id = R.layout.dialog_driver_list_change;
		
		view = LayoutInflater.from(activityContext).inflate(layout_id, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// custom function for this screen
		int list_command = Integer.parseInt("" + dialogData[0]);
		int list_type = Integer.parseInt("" + dialogData[1]);
		// Concatenating with "" turns any object into its string form, so a null entry shows as
		// the text "null" rather than failing.
		String driver_name = "" + dialogData[3];
		
		this.listCommand = list_command;
		this.listType = list_type;
		this.driverName = driver_name;
		
		final TextView tv_header = (TextView) V.findById(view, R.id.textView1);
		final TextView tv_header_driver_name = (TextView) V.findById(view, R.id.textView2);
		final TextView tv_text_part = (TextView) V.findById(view, R.id.textView3);
		final TextView tv_list_name = (TextView) V.findById(view, R.id.textView4);

		tv_header_driver_name.setText(driver_name);
		
		// 801: add to list, anything else: remove from list
		if (801 == list_command) {
			tv_header.setText(R.string.dialog_fav_driver_add);
			tv_text_part.setText(R.string.dialog_fav_driver_to);
			
		} else {
			tv_header.setText(R.string.dialog_fav_driver_remove);
			tv_text_part.setText(R.string.dialog_fav_driver_from);
		}
		
		// 825: favourite list, anything else: unfavourite list
		if (825 == list_type) {
			tv_list_name.setText(R.string.dialog_fav_driver_fav_list);
		} else {
			tv_list_name.setText(R.string.dialog_fav_driver_unfav_list);
		}
		
		// Each button is looked up and null-checked, so a layout that lacks one of them still
		// builds; every button present shares the inherited onClickListener.
		Button btn_back = (Button) view.findViewById(R.id.btnBack);
		if (btn_back != null) {
			btn_back.setOnClickListener(onClickListener);
		}

		Button btn_back_b = (Button) view.findViewById(R.id.btnBack2);
		if (btn_back_b != null) {
			btn_back_b.setOnClickListener(onClickListener);
		}

		Button btn_action = (Button) view.findViewById(R.id.btnAction);
		if (btn_action != null) {
			btn_action.setOnClickListener(onClickListener);
		}
	}

	@Override
	public String toString() {
		return "DialogDriverListChange";
	}
}
