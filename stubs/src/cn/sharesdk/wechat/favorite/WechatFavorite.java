/*
 * Stand-in for cn.sharesdk.wechat.favorite.WechatFavorite (ShareSDK's WeChat favorites platform, not served here).
 * Only its NAME and getName, which WebActivity compares.
 */
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
	public static final String NAME = "WechatFavorite";

	@Override
	public String getName() {
		return NAME;
	}
}
