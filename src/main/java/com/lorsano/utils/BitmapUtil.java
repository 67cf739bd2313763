/*
 * Two independent bitmap helpers: one decodes an image from the app's assets, and the other
 * returns a scaled copy drawn through a Matrix.
 */
package com.lorsano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 读取 assets 中的图片，失败返回 null
	 */
	public static Bitmap getBitmapFromAssetsFile(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// The finally block closes the asset stream whatever decodeStream does, and a null
				// result from decodeStream is returned unchanged.
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按比例缩放，例如 0.2f 得到宽高各为原来五分之一的图
	 */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
