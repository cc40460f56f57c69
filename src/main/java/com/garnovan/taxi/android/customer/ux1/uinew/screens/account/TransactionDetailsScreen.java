/*
 * Shows the details of one local transaction. The screen keeps the LocalTransactionInfo given to
 * its constructor, and each showView call refills the layout through the static fillTopupDetails.
 * That method caches view lookups in a ViewHolder stored as the root view's tag. It writes the id
 * and time, the amount, optional advertising text and an issuer link, picks the header from the
 * transaction type, and hands the issuer logo to the shared image fetcher. Clicking the link opens
 * the URL kept in the link view's own tag.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalTransactionInfo;

public class TransactionDetailsScreen extends AbstractUXScreen {

    /**
     * Set by casting the constructor's untyped data argument; createView and updateView read it
     * without a null check.
     */
    private LocalTransactionInfo screenData;

    /**
     * Built once per root view and reused through the view tag, so the findById lookups run only
     * on the first fill of that view.
     */
    public static class ViewHolder {

        public TextView textViewPanelHeader1;

        public ImageView imageViewHeaderLogo;
        public View progressBarHeaderLogo;

        public TextView textViewTransactionInfo;
        public TextView textViewPrice;
        public TextView textViewTransactionAdvertisingInfo;
        public TextView textViewTransactionIssuerUrl;

        public ViewHolder(View convertView) {
            textViewPanelHeader1 = (TextView) V.findById(convertView, R.id.textViewPanelHeader1);

            imageViewHeaderLogo = (ImageView) V.findById(convertView, R.id.imageViewHeaderLogo);
            progressBarHeaderLogo = V.findById(convertView, R.id.progressBarHeaderLogo);

            textViewTransactionInfo = (TextView) V.findById(convertView, R.id.textViewTransactionInfo);
            textViewPrice = (TextView) V.findById(convertView, R.id.textViewPrice);
            textViewTransactionAdvertisingInfo = (TextView) V.findById(convertView, R.id.textViewTransactionAdvertisingInfo);
            textViewTransactionIssuerUrl = (TextView) V.findById(convertView, R.id.textViewTransactionIssuerUrl);
        }
    }

    public TransactionDetailsScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_transaction_details);

        // Any data object that is not a LocalTransactionInfo makes this cast throw, so
        // construction fails.
        this.screenData = (LocalTransactionInfo) data;

        screenDebugPrefix = "screen_transaction_details";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();

        setScreenTitle(R.string.screen_transaction_details__title_allcaps);

        L.warn("[" + screenDebugPrefix + "] init - id: [" + screenData.getId() + "]");
    }

    @Override
    public void showView() {
        super.showView();

        updateView();
    }

    private void updateView() {
        fillTopupDetails(view, screenData);
    }


/**
     * Fill accounting entry data to view.
     *
     *
     * @param convertView - view to fill
     */
    public static void fillTopupDetails(View convertView, LocalTransactionInfo info) {
        // The root view's tag is assumed to hold a ViewHolder or nothing; any other tag object
        // makes this cast throw.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        SingletonsHolder singletonsHolder = TaxiCustomerApplication00.getSingletonsHolder();

        // The pattern gives day.month.year with a 24-hour clock, in the app's time zone rather
        // than GMT.
        String eventStamp = U.formatDateTimeInAppTz(info.getCreateTimeGMT(), "dd.MM.yyyy HH:mm");

        // For example, id 42 gives "42 / " followed by the formatted stamp.
        String transactionInfo = info.getId() + " / " + eventStamp;


        String priceWithCurrency = U.formatCurrencyText(info.getAmount());



        String advertisingInfo = ViewHelperCommon.nullToEmpty(info.getAdvertisingInfo());
        String issuerUrl = ViewHelperCommon.nullToEmpty(info.getIssuerUrl());

        // This drawable is set before the loadImage call below, which is given its own placeholder
        // and fallback drawables for the logo.
        holder.imageViewHeaderLogo.setImageResource(R.drawable.icon_fail);

        holder.textViewTransactionInfo.setText(transactionInfo);
        holder.textViewPrice.setText(priceWithCurrency);

        // Null and empty text both become "" above, so only non-blank text is shown. This branch
        // only ever sets VISIBLE, so other cases keep the layout's visibility.
        if (advertisingInfo.length() > 0) {
            holder.textViewTransactionAdvertisingInfo.setText(advertisingInfo);

            holder.textViewTransactionAdvertisingInfo.setVisibility(View.VISIBLE);
        }

        if (issuerUrl.length() > 0) {
            // The URL rides in the view's tag so the shared static click listener can read it back
            // in implonClick.
            holder.textViewTransactionIssuerUrl.setTag(issuerUrl);
            // OR-ing in the underline flag keeps any paint flags the view already had.
            holder.textViewTransactionIssuerUrl.setPaintFlags( holder.textViewTransactionIssuerUrl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.textViewTransactionIssuerUrl.setText(issuerUrl);
            holder.textViewTransactionIssuerUrl.setOnClickListener(onClickListener);
            holder.textViewTransactionIssuerUrl.setVisibility(View.VISIBLE);
        }

        // This header may be replaced below, because types 7084 and 7085 use a non-empty
        // description instead.
        holder.textViewPanelHeader1.setText(getTextResourceIdForTransactionType(info.transactionType));

        String url = info.getIssuerLogoUrl();

        singletonsHolder.imageFetcher.loadImage(
                url,
                holder.imageViewHeaderLogo,
                R.drawable.zz_transparent_1_1_px,
                R.drawable.icon_history_unknown,
                holder.progressBarHeaderLogo);

        String description = ViewHelperCommon.nullToEmpty(info.getDescription());

        // gift and mastercard bonus entries show their own description as header
        if (info.transactionType == 7084 && description.length() > 0) {
            holder.textViewPanelHeader1.setText(description);
        }

        // Same rule as for 7084: an empty or null description keeps the type-based header from
        // above.
        if (info.transactionType == 7085 && description.length() > 0) {
            holder.textViewPanelHeader1.setText(description);
        }


    }

    /**
     * Maps the six known type codes 7081 to 7086 to subtitle strings. Any other code is logged and
     * gets the unknown subtitle, so the caller always receives a valid resource id.
     */
    public static int getTextResourceIdForTransactionType(int type) {
        int ret;

        switch (type) {
            case 7081:
                ret = R.string.screen_transaction_details__topup_voucher_subtitle; break;
            case 7082:
                ret = R.string.screen_transaction_details__topup_card_subtitle; break;
            case 7083:
                ret = R.string.screen_transaction_details__topup_bonus_subtitle; break;
            case 7084:
                ret = R.string.screen_transaction_details__topup_gift_subtitle; break;
            case 7085:
                ret = R.string.screen_transaction_details__mastercard_bonus_subtitle; break;
            case 7086:
                ret = R.string.screen_transaction_details__referral_bonus_subtitle; break;

            default:
                L.warn(" ** unexpected type in getTextResourceIdForTransactionType [" + type + "]");
                ret = R.string.screen_transaction_details__unknown_subtitle; break;
        }

        return ret;
    }

    /**
     * One static instance is shared by every filled view. It holds no per-view state and reads
     * everything from the clicked view.
     */
    private static View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TransactionDetailsScreen.implonClick(v);
        }
    };


    private static void implonClick(View v) {
        // The tag was set to the issuer URL string when the link was made visible, so this cast
        // expects a String there.
        String url = (String) v.getTag();

        L.warn(" ** TransactionDetailsScreen - click on issuerUrl [" + url + "]");
        U.openUrlInBrowser(url);
    }


}
