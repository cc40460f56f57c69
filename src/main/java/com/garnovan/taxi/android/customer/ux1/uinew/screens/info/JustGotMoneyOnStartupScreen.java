/*
 * Shows the startup voucher code and bonus amount saved for the logged-in account, reading both
 * from AppPreferences by the account email. The screen closes when the OK action button is
 * pressed.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class JustGotMoneyOnStartupScreen extends AbstractUXScreen {
	
	//--------------------------------------------------------------------------------	
	public JustGotMoneyOnStartupScreen(SingletonsHolder theSingletonsHolder, Object adata) {
	    super(theSingletonsHolder, R.layout.screen_just_got_money_on_startup);
	    
		this.screenDebugPrefix = "screen_got_money";
		this.logScreenExit = true;
	}	
	//--------------------------------------------------------------------------------	
	@Override
	protected void createView() {
		super.createView();

		// A logged-in user is required here; the email is the key for both stored voucher values.
		String acc_email = model.getLoggedUserInfo().getEmail();
		String startupVoucherCode = AppPreferences.getStartupVoucherCodeForAccount(acc_email);
		long startupVoucherBonusAmount = AppPreferences.getStartupVoucherCodeForAccountBonus(acc_email);

    	this.setScreenTitle(R.string.screen_just_got_money_on_startup__title_allcaps);

    	this.textViewReferralCode = (TextView) this.findById(R.id.textViewReferralCode);
    	this.textViewReferralCode.setText(startupVoucherCode);
    	
    	this.textViewBonusAmount =  (TextView) this.findById(R.id.textViewBonusAmount);
    	
    	// The bonus is stored as a long and passed through the app's currency formatter before
    	// display.
    	String priceWithCurrency = U.formatCurrencyText(startupVoucherBonusAmount);    	
    	this.textViewBonusAmount.setText(priceWithCurrency);
		
    	this.installActionButton(R.string.dialog_common_button_ok_label);
		
		// The logged event records the bonus amount that was shown.
		this.logScreenEvent("view [" + startupVoucherBonusAmount + "]");
	}
	//--------------------------------------------------------------------------------
	private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };
	//--------------------------------------------------------------------------------
	private void implonClick(View v) {
		// nothing by now
	}
	//--------------------------------------------------------------------------------
	@Override
	protected void doOnAction() {
		
		// The OK action only closes the screen, passing a reason string to doOnBack.
		doOnBack("doOnAction - back");
	}
	//--------------------------------------------------------------------------------
	private TextView textViewReferralCode;
	private TextView textViewBonusAmount;
	//--------------------------------------------------------------------------------
}
