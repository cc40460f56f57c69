/*
 * Shows a dialog with three fixed text messages about inviting friends and a back button.
 * createView fills the three message views through singletonsHolder.getString and wires the back
 * button, and a tap on it closes the dialog through doOnBack. Implementing IPanelStackItemDialog
 * marks the screen as a dialog item for the panel stack.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old;

import android.view.View;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemDialog;

public class ShareReferralCodeMoreInfoDialog extends AbstractUXScreen implements IPanelStackItemDialog {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private View buttonDialogScreenBack;

    public ShareReferralCodeMoreInfoDialog(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_share_referral_code__dialog_more_info);
    }

    @Override
    protected void createView() {
        super.createView();

        buttonDialogScreenBack = findById(R.id.buttonDialogScreenBack);
        buttonDialogScreenBack.setOnClickListener(onClickListener);

        TextView textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
        TextView textViewMessage2 = (TextView) findById(R.id.textViewMessage2);
        TextView textViewMessage3 = (TextView) findById(R.id.textViewMessage3);
        // Text is read through the holder's string lookup instead of being set by resource id
        // directly.
        textViewMessage1.setText(singletonsHolder.getString.getStringByID(R.string.screen_promo_invite_friend_more_info__message_1));
        textViewMessage2.setText(singletonsHolder.getString.getStringByID(R.string.screen_promo_invite_friend_more_info__message_2));
        textViewMessage3.setText(singletonsHolder.getString.getStringByID(R.string.screen_promo_invite_friend_more_info__message_3));
    }

    /**
     * The back button is the only view with this listener, so no other click is handled.
     */
    private void implonClick(View v) {
        if (v == buttonDialogScreenBack) {
            doOnBack();
        }
    }

}
