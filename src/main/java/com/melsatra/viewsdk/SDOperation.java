/*
 * Builds timestamped files under intercom on external storage: dir checks the storage and creates
 * the folder, stamp names the file, and the public methods join the two.
 */
package com.melsatra.viewsdk;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the intercom on external storage: recordings and pictures, one folder per device.
 */
public class SDOperation {
	private static final String ROOT = "intercom";

	private static File dir(String sub) throws IOException {
		// Unmounted storage is not an error: null is returned and each caller passes that null on.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File d = new File(Environment.getExternalStorageDirectory(), ROOT + File.separator + sub);
		// mkdirs creates missing parents too; if the folder cannot be made, this throws rather
		// than returning a path that cannot hold files.
		if (!d.exists() && !d.mkdirs()) {
			throw new IOException("cannot create " + d);
		}
		return d;
	}

	private static String stamp() {
		// Fourteen digits, year down to second, in US digits whatever the phone's locale.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/**
	 * A new recording file for the device, or null when storage is not available.
	 */
	public static File recordAccess(String deviceName) throws IOException {
		File d = dir("record" + File.separator + deviceName);
		return d == null ? null : new File(d, stamp() + ".avi");
	}

	/**
	 * Saves the picture as JPEG under headDir/serialNO and returns its path; null without storage
	 * or picture.
	 */
	public static String captureAccess(String headDir, String serialNO, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return null;
		}
		File d = dir(headDir + File.separator + serialNO);
		if (d == null) {
			return null;
		}
		File f = new File(d, stamp() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Quality 90 of 100; the try closes the stream even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}
}
