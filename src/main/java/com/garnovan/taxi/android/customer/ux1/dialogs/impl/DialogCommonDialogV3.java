/*
 * Builds a general-purpose dialog from a DialogContentV3 passed as the first format argument. The
 * content can choose the layout, the button labels, a title and up to three messages. Each button
 * or text is shown only when its id is positive or its text is non-null. When both a back and an
 * action button end up visible, the dialog moves to a two-button arrangement. Button clicks go
 * through the inherited click routing, and the hardware back key only acts when a back button is
 * visible.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.lib.DialogType;

public class DialogCommonDialogV3 extends NormalDialogView {

	DialogCommonDialogV3(final SingletonsHolder singletonsHolder, final int zOrderOffset, 
			final IDialogActionListener listener, final Context activityContext, 
			final DialogManager dialogManager, final DialogType dialogType,
			final Object... formatArgs) {
		super(singletonsHolder, zOrderOffset, listener, activityContext, dialogManager, dialogType, formatArgs);
	}

	@Override
	protected void createView(IDialogActionListener listener, final Object... formatArgs) {
		
		// Throws if formatArgs is empty or its first element is not a DialogContentV3.
		final DialogContentV3 data = (DialogContentV3)formatArgs[0];
		
		int layoutId = R.layout.dialog_v3_common;
		// Zero or negative keeps the default layout; any custom layout must hold every id looked
		// up below.
		if (data.dialogLayoutId > 0) {
			layoutId = data.dialogLayoutId;
		}
		
		view = LayoutInflater.from(activityContext).inflate(layoutId, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		Button buttonDialogBack1 = (Button)V.findById(view, R.id.buttonDialogBack1);	
		Button buttonDialogBack2 = (Button)V.findById(view, R.id.buttonDialogBack2);	
		Button buttonDialogAction = (Button)V.findById(view, R.id.buttonDialogAction);	
		
		TextView textViewTitle1 = (TextView)V.findById(view, R.id.textViewTitle1);
		TextView textViewMessage0 = (TextView)V.findById(view, R.id.textViewMessage0);
		TextView textViewMessage1 = (TextView)V.findById(view, R.id.textViewMessage1);
		TextView textViewMessage2 = (TextView)V.findById(view, R.id.textViewMessage2);
		
		// Only the action-button flag comes from the content; the back and X flags keep their
		// inherited values.
		autoDismissDialogOnActionButton = data.autoDismissDialogOnActionButton;
		
		if (data.buttonBackTextId > 0) { 
			buttonDialogBack1.setText(data.buttonBackTextId);
			buttonDialogBack1.setOnClickListener(onClickListener);
			buttonDialogBack1.setVisibility(View.VISIBLE);
			
			// Back2 gets its text and listener here but is made visible only in the two-button
			// case below.
			buttonDialogBack2.setText(data.buttonBackTextId);
			buttonDialogBack2.setOnClickListener(onClickListener);
		}
		
		if (data.buttonActionTextId > 0) {
			buttonDialogAction.setText(data.buttonActionTextId);
			buttonDialogAction.setOnClickListener(onClickListener);
			buttonDialogAction.setVisibility(View.VISIBLE);
		}
		
		if (data.title1TextId > 0) {
			textViewTitle1.setText(getString.getStringByID(data.title1TextId));
			textViewTitle1.setVisibility(View.VISIBLE);
		}
		
		if (data.message0TextId > 0) {
			textViewMessage0.setText(getString.getStringByID(data.message0TextId));
			textViewMessage0.setVisibility(View.VISIBLE);
		}
		
		if (data.message1TextId > 0) {
			textViewMessage1.setText(getString.getStringByID(data.message1TextId));
			textViewMessage1.setVisibility(View.VISIBLE);
		}
		
		if (data.message2TextId > 0) {
			textViewMessage2.setText(getString.getStringByID(data.message2TextId));
			textViewMessage2.setVisibility(View.VISIBLE);
		}
		
		// Runs after the id-based branch, so when both are set, literal text replaces the resource
		// text for the title and for message 1.
		if (data.title1Text != null) {
			textViewTitle1.setText(getString.getStringByText(data.title1Text));
			textViewTitle1.setVisibility(View.VISIBLE);
		}
		
		if (data.message1Text != null) {
			textViewMessage1.setText(getString.getStringByText(data.message1Text));
			textViewMessage1.setVisibility(View.VISIBLE);
		}
		
		// Both visible only when both label ids were positive (or the layout shows them by
		// default): the standalone back button is swapped for back2.
		if (buttonDialogBack1.getVisibility() == View.VISIBLE 
				&& buttonDialogAction.getVisibility() == View.VISIBLE) {
			
			buttonDialogBack1.setVisibility(View.GONE);
			buttonDialogBack2.setVisibility(View.VISIBLE);
			
			// two-button case: set the action button's left margin manually
			final int tenDpInPixels = (int)U.convertDpToPixel(10, singletonsHolder.application);

			// The cast assumes the action button sits in a LinearLayout; on a 2.0 density 10 dp
			// becomes 20 px.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)buttonDialogAction.getLayoutParams();
			lp.setMargins(tenDpInPixels, 0, 0, 0);
			
			buttonDialogAction.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onKeyboardBackKey() {
		
		boolean isBack1Visible = view.findViewById(R.id.buttonDialogBack1) != null 
				&& view.findViewById(R.id.buttonDialogBack1).getVisibility() == View.VISIBLE;
		
		boolean isBack2Visible = view.findViewById(R.id.buttonDialogBack2) != null 
				&& view.findViewById(R.id.buttonDialogBack2).getVisibility() == View.VISIBLE;
		
		// Checks both back buttons because either may be the visible one, depending on the one- or
		// two-button case.
		if (isBack1Visible || isBack2Visible) {
			onActionBack();
		}

		// The key counts as handled even when no back button is visible, so it never falls
		// through.
		return true;
	}
	
	@Override
	public String toString() {
		String debugst = "";
		
		// Catching Throwable keeps logging from throwing, e.g. before view exists.
		try {
			TextView textViewTitle1 = (TextView)V.findById(view, R.id.textViewTitle1);
			TextView textViewMessage0 = (TextView)V.findById(view, R.id.textViewMessage0);
			TextView textViewMessage1 = (TextView)V.findById(view, R.id.textViewMessage1);
			TextView textViewMessage2 = (TextView)V.findById(view, R.id.textViewMessage2);
			
			// Only visible fields are listed, e.g. "DialogCommonDialogV3, textViewTitle1: Hello".
			if (textViewTitle1 != null && textViewTitle1.getVisibility() == View.VISIBLE) {
				debugst += ", textViewTitle1: " + textViewTitle1.getText();
			}
			if (textViewMessage0 != null && textViewMessage0.getVisibility() == View.VISIBLE) {
				debugst += ", textViewMessage0: " + textViewMessage0.getText();
			}
			if (textViewMessage1 != null && textViewMessage1.getVisibility() == View.VISIBLE) {
				debugst += ", textViewMessage1: " + textViewMessage1.getText();
			}
			if (textViewMessage2 != null && textViewMessage2.getVisibility() == View.VISIBLE) {
				debugst += ", textViewMessage2: " + textViewMessage2.getText();
			}
		} 
		catch (Throwable x) {
			L.warn("   ** x in DialogCommonDialogV3.toString", x);
		}

		
		return "DialogCommonDialogV3" + debugst;
	}
}
