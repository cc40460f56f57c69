/*
 * Lets the user pick a language, which LangSelectorHelper applies immediately, and then confirm
 * the choice by restarting the app; leaving without confirming restores the original language.
 * showView records the language current at that moment. Every change from the selector re-syncs
 * the texts and enables the confirm button only when the current code differs from the recorded
 * one. Confirming opens a dialog whose approval restarts the app. teardown compares again and
 * reselects the recorded language if it still differs.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.languages.ILanguageChanged;
import com.garnovan.taxi.android.customer.ux1.uinew.languages.LangSelectorHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.lang.LangManager;
import com.garnovan.taxi.customer.lib.DialogType;

public class ChangeLanguageScreen extends AbstractUXScreen {
	/**
	 * Set in showView; resetLang and syncUILangs call equals on it, so both rely on showView
	 * having run first.
	 */
	private String initialSelectedLanguage;
	
	// -------------------- common
	private LangSelectorHelper langSelectorHelper;
	private LangManager langManager;

	// -------------------- controls
	private ViewGroup panelLangSelector;
	private TextView textViewMessage;
	
	
	// -------------------- my listeners
	private ILanguageChanged languageChangeListener = new ILanguageChanged() {
		public void languageChanged() { impllanguageChanged(); }
	};
	
	
	// -------------------- inherited methods
	public ChangeLanguageScreen(SingletonsHolder singletonsHolder, Object data) {
		super(singletonsHolder, R.layout.screen_change_language);
		screenDebugPrefix = "screen_change_lang";

		// -------------------- common
		langManager = singletonsHolder.langManager;
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		hideScreenTitle();

		// -------------------- find controls
		panelLangSelector = (ViewGroup) findById(R.id.panelLangSelector);
		
		// The helper receives the screen itself, and its change listener routes each language
		// change to impllanguageChanged.
		langSelectorHelper = new LangSelectorHelper(ctx, langManager, this);
		langSelectorHelper.setLanguageChangeListener(languageChangeListener);

		
		// The selector's own view is inserted into the layout's panel container.
		panelLangSelector.addView(langSelectorHelper.getView());
		
		// -------------------- find controls
		textViewMessage = (TextView) findById(R.id.textViewMessage);
		
		// -------------------- install action button
		installActionButton(R.string.dialog_common_button_confirm_label);
	}
	
	private void impllanguageChanged() {
		logScreenEvent("languageChanged [" + langManager.getLangIsoCode() + "]");
		
		syncUILangs();
	}
	
	@Override
	public void showView() {
		super.showView();
		
		// Recorded after super.showView on every show, so the baseline is the language at the most
		// recent show.
		initialSelectedLanguage = langManager.getLangIsoCode();
		syncUILangs();
	}
	
	@Override
	public void teardown() {
		super.teardown();
		
		resetLang();
	}
	
	void resetLang() {
		if (!initialSelectedLanguage.equals(langManager.getLangIsoCode())) {
			logScreenEvent("resetLang");
			
			langSelectorHelper.doSelectLanguage(initialSelectedLanguage);
			syncUILangs();
		}
	}
	
	private void syncUILangs() {
		// The message and the button label are set again from resources on every sync, so they are
		// re-read after a language switch.
		textViewMessage.setText(R.string.screen_change_language__message);
		installActionButton(R.string.dialog_common_button_confirm_label);
		
		// Example: shown with "en", the user picks "de" and the button is enabled; picking "en"
		// again disables it.
		buttonAction_setEnabled(!initialSelectedLanguage.equals(langManager.getLangIsoCode()));
	}
	
	// -------------------- other methods
	private void implDialogAction(IDialogActionListener.ActionType action) {
		// Back only logs; the chosen language stays applied until teardown's reset.
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
			logScreenEvent("new lang [" + langManager.getLangIsoCode() + "] - canceled");
		}
		else {
			logScreenEvent("new lang [" + langManager.getLangIsoCode() + "] - confirmed");
			
			// Any action other than back restarts the app with the newly selected language.
			U.restartApp(ctx, "change lang - restart");
		}
	}
	
	
	
	// -------------------- abstract methods
	@Override
	protected void doOnAction() {
		logScreenEvent("new lang [" + langManager.getLangIsoCode() + "] - request confirm");
		
		DialogContentV3.Builder builder = new DialogContentV3.Builder()
			.buttonBackTextId(R.string.common_button_label__cancel_allcaps)
			.buttonActionTextId(R.string.dialog_common_button_ok_label)
			.title1TextId(R.string.dialog_change_language_confirm_header)
			.message1TextId(R.string.dialog_change_language_confirm_message)
		;

		// A fresh listener is made for each dialog and forwards only the action type.
		IDialogActionListener dialogActionListener = new IDialogActionListener() {
			public void onDialogAction(IDialogActionListener.ActionType action, Object... data) { implDialogAction(action); }
		};
		
		singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.COMMON_DIALOG_V3, builder.build());
	}
}
