/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShareTheme (ShareSDK's one-key share, not served
 * here). Only the theme WebActivity sets; the stand-in's share goes through Android's chooser, so
 * the theme changes nothing.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
