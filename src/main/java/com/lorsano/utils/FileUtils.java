/*
 * Turns a file or content Uri into a filesystem path, and deletes files, answering null or false
 * for missing input.
 */
package com.lorsano.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

	/**
	 * file: 直接取路径；content: 查询 MediaStore 的 DATA 列；查不到返回 null
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is handled like a file Uri and its path is returned as is.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return null;
		}
		String path = null;
		// Asks the content resolver for the image DATA column; only the first row is read, and a
		// missing column or empty result leaves path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(index);
			}
			cursor.close();
		}
		return path;
	}

	public static boolean deleteFile(File file) {
		// Short-circuits: a null or absent file returns false without calling delete.
		return file != null && file.exists() && file.delete();
	}
}
