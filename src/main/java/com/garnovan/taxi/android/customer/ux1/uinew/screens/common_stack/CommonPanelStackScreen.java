/*
 * Provides the app's single panel stack container. showView stores the instance in the static
 * theStackScreen and, on its first show, pushes UIConfigData.defPanelClass as the base panel. The
 * static showStackScreen methods build a panel by reflection through its (SingletonsHolder,
 * Object) constructor and push it with a replace mode. Every static method dereferences
 * theStackScreen, so the screen must have been shown first.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.uinew.IPanelStackParent;
import com.garnovan.taxi.android.lib.ui.IFragment;

import java.lang.reflect.Constructor;

/**
 * A common stack panel screen, which handles new screens additions and removal.
 *
 * We call new screens "stack panels". A panel class is instantiated through its
 * (SingletonsHolder, Object) constructor and pushed on top of the stack.
 *
 * Caller example:
 *
 * CommonPanelStackScreen.showStackScreen(SomePanelScreen.class, data);
 *
 */

public class CommonPanelStackScreen extends AbstractPanelStackScreen implements IPanelStackParent {
    /**
     * This is set on every showView, so the instance shown last wins.
     */
    public static CommonPanelStackScreen theStackScreen;

    // Set once the default base panel has been pushed
    private boolean isbasePanelInstalled;



    
    public CommonPanelStackScreen(SingletonsHolder theSingletonsHolder) {
        super(theSingletonsHolder, R.layout.screen_common_stack_panel);
    }
    
    public void showView() {
        super.showView();

        theStackScreen = this;
        // super.showView runs first, on an empty stack the first time. The base panel is then
        // pushed once per instance, so later shows only restore ownership of the current top.
        if (!isbasePanelInstalled) {
            isbasePanelInstalled = true;
            showStackScreen(UIConfigData.defPanelClass, null);
        }
    }

    protected void removeTopPanel(int numberOfPanelsToClose) {
        super.removeTopPanel(numberOfPanelsToClose);
    }
    
    public static void showStackScreen(Class<?> datapanelClass, Object data) {
        // This overload uses replace mode 0.
        theStackScreen.showStackScreenImpl(datapanelClass, data, 0);
    }

    public static void showStackScreen(Class<?> datapanelClass, Object data, int screenReplaceMode) {
        theStackScreen.showStackScreenImpl(datapanelClass, data, screenReplaceMode);
    }


    private void showStackScreenImpl(Class<?> datapanelClass, Object data, int screenReplaceMode) {
        IFragment datapanel;

        String debugst = "N/A";
        // debugst records the step reached (p21 constructor lookup, p22 instantiation, p23 cast)
        // for the warning. Any failure logs and returns without pushing anything.
        try {
            debugst = "p21";
            Constructor<?> constructor = datapanelClass.getConstructor(SingletonsHolder.class, Object.class);
            debugst = "p22";
            Object oo = constructor.newInstance(singletonsHolder, data);
            debugst = "p23";
            datapanel = (IFragment)oo;
        } catch (Throwable xx) {
            L.warn("x in CommonPanelStackScreen.showStackScreen [" + datapanelClass + "] [" + debugst + "]", xx);
            return;
        }

        showStackScreenImpl(datapanel, screenReplaceMode);
    }

    private void showStackScreenImpl(IFragment datapanel, int screenReplaceMode) {
        addTopPanel(datapanel, screenReplaceMode);
    }


    public static boolean isAlreadyTopScreen(Class<?> datapanelClass) {
        if (theStackScreen.screens.size() > 0) {
            IFragment topScreen = theStackScreen.screens.get(theStackScreen.screens.size() - 1);
            // An exact class match is required, so a subclass of datapanelClass does not count as
            // already on top.
            if (topScreen.getClass() == datapanelClass) {
                return true;
            }
        }
        return false;
    }
}
