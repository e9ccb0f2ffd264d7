/*
 * Matches the lowercased Build.MANUFACTURER against vendor names.
 */
package com.melsatra.util;

import android.os.Build;

/**
 * Which vendor system the phone runs, from its manufacturer (each has its own push service).
 */
public class AndtoidRomUtil {
	public static boolean isEMUI() {
		return is("huawei") || is("honor");
	}

	public static boolean isMIUI() {
		return is("xiaomi") || is("redmi");
	}

	public static boolean isFlyme() {
		return is("meizu");
	}

	private static boolean is(String maker) {
		// Substring match after lowercasing, so "HUAWEI" or "Honor" both make isEMUI true; a null
		// manufacturer gives false.
		return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(maker);
	}
}
