/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (the ShareSDK share service, not served here).
 * Only the members WebActivity calls. There is no share service behind it: initSDK keeps the
 * application context and the timeouts are only kept, since the share goes out through Android's
 * own share intent (see OnekeyShare.show).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;
	private static int connTimeout;
	private static int readTimeout;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	/** Milliseconds; kept only. */
	public static void setConnTimeout(int timeout) {
		connTimeout = timeout;
	}

	/** Milliseconds; kept only. */
	public static void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}
}
