/*
 * Runs once at process start: it sets the shared data and temp directory paths in Constants and
 * creates both folders, then sets up the global ImageLoader with default settings and
 * LocalDisplay's screen values, so every later screen can use all three.
 */
package com.lorsano.activity;

import android.app.Application;

import com.lorsano.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import in.srain.cube.util.LocalDisplay;

/**
 * 应用入口：文件目录、图片加载、屏幕参数初始化
 */
public class CHTApplication extends Application {

	private static DisplayImageOptions loadCarImageOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		// The paths are filled in before anything else in onCreate, so code that starts afterwards
		// sees Constants.DATA_PATH and TEMP_PATH already set.
		initPaths();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LocalDisplay.init(this);
	}

	// DATA_PATH / TEMP_PATH 位于应用的外部文件目录下，以 "/" 结尾
	private void initPaths() {
		String root = getExternalFilesDir(null).getAbsolutePath();
		Constants.DATA_PATH = root + "/data/";
		Constants.TEMP_PATH = root + "/temp/";
		new File(Constants.DATA_PATH).mkdirs();
		new File(Constants.TEMP_PATH).mkdirs();
	}

	/**
	 * 车型图片的显示参数：内存和磁盘缓存
	 */
	public static DisplayImageOptions getLoadCarImageOptions() {
		// The options are built on the first call and then shared, so every caller gets the same
		// instance.
		if (loadCarImageOptions == null) {
			loadCarImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return loadCarImageOptions;
	}
}
