package com.garnovan.taxi.android.customer.ux1.uinew.languages;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.RR;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.lib.lang.LangManager;
import com.garnovan.taxi.android.lib.lang.LanguageBean;

import java.util.List;

/**
 * Language selector for a screen: a field showing the current language which, when tapped, drops
 * down the list of supported languages with the current one checked. Picking a language applies it
 * at once through the LangManager and tells the listener.
 */
public class LangSelectorHelper {

	private Context ctx;
	private LangManager langManager;
	private AbstractUXScreen screen;
	private ILanguageChanged languageChangeListener;

	private View view;
	private TextView textViewSelector;
	private PopupWindow popup;
	private LanguagesAdapter adapter;

	public LangSelectorHelper(Context ctx, LangManager langManager, AbstractUXScreen screen) {
		this.ctx = ctx;
		this.langManager = langManager;
		this.screen = screen;
	}

	public void setLanguageChangeListener(ILanguageChanged listener) {
		this.languageChangeListener = listener;
	}

	/**
	 * The selector field, inflated on the first call; the caller adds it to its layout.
	 */
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.lang_selector_helper, null);
			textViewSelector = (TextView) view.findViewById(R.id.textViewOldLangSelector);
			textViewSelector.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopup();
				}
			});
			syncSelector();
		}
		return view;
	}

	/**
	 * Applies the language and shows it in the field. The listener is not told: this is also how a
	 * screen puts its language back, and then it refreshes itself.
	 */
	public void doSelectLanguage(String isoCode) {
		langManager.setLangIsoCode(isoCode);
		syncSelector();
	}

	private void syncSelector() {
		if (textViewSelector == null)
			return;
		String current = langManager.getLangIsoCode();
		String name = current;
		for (LanguageBean lb : langManager.getSupportedLanguages()) {
			if (lb.getIso_code().equals(current)) {
				name = lb.getLanguage();
				break;
			}
		}
		textViewSelector.setText(name);
	}

	private void showPopup() {
		if (popup == null) {
			View popupView = LayoutInflater.from(ctx).inflate(RR.layout.lang_selector_popup, null);
			ListView listMain = (ListView) popupView.findViewById(R.id.listMain);
			adapter = new LanguagesAdapter(langManager.getSupportedLanguages());
			listMain.setAdapter(adapter);
			listMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					implonLanguagePicked(adapter.getItem(pos));
				}
			});
			popup = new PopupWindow(popupView, textViewSelector.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background lets the popup close on a touch outside it and on the back key.
			popup.setBackgroundDrawable(new ColorDrawable(0));
			popup.setOutsideTouchable(true);
		}
		adapter.notifyDataSetChanged();
		popup.showAsDropDown(textViewSelector);
	}

	private void implonLanguagePicked(LanguageBean lb) {
		popup.dismiss();
		screen.aa_reportEvent("lang_selected", lb.getIso_code());
		doSelectLanguage(lb.getIso_code());
		if (languageChangeListener != null)
			languageChangeListener.languageChanged();
	}

	private class LanguagesAdapter extends BaseAdapter {

		private List<LanguageBean> languages;

		LanguagesAdapter(List<LanguageBean> languages) {
			this.languages = languages;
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
			if (convertView == null)
				convertView = LayoutInflater.from(ctx).inflate(R.layout.languages_dropdown_list_item, null);
			LanguageBean lb = languages.get(index);
			((TextView) convertView.findViewById(R.id.txtLanguageName)).setText(lb.getLanguage());
			boolean isCurrentLang = langManager.getLangIsoCode().equals(lb.getIso_code());
			// Only the current language carries the check mark.
			((ImageView) convertView.findViewById(R.id.imgLanguageSelection))
					.setImageResource(isCurrentLang ? R.drawable.icon_order_check_yes : 0);
			return convertView;
		}
	}

}
