package com.garnovan.taxi.android.lib.resolver_v2.impl;

/**
 * Bulgarian Cyrillic to Latin, by the streamlined system of the Bulgarian transliteration law
 * (e.g. "улица" -> "ulitsa", "булевард" -> "bulevard", "Щастие" -> "Shtastie"). The ending "ия"
 * of a word becomes "ia". Characters outside the Bulgarian alphabet are kept as they are.
 */
class BulgarianTransliterationConstants {

	// а б в г д е ж з и й к л м н о п р с т у ф х ц ч ш щ ъ ь ю я
	private static final String BG_LOWER = "\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043A\u043B\u043C\u043D\u043E\u043F\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044A\u044C\u044E\u044F";
	private static final String[] LATIN = {
		"a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sht", "a", "y", "yu", "ya"
	};

	private static final char BG_I = '\u0438';  // и
	private static final char BG_YA = '\u044F'; // я

	static String transliterate_bg_string(String s) {
		if (s == null) {
			return null;
		}
		int n = s.length();
		StringBuilder res = new StringBuilder(n + 8);
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			char lc = Character.toLowerCase(c);
			int idx = BG_LOWER.indexOf(lc);
			if (idx < 0) {
				res.append(c);
				continue;
			}
			String lat = LATIN[idx];
			// "ия" at the end of a word: the "я" becomes "a"
			if (lc == BG_YA && i > 0 && Character.toLowerCase(s.charAt(i - 1)) == BG_I && isWordEnd(s, i + 1)) {
				lat = "a";
			}
			if (Character.isUpperCase(c)) {
				boolean allCaps = (i + 1 < n && Character.isUpperCase(s.charAt(i + 1)))
						|| (i > 0 && Character.isUpperCase(s.charAt(i - 1)) && (i + 1 >= n || !Character.isLetter(s.charAt(i + 1))));
				lat = allCaps ? lat.toUpperCase() : Character.toUpperCase(lat.charAt(0)) + lat.substring(1);
			}
			res.append(lat);
		}
		return res.toString();
	}

	private static boolean isWordEnd(String s, int pos) {
		return pos >= s.length() || !Character.isLetter(s.charAt(pos));
	}
}
