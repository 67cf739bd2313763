/*
 * Stand-in for cn.sharesdk.system.email.Email (ShareSDK's system e-mail platform, not served here).
 * Only its NAME and getName, which WebActivity compares.
 */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
	public static final String NAME = "Email";

	@Override
	public String getName() {
		return NAME;
	}
}
