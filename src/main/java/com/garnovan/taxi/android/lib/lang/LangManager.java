package com.garnovan.taxi.android.lib.lang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.inject.Inject;
import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app language. The supported languages come from the app resources
 * (supported_languages_iso_codes / supported_languages_names, default def_language_id); the chosen
 * one is kept in the preferences. The chosen language is applied to the application resources, to
 * every live activity and to each activity created later, and is published in
 * DevConstants.env_app_lang for the server requests and the geocoding searches.
 */
public class LangManager {

	private final Context ctx;
	private final IPreferences preferences;

	private final List<LanguageBean> supportedLanguages;
	private final String defLangIsoCode;

	private String langIsoCode;

	// Activities alive in this process, so that a change applies to the screen on display too.
	private final Map<Activity, Boolean> liveActivities = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());

	@Inject
	public LangManager(Context ctx, IPreferences preferences) {
		this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		this.preferences = preferences;

		this.supportedLanguages = loadSupportedLanguages();
		this.defLangIsoCode = loadDefLangIsoCode();

		installActivityCallbacks();

		// setup events: the stored language, or the default one, is applied at creation.
		String stored = preferences.getAppLanguage();
		if (!isSupported(stored)) {
			if (stored != null && stored.length() > 0) {
				L.warn("[lang] stored language [" + stored + "] not supported, using [" + defLangIsoCode + "]");
			}
			stored = defLangIsoCode;
		}
		applyLang(stored);
	}

	public List<LanguageBean> getSupportedLanguages() {
		return supportedLanguages;
	}

	public int getLangCount() {
		return supportedLanguages.size();
	}

	/**
	 * Never null.
	 */
	public synchronized String getLangIsoCode() {
		return langIsoCode;
	}

	/**
	 * Stores the language and applies it at once, so texts re-read right after the call come in
	 * the new language.
	 */
	public synchronized void setLangIsoCode(String iso) {
		if (iso == null || iso.length() == 0) {
			iso = defLangIsoCode;
		}
		preferences.setAppLanguage(iso);
		applyLang(iso);
	}

	/**
	 * Applies the app language again, e.g. after the system reset the configuration to the device
	 * locale.
	 */
	public synchronized void reinstallDefaultLang() {
		applyLang(langIsoCode);
	}

	// -------------------- internals

	private synchronized void applyLang(String iso) {
		langIsoCode = iso;
		DevConstants.env_app_lang = iso;

		Locale locale = new Locale(iso);
		Locale.setDefault(locale);

		updateResources(ctx.getResources(), locale);

		Activity[] activities;
		synchronized (liveActivities) {
			activities = liveActivities.keySet().toArray(new Activity[0]);
		}
		for (Activity a : activities) {
			if (a != null) {
				updateResources(a.getResources(), locale);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static void updateResources(Resources res, Locale locale) {
		try {
			Configuration config = new Configuration(res.getConfiguration());
			if (locale.equals(config.locale)) {
				return;
			}
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		} catch (Throwable x) {
			L.warn("x in LangManager.updateResources", x);
		}
	}

	private void installActivityCallbacks() {
		if (!(ctx instanceof Application)) {
			return;
		}
		((Application) ctx).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				liveActivities.put(activity, Boolean.TRUE);
				String iso = getLangIsoCode();
				if (iso != null) {
					updateResources(activity.getResources(), new Locale(iso));
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				liveActivities.remove(activity);
			}

			@Override public void onActivityStarted(Activity activity) { }
			@Override public void onActivityResumed(Activity activity) { }
			@Override public void onActivityPaused(Activity activity) { }
			@Override public void onActivityStopped(Activity activity) { }
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
		});
	}

	private boolean isSupported(String iso) {
		if (iso == null || iso.length() == 0) {
			return false;
		}
		for (LanguageBean lb : supportedLanguages) {
			if (iso.equals(lb.getIso_code())) {
				return true;
			}
		}
		return false;
	}

	private int getAppResId(String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	private List<LanguageBean> loadSupportedLanguages() {
		List<LanguageBean> res = new ArrayList<LanguageBean>();
		try {
			Resources r = ctx.getResources();
			String[] codes = r.getStringArray(getAppResId("supported_languages_iso_codes", "array"));
			String[] names = r.getStringArray(getAppResId("supported_languages_names", "array"));
			for (int i = 0; i < codes.length; i++) {
				String name = i < names.length ? names[i] : codes[i];
				res.add(new LanguageBean(codes[i], name));
			}
		} catch (Throwable x) {
			L.warn("x in LangManager.loadSupportedLanguages", x);
		}
		return Collections.unmodifiableList(res);
	}

	private String loadDefLangIsoCode() {
		String res = null;
		try {
			res = ctx.getResources().getString(getAppResId("def_language_id", "string"));
		} catch (Throwable x) {
			L.warn("x in LangManager.loadDefLangIsoCode", x);
		}
		if (res == null || res.length() == 0) {
			res = supportedLanguages.isEmpty() ? "en" : supportedLanguages.get(0).getIso_code();
		}
		return res;
	}
}
