/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ (ShareSDK's QQ platform, not served here).
 * Only its NAME and getName, which WebActivity compares.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
