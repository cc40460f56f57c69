/*
 * Runs ViewAction descriptions, either looked up by code or given directly. An action either opens
 * a screen at once or calls a task-helper method by name through reflection. Only one action runs
 * at a time: actionInProgress is set on entry and cleared when a synchronous path ends, when an
 * exception is caught, or when the shared task callback fires. Any action started meanwhile is
 * dropped with a warning. init must be called before actions that call the task helper.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.actions;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.ViewExtraActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;

import java.lang.reflect.Method;

public class ViewActionExecutor {

    private SingletonsHolder singletonsHolder;
    private ITasksHelper tasksHelper;
    private IDialogManager dialogManager;
    
    private ViewAction actionInProgress;
    /**
     * Shared between executeAction and the callback, because the callback that opens the result
     * screen has no other way to receive the mode.
     */
    private int screenReplaceModeInProgress;
    
    public void init(SingletonsHolder singletonsHolder) {
        this.singletonsHolder = singletonsHolder;
        this.tasksHelper = singletonsHolder.tasksHelper;
        this.dialogManager = singletonsHolder.dialogManager;
    }
    
    /**
     * An unknown code throws outside the try block in executeAction, so the exception reaches the
     * caller instead of being logged.
     */
    private ViewAction getExtraActionForCode(String code) {
        ViewAction action = ViewExtraActions.extraActions.get(code);
        if (action == null) {
            throw new RuntimeException("(action == null) in getExtraActionForCode ["+code+"]");
        }
        return action;
    }   

    public void executeAction(String actioncode) {
        executeAction(getExtraActionForCode(actioncode));
    }
    public void executeAction(String actioncode, Object actionData) {
        executeAction(getExtraActionForCode(actioncode), actionData);
    }
    public void executeAction(String actioncode, Object actionData, int screenReplaceMode) {
        executeAction(getExtraActionForCode(actioncode), actionData, screenReplaceMode);
    }
    
    /**
     * Uses the data stored in the action; this overload and the next default the screen replace
     * mode to 0.
     */
    public void executeAction(ViewAction action) {
        executeAction(action, action.actiondata);
    }
    public void executeAction(ViewAction action, Object actionData) {
        executeAction(action, actionData, 0);
    }    
    public void executeAction(ViewAction action, Object actionData, int screenReplaceMode) {
        // A call made while a background task is pending is ignored, not queued.
        if (actionInProgress!=null) {
            L.warn(" *** (actionInProgress != null) ["+actionInProgress+" / "+action+"]");
        }
        else {
            actionInProgress = action;
            
            screenReplaceModeInProgress = screenReplaceMode;
          
            Method method = null;
            try {
                if (action.actionMethodName == null && action.actionResultViewerClass == null) {
                    throw new RuntimeException("bad action");
                }

                if (action.actionMethodName == null) { // no server action
                    V.showStackScreen(action.actionResultViewerClass, actionData, screenReplaceModeInProgress);
                    // The direct path finishes synchronously, so the guard is released here
                    // instead of in the callback.
                    actionInProgress = null;
                }
                else if (action.actionResultViewerClass == null) { // no result viewer 
                    // getMethod finds only public methods of the helper's runtime class; a missing
                    // name or signature throws and is caught below.
                    method = tasksHelper.getClass().getMethod(action.actionMethodName);
                    method.invoke(tasksHelper);
                    actionInProgress = null;
                }
                else {
                    // On this path the guard stays set until the task helper calls
                    // common_taskCallback.
                    if (action.actionParamClass!=null) { // passing param to task helper
                        // The target must take exactly the parameter class and the callback
                        // interface; the action data is passed even when it is null.
                        method = tasksHelper.getClass().getMethod(action.actionMethodName, action.actionParamClass, IFinishTaskCallbackX.class);
                        method.invoke(tasksHelper, actionData, common_taskCallback);
                    }
                    else { // simple call
                        method = tasksHelper.getClass().getMethod(action.actionMethodName, IFinishTaskCallbackX.class);
                        method.invoke(tasksHelper, common_taskCallback);
                    }
                }
            }
            catch (Throwable x) {
                // Clearing the guard on failure keeps one bad action from blocking all later ones;
                // exceptions thrown by the target itself arrive wrapped by reflection.
                actionInProgress = null;
                L.warn("   ** [menu] error in executeAction ["+action.actionMethodName+" / "+action.actionResultViewerClass+" / "+method+"]", x);
            }
        
        }        
    }

    
    private IFinishTaskCallbackX<Object> common_taskCallback = new IFinishTaskCallbackX<Object>() {
        @Override
        public void onTaskComplete(Object taskID, boolean isError, Throwable x, Object result) {
            common_executor_implonTaskComplete(isError, x, result);
        }
    };

    /**
     * The task id is ignored. The pending action is read before the guard is cleared. An error
     * opens the standard error dialog, and success opens the action's result screen with the task
     * result and the stored replace mode.
     */
    private void common_executor_implonTaskComplete(boolean isError, Throwable x, Object result) {
        ViewAction action = actionInProgress;
        actionInProgress = null;

        if (isError) {
            dialogManager.showStandardErrorDialog(x);
        } else {
            V.showStackScreen(action.actionResultViewerClass, result, screenReplaceModeInProgress);
        }
        
    }
}
