/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share dialog, not served
 * here). Only the members WebActivity calls. show() builds the share content from what was set,
 * lets the customize callback change it for the system e-mail platform (Android's share chooser
 * takes the place of the platform grid), then sends it as a text/plain ACTION_SEND through the
 * chooser: subject = title, text = text followed by the link unless the text already holds it.
 * The image path is kept in the content but a plain-text share carries no image.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.email.Email;

public class OnekeyShare {
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private String title;
	private String url;
	private String imagePath;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setUrl(url);
		params.setImagePath(imagePath);
		if (customizeCallback != null) {
			customizeCallback.onShare(new Email(), params);
		}

		String link = !TextUtils.isEmpty(params.getUrl()) ? params.getUrl() : params.getTitleUrl();
		String text = params.getText() == null ? "" : params.getText();
		if (!TextUtils.isEmpty(link) && !text.contains(link)) {
			text = text.isEmpty() ? link : text + "\n" + link;
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
