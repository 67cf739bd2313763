/*
 * Checks for files and writes bitmaps as PNG into the folders held in Constants, so DATA_PATH and
 * TEMP_PATH must be set before either save method is called.
 */
package com.lorsano.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtils {

	public static boolean isFileExistsInSDCard(String dirPath, String fileName) {
		return new File(dirPath, fileName).exists();
	}

	/**
	 * 保存为 PNG 到 Constants.DATA_PATH
	 */
	public static void saveBitmapFile(Bitmap bitmap, String fileName) throws IOException {
		savePng(bitmap, Constants.DATA_PATH, fileName);
	}

	/**
	 * 保存为 PNG 到 Constants.TEMP_PATH
	 */
	public static void saveBitmapFile2TempDir(Bitmap bitmap, String fileName) throws IOException {
		savePng(bitmap, Constants.TEMP_PATH, fileName);
	}

	private static void savePng(Bitmap bitmap, String dirPath, String fileName) throws IOException {
		File dir = new File(dirPath);
		// Missing folders are created first; if they still cannot be made, opening the stream
		// throws IOException to the caller.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// The stream is closed even when compress or flush throws.
			out.close();
		}
	}
}
