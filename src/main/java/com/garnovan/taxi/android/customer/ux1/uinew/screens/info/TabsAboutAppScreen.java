/*
 * Builds the About tab screen: an info tab is always added, and a terms tab is added only when the
 * account is not corporate and the config does not hide terms. With just one tab, the tab bar is
 * hidden.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class TabsAboutAppScreen extends AbstractUXScreen {

  /**
   * Passed on unchanged as the first element of the terms screen's data array.
   */
  private Object screenData;


  public TabsAboutAppScreen(SingletonsHolder theSingletonsHolder, Object data) {
    super(theSingletonsHolder, R.layout.screen_common_tabs3);
    screenData = data;
  }

  @Override
  protected void createView() {
    super.createView();
    setScreenTitle(R.string.screen_tabs_about_app__title_allcaps);

    addTabScreen(R.string.screen_tabs_about_app_info__subtitle_allcaps, new AboutAppScreen(singletonsHolder, "hide_screen_title"));

    boolean termsTabVisible = !DevConstants.isCorporateAccount && !UIConfigData.config_hide_terms_and_conditions;
    if (termsTabVisible) {
      // The {data, true} array form makes TermsAndConditionsScreen take its embedded-in-tabs
      // branch, which hides its own title. The first element must be a Spanned there.
      Object termsdata[] = new Object[] {screenData, true};
      addTabScreen(R.string.screen_tabs_about_app_terms__subtitle_allcaps, new TermsAndConditionsScreen(singletonsHolder, termsdata));
    }

    if (tabScreens.size() < 2) {
      findById(android.R.id.tabs).setVisibility(View.GONE); // hide the tab bar when there is only one tab
    }
  }

}
