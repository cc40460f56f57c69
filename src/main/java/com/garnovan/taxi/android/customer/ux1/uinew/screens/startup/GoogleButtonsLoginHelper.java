/*
 * Builds a column of buttons, one per Google account on the device, inside a caller's panel,
 * separated by weighted filler views, and reports a tapped account to the listener with its
 * 0-based position. Account order comes from the static extractGoogleAccounts. It sorts the device
 * list and, when a positive limit is given, reorders it by a comma-separated list kept in
 * StaticPreferences under ORDERED_GOOGLE_ACCOUNTS. insertTopEmail moves a chosen email to the
 * front of that stored list, so the next regeneration with a positive limit shows it first. Each
 * helper instance remembers the panel's original child count so repeated regenerations replace
 * only the views it added.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class GoogleButtonsLoginHelper {

    public GoogleButtonsLoginHelper(SingletonsHolder singletonsHolder, GoogleButtonsLoginHelperListener listener) {
        this.singletonsHolder = singletonsHolder;
        this.listener = listener;
    }

    //----------------------------------------------------------------------
    // public
    //----------------------------------------------------------------------

    public int getGoogleEmailsCount() {
        // Total accounts found on the last regeneration, not capped by maxCount; -1 until
        // regenerateGoogleLoginButtonsInPanel has run once.
        return lastGoogleEmailsCount;
    }

    public void regenerateGoogleLoginButtonsInPanel(ViewGroup panelButtonHolder, int maxCount, boolean appendExtraFiller) {

        // The first call records the panel's own children; later calls delete everything after
        // that count, i.e. the buttons and fillers added last time, so repeated calls do not stack
        // duplicates. The count is kept per instance, so one helper should serve one panel.
        int childCount = panelButtonHolder.getChildCount();
        if ((lastPanelButtonHolderViewCount != -1) && (lastPanelButtonHolderViewCount < childCount)) {
            panelButtonHolder.removeViews(lastPanelButtonHolderViewCount, childCount - lastPanelButtonHolderViewCount);
        }
        lastPanelButtonHolderViewCount = panelButtonHolder.getChildCount();

        ArrayList<String> allGoogleEmails = extractGoogleAccounts(maxCount);
        lastGoogleEmailsCount = allGoogleEmails.size();

        int shownCount = allGoogleEmails.size();
        // A negative maxCount shows every account; e.g. 5 accounts with maxCount 3 give 3 buttons,
        // with -1 they give 5.
        if((shownCount > maxCount) && (maxCount >= 0)) shownCount = maxCount;

        for (int i = 0; i < shownCount; i++) {
            // The panel ends as filler, button, filler, button, ..., filler, plus one more filler
            // when requested; 2 accounts with the extra filler add 6 views.
            appendFiller(panelButtonHolder);

            View panelButton = LayoutInflater.from(singletonsHolder.activityContext).inflate(R.layout.common_google_login_button, null);
            Button button = (Button) V.findById(panelButton, R.id.buttonGoogleLogin);
            button.setText(allGoogleEmails.get(i));
            // The tag carries the index into the ordered list, which implonClick hands to the
            // listener as visualPos.
            button.setTag(new AccountHolder(allGoogleEmails.get(i), i));
            button.setOnClickListener(onClickListener);

            panelButtonHolder.addView(panelButton);
        }

        appendFiller(panelButtonHolder);
        if (appendExtraFiller) {
            appendFiller(panelButtonHolder);
        }
    }

    public void appendFiller(ViewGroup panelButtonHolder) {
        View filler = new View(singletonsHolder.activityContext);
        // Zero height with weight 1 makes the fillers share the leftover vertical space of a
        // vertical LinearLayout equally.
        filler.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panelButtonHolder.addView(filler);
    }

    //----------------------------------------------------------------------
    // imp
    //----------------------------------------------------------------------

    private SingletonsHolder singletonsHolder;
    private GoogleButtonsLoginHelperListener listener;
    private int lastPanelButtonHolderViewCount = -1;
    private int lastGoogleEmailsCount = -1;

    private void implonClick(View v) {
        AccountHolder accountHolder = (AccountHolder) v.getTag();
        listener.onEmailSelected(accountHolder.email, accountHolder.visualPos);
    }

    //----------------------------------------------------------------------
    // static - global access
    //----------------------------------------------------------------------

    //returns all accounts sorted alphabetically, reordered by usage when maxCount > 0
    public static ArrayList<String> extractGoogleAccounts(int maxCount) {
        ArrayList<String> allGoogleEmails = U.loadGoogleAccounts();
        Collections.sort(allGoogleEmails);
        // Only a positive maxCount applies, and rewrites, the stored order; 0 or -1 leave the
        // plain alphabetical list.
        if(maxCount > 0) allGoogleEmails = recalculateOrderedAccounts(allGoogleEmails, null);
        return allGoogleEmails;
    }

    public static void insertTopEmail(String selectedEmail) {
        ArrayList<String> allGoogleEmails = U.loadGoogleAccounts();
        Collections.sort(allGoogleEmails);
        recalculateOrderedAccounts(allGoogleEmails, selectedEmail);
    }

    private static ArrayList<String> recalculateOrderedAccounts(ArrayList<String> allGoogleEmails, String topEmail) {
        // Example: stored "b,c" and device accounts [a, b, d]: pruning drops c, giving [b]; the
        // add-new loop prepends d then a, giving [a, d, b]; a topEmail of d then yields [d, a, b],
        // which is written back.
        ArrayList<String> orderedAccounts = U.decodeToList(StaticPreferences.getString("ORDERED_GOOGLE_ACCOUNTS"), ",");
        //prune
        for(int i = orderedAccounts.size() - 1; i >= 0; i--) {
            String account = orderedAccounts.get(i);
            int pos = allGoogleEmails.indexOf(account);
            if(pos != -1) {
                //exists, ok
            }
            else {
                orderedAccounts.remove(i);
            }
        }

        //add new
        for(int i = allGoogleEmails.size() - 1; i >= 0; i--) {
            String account = allGoogleEmails.get(i);
            int pos = orderedAccounts.indexOf(account);
            if(pos != -1) {
                //exists, ok
            }
            else {
                orderedAccounts.add(0, account);
            }
        }

        //set top email
        if(topEmail != null) {
            int pos = orderedAccounts.indexOf(topEmail);
            if(pos != -1) {
                orderedAccounts.remove(pos);
            }
            // The top email is prepended even if it is not among the device accounts.
            orderedAccounts.add(0, topEmail);
        }

        // Every recalculation persists its result, including calls made only to read the order.
        StaticPreferences.putString("ORDERED_GOOGLE_ACCOUNTS", U.encodeFromList(orderedAccounts, ","));
        return orderedAccounts;
    }

    //----------------------------------------------------------------------
    // inner
    //----------------------------------------------------------------------

    public interface GoogleButtonsLoginHelperListener {
        public void onEmailSelected(String email, int visualPos);
    }

    public static class AccountHolder {
        public AccountHolder(String email, int visualPos) {
            this.email = email;
            this.visualPos = visualPos;
        }

        public final String email;
        public final int visualPos;
    }

    //----------------------------------------------------------------------
    // listeners
    //----------------------------------------------------------------------

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };

}
