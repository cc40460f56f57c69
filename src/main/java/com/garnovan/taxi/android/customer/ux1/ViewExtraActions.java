/*
 * Shared String-to-ViewAction registry that starts empty; the plain HashMap has no synchronization
 * for concurrent use.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

import java.util.HashMap;
import java.util.Map;

public class ViewExtraActions {


    public static Map<String, ViewAction> extraActions = new HashMap<String, ViewAction>();
}
