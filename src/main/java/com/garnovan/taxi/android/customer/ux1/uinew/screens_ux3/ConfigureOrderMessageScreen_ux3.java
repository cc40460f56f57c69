/*
 * Edits the free-text message attached to the order being prepared, limited to 100 characters,
 * with a counter that updates live. When the screen gains ownership, the message is loaded from
 * the model's order request info. When it loses ownership, the text is trimmed and written back.
 * Every change to the text, including a reset, goes through the text watcher to the counter.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux3.R;

public class ConfigureOrderMessageScreen_ux3 extends AbstractUXScreen implements IPanelStackItemX {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void afterTextChanged(Editable s) {
            implafterTextChanged();
        }
    };

    /**
     * Used both by the input length filter and by the counter text; for example, 37 typed
     * characters show "37 / 100".
     */
    private static final int MAX_MESSAGE_CHARACTERS = 100;
    private EditText editTextMessage;
    private TextView textViewNumCharacters;
    private View imageViewResetMessage;

    public ConfigureOrderMessageScreen_ux3(SingletonsHolder theSingletonsHolder, Object adata) {
        super(theSingletonsHolder, R.layout.screen_ux3_configure_order_message);
    }

    protected void createView() {
        super.createView();
        setScreenTitle(R.string.screen_ux4_configure_order_message__title_allcaps);
        editTextMessage = (EditText) findById(R.id.editTextMessage);
        textViewNumCharacters = (TextView) findById(R.id.textViewNumCharacters);
        imageViewResetMessage = findById(R.id.imageViewResetMessage);
        imageViewResetMessage.setOnClickListener(onClickListener);
        editTextMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_MESSAGE_CHARACTERS) });
        editTextMessage.addTextChangedListener(textWatcher);
    }

    public void onPreGotScreenOwnership() {
        // setText already fires the watcher, which updates the counter; reloadData then updates it
        // once more directly.
        editTextMessage.setText(model.getLocalOrderRequestInfo().getOrderMessage());
        reloadData();
    }

    public void onGotScreenOwnership() {
    }

    public void onLostScreenOwnership() {
        // Only the stored copy is trimmed, so a message of only spaces is saved as empty, while
        // the counter counts the untrimmed text.
        String messageCleared = editTextMessage.getText().toString().trim();
        model.getLocalOrderRequestInfo().setOrderMessage(messageCleared);
        U.hideKeyboard();
    }

    private void reloadData() {
        syncTextViewMaxCharacters();
    }

    private void implafterTextChanged() {
        syncTextViewMaxCharacters();
    }
    private void implonClick(View v) {
        if (v == imageViewResetMessage) {
            // Clearing the text fires the watcher, which resets the counter to "0 / 100".
            editTextMessage.setText("");
        }
    }

    /**
     * Counts the current text, so the shown number can be no larger than the filter's limit as
     * long as the filter is applied.
     */
    private void syncTextViewMaxCharacters() {
        String message = editTextMessage.getText().toString();
        int count = message.length();
        textViewNumCharacters.setText(count + " / " + MAX_MESSAGE_CHARACTERS);
    }
}
