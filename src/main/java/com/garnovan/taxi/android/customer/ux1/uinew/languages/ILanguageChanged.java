package com.garnovan.taxi.android.customer.ux1.uinew.languages;

/**
 * Told after the user picked another app language in a language selector.
 */
public interface ILanguageChanged {

	void languageChanged();

}
