/*
 * Shows a Spanned terms text in a TextView. Depending on the form of the constructor data, it
 * either appears standalone with its own title or inside a tabs screen with the title hidden.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.text.Spanned;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class TermsAndConditionsScreen extends AbstractUXScreen {

  private boolean isCalledFromTabsScreen;

  private Spanned htmlText;
  private TextView textViewTermsAndConditions;


  public TermsAndConditionsScreen(SingletonsHolder theSingletonsHolder, Object data) {
    super(theSingletonsHolder, R.layout.screen_terms_conditions);
    screenDebugPrefix = "screen_terms";
    logScreenExit = true;
    // Accepted data is a Spanned alone (standalone) or an Object[] of {Spanned, Boolean}. Other
    // types fail with ClassCastException, null data fails when indexed, and a null Boolean fails
    // on unboxing.
    if (data instanceof Spanned) {
      htmlText = (Spanned)data;
      isCalledFromTabsScreen = false;
    }
    else {
      Object[] values = (Object[])data;
      htmlText = (Spanned)values[0];
      isCalledFromTabsScreen = (Boolean)values[1];
    }
  }

  @Override
  protected void createView() {
    super.createView();
    // The tabs host supplies its own title, so the embedded form hides this screen's title.
    if (isCalledFromTabsScreen) {
      hideScreenTitle();
      logScreenEvent("view (in tabs)");
    }
    else {
      setScreenTitle(R.string.screen_welcome_terms_and_conditions__title_allcaps);
      logScreenEvent("view (standalone)");
    }    
    textViewTermsAndConditions = (TextView)findById(R.id.textViewTermsAndConditions);
    textViewTermsAndConditions.setText(htmlText);
  }

}
