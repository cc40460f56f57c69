/*
 * Immutable description of a UI action as the action executor reads it: a method name on the task
 * helper, an optional parameter type for that method, a screen class to show the result in, and
 * default data. Which fields are null decides the path. With no method name the screen opens
 * directly. With no screen the method is called with no arguments. With both, a background call
 * runs and its result opens the screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.actions;

public class ViewAction {
    public final String actionMethodName;
    public final Class<?> actionParamClass;
    public final Class<?> actionResultViewerClass;
    public final Object actiondata;
    
    public ViewAction(String actionMethodName, 
                        Class<?> actionParamClass, 
                        Class<?> actionResultViewerClass, 
                        Object actionData) {
        this.actionMethodName = actionMethodName;
        this.actionParamClass = actionParamClass;
        this.actionResultViewerClass = actionResultViewerClass;
        this.actiondata = actionData;
    }
    /**
     * Copies the method, parameter type and screen from another action and replaces only its data.
     */
    public ViewAction(ViewAction a, Object actionData) {
        this.actionMethodName = a.actionMethodName;
        this.actionParamClass = a.actionParamClass;
        this.actionResultViewerClass = a.actionResultViewerClass;
        this.actiondata = actionData;
    }
    public ViewAction(Class<?> actionViewerClass) {
        this.actionMethodName = null;
        this.actionResultViewerClass = actionViewerClass;
        this.actionParamClass = null;
        this.actiondata = null;
    }
    public ViewAction(String actionMethodName) {
        this.actionMethodName = actionMethodName;
        this.actionResultViewerClass = null;
        this.actionParamClass = null;
        this.actiondata = null;
    }

    @Override
    public String toString() {
        // The parameter class is not included in this text.
        return "ViewAction ["+actionMethodName+" / "+actionResultViewerClass+" / "+actiondata+"]";
    }

    public static ViewAction createDirectAction(Class<?> actionViewerClass, Object actionData) {
        // With a null method name, the executor opens the screen at once with the given data.
        return new ViewAction(null, null, actionViewerClass, actionData);
    }
    
    public static ViewAction createBackgroundAction(String actionMethodName, Class<?> actionViewerClass) {
        return new ViewAction(actionMethodName, null, actionViewerClass, null);
    }

    public static ViewAction createBackgroundAction(String actionMethodName, Class<?> actionParamClass, Class<?> actionViewerClass) {
        return new ViewAction(actionMethodName, actionParamClass, actionViewerClass, null);
    }    
    
}
