/*
 * Binds a mixed list of history entries to the rows of an Android list through BaseAdapter. Each
 * entry is either a trip, when its tripHistory is set, or a transaction. getItemViewType and
 * getView make the same test, so a recycled row always comes back with the layout and view holder
 * of its own kind. reload swaps in a new list and asks the list to redraw. Trip rows forward taps
 * on the driver photo to an optional listener, and both row kinds load remote images through the
 * shared image fetcher.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTransactionInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryScreenListAdapter extends BaseAdapter {

    /**
     * The only call comes from the driver-photo panel of a trip row, passing that row's driver
     * info. It never fires for rows whose driver info is null, because those rows get no click
     * listener.
     */
    public interface HistoryScreenListAdapterListener {

        void onClickOnDriverPhoto(LocalDriverInfo driverInfo);

    }

    /**
     * Starts as an empty list so getCount returns 0 before the first reload. reload stores the
     * caller's list reference rather than a copy.
     */
    private List<LocalUnifiedHistoryItem> listData;
    private SingletonsHolder singletonsHolder;
    private LayoutInflater inflater;
    private HistoryScreenListAdapterListener adapterListener;

    /**
     * The listener may be null, which leaves driver photos without a click handler. The inflater
     * is built once from singletonsHolder.activityContext and reused for every row.
     */
    public HistoryScreenListAdapter(SingletonsHolder singletonsHolder, HistoryScreenListAdapterListener adapterListener) {
        listData = new ArrayList<LocalUnifiedHistoryItem>();

        this.singletonsHolder = singletonsHolder;
        this.adapterListener = adapterListener;
        inflater = LayoutInflater.from(singletonsHolder.activityContext);
    }

    /**
     * Passing null here makes the next getCount or getView throw, since the adapter reads listData
     * without a null check.
     */
    public void reload(List<LocalUnifiedHistoryItem> listOfData) {
        listData = listOfData;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // The list uses these types to keep separate pools of recycled views. The value must cover
        // every number getItemViewType returns, which here is 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 means a trip row. Every other entry is type 1, including one with neither part
        // set, which matches the branch in getView.
        LocalUnifiedHistoryItem item = listData.get(position);
        if (item.tripHistory != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public LocalUnifiedHistoryItem getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever reload changes the order or length
        // of the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalUnifiedHistoryItem item = listData.get(position);
        if (item.tripHistory != null) {
            return getViewForTripHistoryItem(position, convertView, parent);
        } else {
            return getViewForTransactionItem(position, convertView, parent);
        }
    }

    private View getViewForTripHistoryItem(int position, View convertView, ViewGroup parent) {
        ViewHolderTrip viewHolder;
        // A new row is inflated only when the list has no recycled view of this type. The holder
        // is stored in the tag, so later binds skip the findById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.screen_history__trip_list_item, parent, false);
            viewHolder = new ViewHolderTrip(convertView);
            convertView.setTag(viewHolder);
            viewHolder.panelDriverPhoto.setTag(viewHolder);
        } else {
            // The cast holds because the list only passes back views of the same item type, and
            // type 0 always gets the trip layout.
            viewHolder = (ViewHolderTrip) convertView.getTag();
        }
        LocalUnifiedHistoryItem historyItem = listData.get(position);
        // Never null here, since getView only routes entries with tripHistory set to this method.
        LocalTripHistoryInfo tripHistoryItem = historyItem.tripHistory;

        final LocalDriverInfo driverInfo = tripHistoryItem.getDriverInfoBean();

        viewHolder.textViewTitle.setText(R.string.screen_history__item_title_trip);
        viewHolder.textViewDateTime.setText(tripHistoryItem.getDateTime());
        viewHolder.textViewStartAddress.setText(tripHistoryItem.getStartAddress());

        {
            // The text is always set, blank when there is no price, so a recycled row never keeps
            // the previous trip's price.
            String s = "";
            if (tripHistoryItem.getPrice() != null) {
                s = ViewHelperCommon.formatPriceWithCurrency(tripHistoryItem);
            }
            viewHolder.textViewPrice.setText(s);
        }

        // Only a negative rating shows the warning. Zero and positive ratings hide it.
        if (tripHistoryItem.getOrderRating() < 0) {
            viewHolder.imageViewRatingBarWarning.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageViewRatingBarWarning.setVisibility(View.GONE);
        }

        // Every driver-related view is reset here, so a recycled row does not keep another trip's
        // badge, photo or tap handler.
        if (driverInfo == null) {
            viewHolder.imageViewBelovedStatus.setVisibility(View.GONE);
            viewHolder.imageViewDriverPicture.setImageResource(R.drawable.icon_profile_noimage);
            viewHolder.panelDriverPhoto.setOnClickListener(null);
            viewHolder.panelDriverPhoto.setClickable(false);
        } else {

            int beloveStatus = driverInfo.getBelovedStatus();
            // The icon is looked up and shown first. For status 501 the badge is then hidden
            // again, so that status ends with no visible badge.
            int resourceIconId = ViewHelperCommon.getIconForBeloveStatus(beloveStatus);
            viewHolder.imageViewBelovedStatus.setVisibility(View.VISIBLE);
            viewHolder.imageViewBelovedStatus.setImageResource(resourceIconId);
            if (beloveStatus == 501) {
                viewHolder.imageViewBelovedStatus.setVisibility(View.GONE); // standard
            }

            String drivePhotoAbsoluteURL = U.getDrivePhotoAbsoluteURL(driverInfo);
            // The same no-image drawable serves as both the loading placeholder and the failure
            // image. The progress view is handed to the fetcher along with the target image view.
            singletonsHolder.imageFetcher.loadImage(drivePhotoAbsoluteURL, viewHolder.imageViewDriverPicture, R.drawable.icon_profile_noimage,
                    R.drawable.icon_profile_noimage, viewHolder.progressBarDriverPicture);
            // Without a listener the photo stays part of the row, so a tap there selects the row.
            if (adapterListener != null) {
                viewHolder.panelDriverPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapterListener.onClickOnDriverPhoto(driverInfo);
                    }
                });
            }
        }

        {
            // Calling equals on the literal tolerates a null status. Any status other than exactly
            // "COMPLETED", null included, shows the not-completed indicator.
            String orderStatus = tripHistoryItem.getOrderStatus();
            boolean trip_is_completed = "COMPLETED".equals(orderStatus);
            if (trip_is_completed) {
                viewHolder.imageViewNonCompletedIndicator.setVisibility(View.GONE);
            } else {
                viewHolder.imageViewNonCompletedIndicator.setVisibility(View.VISIBLE);
            }
        }

        {
            if (tripHistoryItem.moneyPayedFromTaxistarsAccount > 0) {
                viewHolder.imageViewPayedFromTaxistarsAccount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageViewPayedFromTaxistarsAccount.setVisibility(View.GONE);
            }
        }

        {
            if (tripHistoryItem.moneyPayedFromDefPaymentInstrument > 0) {
                viewHolder.imageViewPayedFromDefPaymentInstrument.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageViewPayedFromDefPaymentInstrument.setVisibility(View.GONE);
            }
        }

        {
            if (tripHistoryItem.moneyPayedCash > 0) {
                viewHolder.imageViewPayedPayedCash.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageViewPayedPayedCash.setVisibility(View.GONE);
            }
        }

        // the payment-source icons end up hidden in every case
        viewHolder.imageViewPayedFromTaxistarsAccount.setVisibility(View.GONE);
        viewHolder.imageViewPayedFromDefPaymentInstrument.setVisibility(View.GONE);
        viewHolder.imageViewPayedPayedCash.setVisibility(View.GONE);

        // The same view, either reused or freshly inflated, is returned so the list can recycle it
        // later.
        return convertView;
    }

    private View getViewForTransactionItem(int position, View convertView, ViewGroup parent) {
        ViewHolderTransaction viewHolder;
        // The same recycling pattern as for trips, using the transaction layout and its own holder
        // type.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.screen_history__transaction_item, parent, false);
            viewHolder = new ViewHolderTransaction(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTransaction) convertView.getTag();
        }

        LocalUnifiedHistoryItem historyItem = listData.get(position);
        // Every entry without a trip lands here, so the code reads the transaction without
        // checking it for null.
        LocalTransactionInfo localTransactionHistoryItem = historyItem.transaction;

        // This is the default description for the type code. For some types the server description
        // set further down replaces it.
        int resId = getTextResourceIdForTransactionType(localTransactionHistoryItem.transactionType);
        // Formats the GMT creation time in the app time zone as day.month.year and 24-hour
        // hour:minute.
        String createTime = U.formatDateTimeInAppTz(localTransactionHistoryItem.getCreateTimeGMT(), "dd.MM.yyyy HH:mm");
        String priceWithCurrency = U.formatCurrencyText(localTransactionHistoryItem.getAmount());
        String advertisingInfoText = ViewHelperCommon.nullToEmpty(localTransactionHistoryItem.getAdvertisingInfo());

        // Setting the default text before the description checks below matters, because those
        // checks overwrite it and must run last to win.
        viewHolder.textViewTransactionDesc.setText(resId);

        viewHolder.textViewTransactionDate.setText(createTime);

        viewHolder.textViewTransactionAdvertisingInfo.setText(advertisingInfoText);

        viewHolder.textViewTransactionPrice.setText(priceWithCurrency);

        // for types 7084 and 7085 a non-empty description from the server replaces the default text
        String description = ViewHelperCommon.nullToEmpty(localTransactionHistoryItem.getDescription());
        // nullToEmpty turns a missing description into "", so only a non-empty server text
        // replaces the default.
        if ((localTransactionHistoryItem.transactionType == 7084) && (description.length() > 0)) {
            viewHolder.textViewTransactionDesc.setText(description);
        }

        if ((localTransactionHistoryItem.transactionType == 7085) && (description.length() > 0)) {
            viewHolder.textViewTransactionDesc.setText(description);
        }

        // Type 7080 has no case in the type switch. It therefore shows the unknown-type text, logs
        // a warning, and has its advertising line cleared after being set above.
        if (localTransactionHistoryItem.transactionType == 7080) {
            viewHolder.textViewTransactionAdvertisingInfo.setText("");
        }

        String drivePhotoAbsoluteURL = localTransactionHistoryItem.getIssuerLogoUrl();
        // A transparent one-pixel drawable shows while the logo loads. The unknown-history icon
        // appears if loading fails.
        singletonsHolder.imageFetcher.loadImage(drivePhotoAbsoluteURL, viewHolder.imageViewTransactionLogo, R.drawable.zz_transparent_1_1_px,
                R.drawable.icon_history_unknown, viewHolder.progressBarTransactionLogo);

        return convertView;
    }

    /**
     * Maps a transaction type code to a string resource and is static, so it needs no adapter
     * instance. For example, 7082 yields the card top-up text, while a code such as 7080 falls
     * through to default, logs a warning and yields the unknown-type text.
     */
    public static int getTextResourceIdForTransactionType(int transactionType) {
        int resId;
        switch (transactionType) {
            case 7083:
                resId = R.string.transaction_type__topup_bonus;
                break;

            case 7082:
                resId = R.string.transaction_type__topup_card;
                break;

            case 7084:
                resId = R.string.transaction_type__topup_gift;
                break;

            case 7081:
                resId = R.string.transaction_type__topup_voucher;
                break;

            case 7086:
                resId = R.string.transaction_type__referral_bonus;
                break;

            case 7085:
                resId = R.string.transaction_type__mastercard_bonus;
                break;

            default: {
                L.warn(" ** unexpected type in getTextResourceIdForTransactionType [" + transactionType + "]");
                resId = R.string.transaction_type__unknown;
            }
            break;

        }
        return resId;
    }

    /**
     * Caches the transaction row's child views so each inflated row is searched only once.
     */
    private static class ViewHolderTransaction {

        private TextView textViewTransactionDate;
        private TextView textViewTransactionDesc;

        private TextView textViewTransactionAdvertisingInfo;
        private TextView textViewTransactionPrice;
        private ImageView imageViewTransactionLogo;
        private View progressBarTransactionLogo;

        private ViewHolderTransaction(View view) {
            textViewTransactionDate = (TextView) V.findById(view, R.id.textViewTransactionDate);
            textViewTransactionDesc = (TextView) V.findById(view, R.id.textViewTransactionDesc);

            textViewTransactionAdvertisingInfo = (TextView) V.findById(view, R.id.textViewTransactionAdvertisingInfo);

            textViewTransactionPrice = (TextView) V.findById(view, R.id.textViewTransactionPrice);
            imageViewTransactionLogo = (ImageView) V.findById(view, R.id.imageViewTransactionLogo);
            progressBarTransactionLogo = V.findById(view, R.id.progressBarTransactionLogo);

            // Both offset panels are made visible once, when the holder is built. Binding never
            // changes them, so every row of this type keeps them visible.
            View panelLeftOffset = V.findById(view, R.id.panelLeftOffset);
            View panelRightOffset = V.findById(view, R.id.panelRightOffset);
            panelLeftOffset.setVisibility(View.VISIBLE);
            panelRightOffset.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the trip row's child views. The photo panel is also tagged with this holder when the
     * row is inflated.
     */
    private static class ViewHolderTrip {

        private View panelDriverPhoto;
        private TextView textViewTitle;
        private TextView textViewPrice;
        private TextView textViewDateTime;
        private TextView textViewStartAddress;
        private ImageView imageViewBelovedStatus;
        private ImageView imageViewDriverPicture;
        private ImageView imageViewRatingBarWarning;
        private ImageView imageViewNonCompletedIndicator;
        private View progressBarDriverPicture;

        /**
         * getViewForTripHistoryItem sets these three payment icons per trip and then hides them
         * again.
         */
        private ImageView imageViewPayedFromTaxistarsAccount;
        private ImageView imageViewPayedFromDefPaymentInstrument;
        private ImageView imageViewPayedPayedCash;

        private ViewHolderTrip(View view) {
            panelDriverPhoto = V.findById(view, R.id.panelDriverPhoto);
            textViewTitle = (TextView) V.findById(view, R.id.textViewTitle);
            textViewPrice = (TextView) V.findById(view, R.id.textViewPrice);
            textViewDateTime = (TextView) V.findById(view, R.id.textViewDateTime);
            textViewStartAddress = (TextView) V.findById(view, R.id.textViewStartAddress);
            imageViewBelovedStatus = (ImageView) V.findById(view, R.id.imageViewBelovedStatus);
            imageViewDriverPicture = (ImageView) V.findById(view, R.id.imageViewDriverPicture);
            imageViewRatingBarWarning = (ImageView) V.findById(view, R.id.imageViewRatingBarWarning);
            imageViewNonCompletedIndicator = (ImageView) V.findById(view, R.id.imageViewNonCompletedIndicator);
            progressBarDriverPicture = V.findById(view, R.id.progressBarDriverPicture);

            imageViewPayedFromTaxistarsAccount = (ImageView) V.findById(view, R.id.imageViewPayedFromTaxistarsAccount);
            imageViewPayedFromDefPaymentInstrument = (ImageView) V.findById(view, R.id.imageViewPayedFromDefPaymentInstrument);
            imageViewPayedPayedCash = (ImageView) V.findById(view, R.id.imageViewPayedPayedCash);

            // As in the transaction holder, the offset panels are forced visible only at inflation
            // time.
            View panelLeftOffset = V.findById(view, R.id.panelLeftOffset);
            View panelRightOffset = V.findById(view, R.id.panelRightOffset);
            panelLeftOffset.setVisibility(View.VISIBLE);
            panelRightOffset.setVisibility(View.VISIBLE);
        }

    }

}
