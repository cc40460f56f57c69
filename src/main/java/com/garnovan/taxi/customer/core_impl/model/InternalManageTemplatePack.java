/*
 * Immutable pairing of an action code with the LocalTemplate it applies to; the constructor
 * accepts any int, not only the two ACTION_ constants.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class InternalManageTemplatePack {

    public static final int ACTION_CREATE_TEMPLATE = 9201;
    public static final int ACTION_UPDATE_TEMPLATE = 9202;

    public final int action;

    public final LocalTemplate template;

    public InternalManageTemplatePack(int action, LocalTemplate template) {
        this.action = action;
        this.template = template;
    }
}
