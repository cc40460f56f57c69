/*
 * Shorthands: findById casts findViewById's result to the caller's type unchecked, so a mismatch
 * throws ClassCastException at the caller. showStackScreen delegates to CommonPanelStackScreen.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.view.View;

import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.CommonPanelStackScreen;

public class V {
    public static <T extends android.view.View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void showStackScreen(Class<?> datapanelClass, Object data, int screenReplaceMode) {
        CommonPanelStackScreen.showStackScreen(datapanelClass, data, screenReplaceMode);
    }

}
