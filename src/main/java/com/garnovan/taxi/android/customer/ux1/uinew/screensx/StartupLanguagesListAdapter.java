/*
 * List adapter for the startup language picker. Rows come from the LangManager's supported
 * languages, fetched once in the constructor. Each row shows a flag, the language name and a
 * checked, selected state when its ISO code equals the manager's current code. Row views are
 * recycled with a ViewHolder stored in the view's tag. getPosForCurrentLang applies the same code
 * match to return the current language's position.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.lang.LangManager;
import com.garnovan.taxi.android.lib.lang.LanguageBean;

import java.util.List;

public class StartupLanguagesListAdapter extends BaseAdapter {

    private SingletonsHolder singletonsHolder;
    private List<LanguageBean> languages;
    private LangManager langManager;
    private Context ctx;

    public StartupLanguagesListAdapter(SingletonsHolder singletonsHolder) {
        this.singletonsHolder = singletonsHolder;
        this.ctx = singletonsHolder.activityContext;
        this.langManager = singletonsHolder.langManager;
        // Fetched once; count, items and positions all follow this list.
        languages = langManager.getSupportedLanguages();
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public LanguageBean getItem(int index) {
        return languages.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows get a ViewHolder stored as their tag, so recycled rows skip the child-view
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.screen_new_welcome_languages__list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String langCode = languages.get(index).getIso_code();
        // Compared on every bind, so after the current language changes a redraw moves the check
        // mark.
        boolean isCurrentLang = (langManager.getLangIsoCode().equals(langCode));
        int flagIconResouceId = U.getResourceIdForFlagIcon(langCode);
        viewHolder.imageViewFlag.setImageResource(flagIconResouceId);
        viewHolder.textViewLanguageName.setText(languages.get(index).getLanguage());
        // Both branches set every state explicitly, because a recycled row may still carry the
        // other row's state.
        if (isCurrentLang) {
            viewHolder.imageViewCheckbox.setImageResource(R.drawable.icon_order_check_yes);
            viewHolder.panelListItem.setSelected(true);
            viewHolder.textViewLanguageName.setSelected(true);
        } else {
            viewHolder.imageViewCheckbox.setImageResource(R.drawable.icon_order_check_no);
            // Unselected rows end with no checkbox image, since this call replaces the unchecked
            // icon set on the line before.
            viewHolder.imageViewCheckbox.setImageResource(0);
            viewHolder.panelListItem.setSelected(false);
            viewHolder.textViewLanguageName.setSelected(false);
        }

        return convertView;
    }

    /**
     * Caches the row's panel, name, flag and checkbox views so getView looks them up once per row
     * view.
     */
    private static class ViewHolder {
        private View panelListItem;
        private TextView textViewLanguageName;
        private ImageView imageViewFlag;
        private ImageView imageViewCheckbox;

        public ViewHolder(View convertView) {
            panelListItem = V.findById(convertView,R.id.panelListItem);
            textViewLanguageName = (TextView) V.findById(convertView,R.id.textViewLanguageName);
            imageViewFlag = (ImageView) V.findById(convertView,R.id.imageViewFlag);
            imageViewCheckbox = (ImageView) V.findById(convertView,R.id.imageViewCheckbox);
        }
    }

    /**
     * Linear scan where the first match wins. For example, languages [en, bg] with current code
     * "bg" give 1, and a current code missing from the list gives -1.
     */
    public int getPosForCurrentLang() {
        for (int i = 0; i < languages.size(); i++) {
            String langCode = languages.get(i).getIso_code();
            if (langManager.getLangIsoCode().equals(langCode)) {
                return i;
            }
        }
        return -1;
    }

}
