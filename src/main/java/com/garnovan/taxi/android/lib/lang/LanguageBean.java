package com.garnovan.taxi.android.lib.lang;

/**
 * One supported app language: its ISO code (as stored and sent to the server) and its display
 * name.
 */
public class LanguageBean {

	private final String iso_code;
	private final String language;

	public LanguageBean(String iso_code, String language) {
		this.iso_code = iso_code;
		this.language = language;
	}

	public String getIso_code() {
		return iso_code;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public String toString() {
		return "LanguageBean [" + iso_code + ", " + language + "]";
	}
}
