/*
 * Validates the trimmed text of one EditText, or of a pair that must match, against one of four
 * integer rule codes. It turns the verdict either into a background swap (syncBorder) or into a
 * submit-time check (processBeforeSubmit). Both delegate to the three-argument isValid, so all
 * rule logic lives there. The single-field overloads pass null as the second field.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.widget.EditText;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class EditTextValidator {

    /**
     * Rule codes accepted by isValid; any other value makes it throw.
     */
    public final static int NO_VALIDATION = 13001;
    public final static int VALIDATE_NON_EMPTY = 13002;
    public final static int VALIDATE_EMAIL = 13003;
    public final static int VALIDATE_EQUAL_NON_EMPTY = 13004;

    static public void syncBorder(EditText editText, int type) {
        syncBorder(editText, null, type);
    }

    static public void syncBorder(EditText editText, EditText editText2, int type) {
        // Starts from the _r background and switches to _n only when the text passes, so an
        // invalid field keeps _r.
        int bgrResourceId = R.drawable.bgr_common_edit_text_r;
        if(isValid(editText, editText2, type)) {
            bgrResourceId = R.drawable.bgr_common_edit_text_n;
        }
        U.installBackground(editText, bgrResourceId);
    }

    static public boolean processBeforeSubmit(EditText editText, int type, AbstractUXScreen screen, int toastErrorMessageId) {
        return processBeforeSubmit(editText, null, type, screen, toastErrorMessageId);
    }

    /**
     * On failure the toast is shown and focus plus keyboard go to the first field, even for the
     * match rule, where the mismatching text may be in editText2.
     */
    static public boolean processBeforeSubmit(EditText editText, EditText editText2, int type, AbstractUXScreen screen, int toastErrorMessageId) {
        if(isValid(editText, editText2, type)) {
            return true;
        }
        else {
            //focus
            screen.showToastMessage(toastErrorMessageId);
            editText.requestFocus();
            U.showKeyboard(editText);
            return false;
        }
    }

    static public boolean isValid(EditText editText, int type) {
        return isValid(editText, null, type);
    }

    static public boolean isValid(EditText editText, EditText editText2, int type) {

        boolean retVal = true;
        // The second field must be given for the match rule and only for it; a mismatch in either
        // direction throws before any text is read.
        if((type == VALIDATE_EQUAL_NON_EMPTY) && (editText2 == null)) throw new RuntimeException("(type == VALIDATE_EQUAL_NON_EMPTY && editText2 == null)");
        if((type != VALIDATE_EQUAL_NON_EMPTY) && (editText2 != null)) throw new RuntimeException("(type != VALIDATE_EQUAL_NON_EMPTY && editText2 != null)");
        // Trimming means whitespace-only input counts as empty, e.g. "  " fails
        // VALIDATE_NON_EMPTY.
        String currentText = editText.getText().toString().trim();

        switch (type) {
            case EditTextValidator.NO_VALIDATION: retVal = true; break;
            case EditTextValidator.VALIDATE_NON_EMPTY: retVal = currentText.length() != 0; break;
            case EditTextValidator.VALIDATE_EMAIL: {
                retVal = true;
                if(currentText.length() == 0) {
                    retVal = false;
                }
                else if(!U.isEmailValid(currentText, null)) {
                    retVal = false;
                }
            } break;
            case EditTextValidator.VALIDATE_EQUAL_NON_EMPTY: {
                retVal = true;
                if(currentText.length() == 0) {
                    retVal = false;
                }
                else {
                    // Both sides are trimmed before comparing, so "abc " and "abc" match; an empty
                    // first field fails before the second is read.
                    String currentText2 = editText2.getText().toString().trim();
                    if(!currentText.equals(currentText2)) {
                        retVal = false;
                    }
                }
            } break;
            default: throw new RuntimeException(" isValid - bad type ["+type+"]");
        }

        return retVal;
    }
}
