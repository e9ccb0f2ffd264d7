/*
 * Maps the phone's default locale to one of two push language constants.
 */
package com.melsatra.dongsdk;

import java.util.Locale;

/**
 * Push settings sent with each push channel.
 */
public class PushInfo {
	public static final int LANGUAGE_CHINESE = 0;
	public static final int LANGUAGE_ENGLISH = 1;

	/**
	 * The language the platform writes push texts in, from the phone's locale.
	 */
	public static int getLanguageType() {
		// Only the language is compared: any Chinese locale, whatever its region, gives 0, and
		// every other locale gives 1.
		return "zh".equals(Locale.getDefault().getLanguage()) ? LANGUAGE_CHINESE : LANGUAGE_ENGLISH;
	}
}
