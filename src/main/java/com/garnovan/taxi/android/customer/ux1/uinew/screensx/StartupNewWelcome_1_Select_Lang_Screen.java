/*
 * Lets the user pick the app language in the welcome sequence. createView fills a ListView from
 * StartupLanguagesListAdapter and hooks up row clicks and a global layout listener. Tapping a row
 * stores the language in langManager, refreshes the list and sets the titles again. When the
 * screen gains ownership it chooses a route: the splash init screen if the welcome screens are
 * skipped, the promo code step as top level if there is one language or none, or otherwise it
 * stays. The continue button opens the next step with isTopLevel false. debugLayoutDone is shared
 * between the layout handler and the navigation methods, so the list scrolls to the current
 * language at most once.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.languages.LangSelectorHelper;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.SplashScreen_Phase1_InitOnStartup;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class StartupNewWelcome_1_Select_Lang_Screen extends AbstractUXScreen {

    private StartupLanguagesListAdapter adapter;
    private ListView listMain;
    /**
     * Set by the first layout pass or by any navigation away, after which implonGlobalLayout does
     * nothing.
     */
    private boolean debugLayoutDone;
    private boolean debugshowViewDisplayed;
    private LangSelectorHelper langSelectorHelper;


    public StartupNewWelcome_1_Select_Lang_Screen(SingletonsHolder theSingletonsHolder, Object adata){
        super(theSingletonsHolder, R.layout.screen_new_welcome_1_select_lang);

        screenDebugPrefix = "boot_1_welcome_lang";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();
        aa_reportScreenInit("welcome_lang");
        aa_reportEvent("init_with_lang", ""+singletonsHolder.langManager.getLangIsoCode());

        ViewHelperCommon.adjustLayoutForLogos(view);

        // When the skip flag is set, adapter and listMain stay null and no listeners are attached,
        // so onGotScreenOwnership must test the same flag before it touches the adapter.
        if(!AppPreferences.shouldSkipWelcomeScreens()) {
            adapter = new StartupLanguagesListAdapter(singletonsHolder);

            listMain = (ListView) findById(R.id.listMain);
            listMain.setAdapter(adapter);
            listMain.setOnItemClickListener(onItemClickListener);

            // The listener stays registered, and onGlobalLayout runs on every layout pass;
            // debugLayoutDone keeps the scroll to the first pass only.
            view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        } else {
            L.warn("   ** unexpected case -  AppPreferences.shouldSkipWelcomeScreens", new Throwable());
        }
    }

    @Override
    public void onGotScreenOwnership() {
        if (AppPreferences.shouldSkipWelcomeScreens()) {

            openAppInitScreen();
        } else {
            StartupEventsHelper.onWelcomeScreenDisplayed();

            // With 0 or 1 languages there is nothing to choose, so the promo step opens with
            // isTopLevel true and its back key then asks to exit.
            if (adapter.getCount() <= 1) {
                openNextWelcomeScreen(true);
            } else {

                // Logs "view" only the first time the screen gains ownership, not when the user
                // returns to it.
                if (!debugshowViewDisplayed) {
                    debugshowViewDisplayed = true;
                    logScreenEvent("view");
                }
            }
        }
    }

    @Override
    public void showView() {
        super.showView();
        // Sets the texts from their resource ids on each showView so they follow the language
        // currently set in langManager.
        syncUILangs();
    }

    private void syncUILangs() {
        TextView textViewWelcomeTitle0 = (TextView) findById(R.id.textViewWelcomeTitle0);
        TextView textViewWelcomeTitle1 = (TextView) findById(R.id.textViewWelcomeTitle1);
        textViewWelcomeTitle0.setText(R.string.screen_login_step1__label_1);
        textViewWelcomeTitle1.setText(R.string.screen_new_welcome1__title_allcaps);
        installActionButton(R.string.screen_new_welcome1__button_next_allcaps);
    }

    private void implonClick(View v) {

    }

    private void impllanguageChanged() {
        logScreenEvent("languageChanged ["+ singletonsHolder.langManager.getLangIsoCode()+"]");
        syncUILangs();
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        // Back never leaves this screen: it always asks to confirm exit and returns true to
        // consume the key.
        U.exitRequested(screenDebugPrefix+" - confirm exit", "["+screenDebugPrefix+"] onHardwareBackKey - ");
        return true;
    }

    @Override
    protected void doOnAction() {
        logScreenEvent("button continue ["+ singletonsHolder.langManager.getLangIsoCode()+"]");
        aa_reportEvent("done_with_lang", ""+singletonsHolder.langManager.getLangIsoCode());

        openNextWelcomeScreen(false);
    }

    private void implonItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String langCode = adapter.getItem(pos).getIso_code();
        // The language is set before notifyDataSetChanged and syncUILangs, so the refreshed rows
        // and titles use the new code.
        singletonsHolder.langManager.setLangIsoCode(langCode);

        logScreenEvent("languageChanged ["+ singletonsHolder.langManager.getLangIsoCode()+"]");

        adapter.notifyDataSetChanged();
        syncUILangs();
    }

    /**
     * In the ux3 environment the promo code step is skipped. Setting debugLayoutDone stops any
     * pending scroll in implonGlobalLayout. The isTopLevel passed as data becomes isTopLevel on the
     * next screen; when it is true, back there asks to exit.
     */
    private void openNextWelcomeScreen(boolean isTopLevel) {
        if(DevConstants.env_is_ux3) {
            openAppInitScreen();
        } else {
            debugLayoutDone = true;
            // The flag 0 is passed instead of NEW_TOP_SCREEN_WITHOUT_ANIMATION, and isTopLevel
            // goes as the screen data that the promo screen casts to Boolean.
            singletonsHolder.viewActionExecutor.executeAction(new ViewAction( StartupNewWelcome_2_Enter_PromoCode_Screen.class), isTopLevel, 0);
        }
    }

    private void openAppInitScreen() {
        debugLayoutDone = true;
        singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase1_InitOnStartup.class), null, UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            implonItemClick(parent, view, pos, id);
        }
    };

    /**
     * Scrolls the list to the current language once the layout is done.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            implonGlobalLayout();
        }
    };



    private void implonGlobalLayout() {
        if (!debugLayoutDone) {
            debugLayoutDone = true;

            // A negative position is left alone, so the list keeps its default scroll.
            int pos = adapter.getPosForCurrentLang();

            if (pos >= 0) {
                // Scrolls only when the row is off screen. For example, with rows 0 to 5 visible,
                // pos 8 calls setSelection(8), while pos 3 does nothing.
                if (pos < listMain.getFirstVisiblePosition() || pos > listMain.getLastVisiblePosition()) {
                    logScreenEvent(" implonGlobalLayout - setSelection("+pos+") ["+listMain.getFirstVisiblePosition()+" / "+listMain.getLastVisiblePosition()+"] pos: "+pos);
                    listMain.setSelection(pos);
                }
            }
        }
    }

}
