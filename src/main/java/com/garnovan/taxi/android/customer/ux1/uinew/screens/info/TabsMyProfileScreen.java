/*
 * Builds a profile tab screen with "about me", an optional language tab, and "change password".
 * The language tab appears only when more than one language is available. Tab changes are routed
 * to implonTabChanged, which resets the language screen when one exists. onNewSelectedTab maps the
 * selected index to a log label, and that mapping shifts depending on whether the language tab is
 * present.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.widget.TabHost;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

/**
 * Tabbed screen displaying "about me", optionally "change language", and "change password" screens.
 */
public class TabsMyProfileScreen extends AbstractUXScreen {

  /**
   * Stays null when the language tab is not added, which is the condition implonTabChanged checks.
   */
  private ChangeLanguageScreen changeLanguageScreen;
  private boolean isLangTabVisible;


  public TabsMyProfileScreen(SingletonsHolder theSingletonsHolder, Object data) {
    super(theSingletonsHolder, R.layout.screen_common_tabs3);
    screenDebugPrefix = "screen_tabs_profile";
    logScreenExit = true;
  }

  @Override
  protected void createView() {
    super.createView();

    setScreenTitle(R.string.screen_tabs_settings__title_allcaps);

    // Decided once in createView and reused by onNewSelectedTab to read tab indexes.
    isLangTabVisible = singletonsHolder.langManager.getLangCount() > 1;
    addTabScreen(R.string.screen_tabs_settings_about_me__subtitle_allcaps, new AboutMeScreen(singletonsHolder, null));
    if (isLangTabVisible) {
      addTabScreen(R.string.screen_tabs_settings_change_lang__subtitle_allcaps, changeLanguageScreen = new ChangeLanguageScreen(singletonsHolder, null));
    }
    addTabScreen(R.string.screen_tabs_settings_change_pass__subtitle_allcaps, new ChangePasswordScreen(singletonsHolder, null));
    tabHost.setOnTabChangedListener(onTabChangeListener);
    logScreenEvent("init");
  }

  @Override
  protected void implonTabChanged(String tabId) {
    super.implonTabChanged(tabId);
    // Runs on every tab change, including a switch to the language tab itself.
    if (changeLanguageScreen != null) {
      changeLanguageScreen.resetLang();
    }
  }

  @Override
  protected void onNewSelectedTab(int index) {
    // Indexes follow tab order, so the meaning of 1 depends on the language tab. With one language
    // the tabs are about me (0) and change pass (1), so index 1 logs 'change pass'. With three
    // tabs, 1 is the language tab and 2 is change pass.
    if (index == 2) {
      logScreenEvent("view tab 'change pass'");
    }
    else if (index == 1) {
      if (isLangTabVisible) {
        logScreenEvent("view tab 'change lang'");
      }
      else {
        logScreenEvent("view tab 'change pass'");
      }
    }
    else {
      logScreenEvent("view tab 'about me'");
    }
  }

  // ******** other

  private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
    @Override
    public void onTabChanged(String tabId) { 
      implonTabChanged(tabId);
    }
  };

}
