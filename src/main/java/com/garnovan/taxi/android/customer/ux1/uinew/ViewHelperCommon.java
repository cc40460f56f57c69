/*
 * Stateless static helpers that map payment instruments and driver statuses to drawable ids, join
 * resource strings into short labels, format trip prices as currency text, and move splash logos
 * to allow for the status bar. The string helpers read resources through
 * TaxiCustomerApplication00.getContext().
 */
package com.garnovan.taxi.android.customer.ux1.uinew;

import android.view.View;
import android.widget.FrameLayout;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

public class ViewHelperCommon
{
  /**
   * Type 2 and type 1 get their own icons and every other type gets the default instrument icon.
   * Type 1 switches to the MasterCard variant only when the promo flag and the instrument's issuer
   * flag are both true.
   */
  public static int getIconForPaymentInstrument(LocalPaymentInstrumentInfo pi)
  {
    int typeImageResID;
    switch (pi.type)
    {
    case 2:
      typeImageResID = R.drawable.icon_epay_type_epaybg_microaccount;

      break;
    case 1:
      typeImageResID = R.drawable.icon_epay_type_epaybg_card;

      if ((DevConstants.isMasterCardPromo == true) && (pi.isIssuedByMasterCard == true)) {
        typeImageResID = R.drawable.icon_epay_type_epaybg_card_mastercard;
      }
      break;
    default:
      typeImageResID = R.drawable.icon_epay_type_def_instrument;
    }

    return typeImageResID;
  }

  /**
   * Same mapping as getIconForPaymentInstrument but with mini drawables; unrecognised types get
   * the mini unknown icon rather than a default-instrument icon.
   */
  public static int getMiniIconForPaymentInstrument(LocalPaymentInstrumentInfo pi)
  {
    int typeImageResID;
    switch (pi.type)
    {
    case 2:
      typeImageResID = R.drawable.icon_epay_type_mini_epaybg_microaccount;

      break;
    case 1:
      typeImageResID = R.drawable.icon_epay_type_mini_epaybg_card;

      if ((DevConstants.isMasterCardPromo == true) && (pi.isIssuedByMasterCard == true)) {
        typeImageResID = R.drawable.icon_epay_type_mini_epaybg_card_mastercard;
      }
      break;
    default:
      typeImageResID = R.drawable.icon_epay_type_mini_unknown;
    }

    return typeImageResID;
  }

  /**
   * Only 503 (blacklisted icon) and 502 (favlisted icon) have their own drawables; every other
   * value keeps the none icon.
   */
  public static int getIconForBeloveStatus(int bstatus)
  {
    int driverIconID = R.drawable.icon_trip_driver_none;
    switch (bstatus)
    {
    case 503:
      driverIconID = R.drawable.icon_trip_driver_blacklisted;

      break;
    case 502:
      driverIconID = R.drawable.icon_trip_driver_favlisted;
    }

    return driverIconID;
  }

  /**
   * The second pair is written in reverse order. If the two resources resolve to "A" and "B", the
   * call ("p1", A, "p2", B) returns "p1 A (B p2)".
   */
  public static String formatFourComponentString(String prefixWord1, int suffixWord1ResId, String prefixWord2, int suffixWord2ResId) {
    String result;

    String suffixWord1 = TaxiCustomerApplication00.getContext().getResources().getString(suffixWord1ResId);
    String suffixWord2 = TaxiCustomerApplication00.getContext().getResources().getString(suffixWord2ResId);
    result = String.format("%s %s (%s %s)", new Object[] { prefixWord1, suffixWord1, suffixWord2, prefixWord2 });

    return result;
  }

  /**
   * Joins the words with one space; a null prefix is printed by String.format as "null".
   */
  public static String formatTwoComponentString(String prefixWord, int suffixWordResId) {
    String result;
    String suffixWord = TaxiCustomerApplication00.getContext().getResources().getString(suffixWordResId);
    result = String.format("%s %s", new Object[] { prefixWord, suffixWord });

    return result;
  }

  public static String formatTwoComponentString(int prefixWordResId, String suffixWord) {
    String result;
    String prefixWord = TaxiCustomerApplication00.getContext().getResources().getString(prefixWordResId);
    result = String.format("%s %s", new Object[] { prefixWord, suffixWord });

    return result;
  }

  /**
   * The price string is parsed as a double and turned into minor units by multiplying by 100 and
   * rounding, so "12.50" becomes 1250 before U.formatCurrencyText. A null price, a parse failure
   * or any other Throwable, including a null order, leaves the result at "N/A".
   */
  public static String formatPriceWithCurrency(TripHistoryBean order)
  {
    String result = "N/A";
    String pricest = null;
    try {
      pricest = order.getPrice();
      if (pricest == null)
        L.warn("(pricest == null) for order: " + order);
      else {
        double price = Double.parseDouble(pricest);
        result = U.formatCurrencyText(Math.round(100.0D * price));
      }
    } catch (Throwable x) {
      L.warn("x while trying to extract price [" + pricest + "], order [" + order + "]");
    }
    return result;
  }

  /**
   * Same conversion as the TripHistoryBean overload; here the null-price warning also carries a
   * stack trace.
   */
  public static String formatPriceWithCurrency(LocalTripHistoryInfo order)
  {
    String result = "N/A";
    String pricest = null;
    try {
      pricest = order.getPrice();
      if (pricest == null)
        L.warn("(pricest == null) for order: " + order, new Throwable());
      else {
        double price = Double.parseDouble(pricest);
        result = U.formatCurrencyText(Math.round(100.0D * price));
      }
    } catch (Throwable x) {
      L.warn("x while trying to extract price [" + pricest + "], order [" + order + "]");
    }
    return result;
  }

  /**
   * Non-null input is trimmed as well, so surrounding whitespace is dropped.
   */
  public static String nullToNA(String h) {
    return h == null ? "N/A" : h.trim();
  }

  public static String nullToEmpty(String h) {
    return h == null ? "" : h.trim();
  }

  /**
   * Adds bottom padding equal to the status bar height to the centred logo, and moves the
   * full-size background logo up by the same height with a negative top margin, so both are offset
   * by one status bar height. Either panel may be missing from the view.
   */
  public static void adjustLayoutForLogos(View view)
  {
    int statusBarHeight = U.getStatusBarHeight();

    View splashScreenRoot = V.findById(view, R.id.panelSplashCenteredLogo);
    if (splashScreenRoot != null) {
      splashScreenRoot.setPadding(0, 0, 0, statusBarHeight);
    }
    FrameLayout backgroundLogoRoot = (FrameLayout)V.findById(view, R.id.panelSplashBackgroundLogo);
    if (backgroundLogoRoot != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
      lp.setMargins(0, -statusBarHeight, 0, 0);

      backgroundLogoRoot.setLayoutParams(lp);
    }
  }
}
