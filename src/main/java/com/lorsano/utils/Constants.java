/*
 * Process-wide static settings shared across screens: display sizes, the version name sent with
 * requests, the data and temporary folder paths, and the countries whose places were already
 * loaded in this run.
 */
package com.lorsano.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 全局常量：屏幕尺寸、版本号、文件目录
 */
public class Constants {

	// Filled once by BaseActivity.onCreate from the display metrics.
	public static int screenWidth;
	public static int screenHeight;
	public static int carPicWidth;
	public static int carPicHeight;

	// 版本号，每个请求都带上（AlamoClient.getInitRequestParams）
	public static String VERSIONNAME;

	// Folders under the app's external files folder, each ending in "/"; set by CHTApplication.onCreate.
	public static String DATA_PATH;
	public static String TEMP_PATH;

	// 本次启动后已从服务器加载过地点的国家
	public static Set<String> country_set4hasLoadData = new HashSet<>();
}
