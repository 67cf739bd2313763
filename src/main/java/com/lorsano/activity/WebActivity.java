/*
 * Shows a voucher page in a WebView and lets the user share its link through ShareSDK. initView
 * binds the views and configures the WebView before reading the launch Intent. A missing Intent or
 * type closes the activity, and only Type_voucher loads a page. voucherUrl is made absolute once
 * and then used both for loading and for every share target. On first use the share icon is copied
 * from assets to the SD-card data path, so the share dialog can attach it as a file.
 */
package com.lorsano.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.achillesl.lorsano.R;
import com.lorsano.utils.BitmapUtil;
import com.lorsano.utils.Constants;
import com.lorsano.utils.SDCardUtils;
import com.lorsano.utils.ToastUtils;

import java.io.IOException;

public class WebActivity extends BaseActionBarActivity {
	/**
	 * This is the value expected in the WebActivityType extra, where -1 is the default for a
	 * missing extra.
	 */
	public static final int Type_voucher = 0;

	private WebView mWebview;
	private ProgressBar progressBar;
	private int type = -1;
	/** 凭证 */
	private String voucherUrl = null;
	private String shareIconFileName = "icon_alamo.png";

	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		mWebview = (WebView) findViewById(R.id.webview);
		// The bar stays hidden until the first progress report below 100.
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);

	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		bindViews();
		initWebView();
		getData();
	}

	private void getData() {
		Intent i = getIntent();
		if (i == null) {
			finish();
		} else {
			type = i.getIntExtra("WebActivityType", -1);
			if (type == -1) {
				finish();
			} else {
				// Any other type that is not -1 neither loads a page nor finishes the activity.
				if (type == Type_voucher) {// Voucher
					voucherUrl = i.getStringExtra("VoucherUrl");
					// dealUrl rewrites voucherUrl in place, so the load and later shares both use
					// the absolute form. For example, "/v/12" gets the site origin prefixed.
					dealUrl(voucherUrl);
					webViewLoadUrl(voucherUrl);
					setActionBar_Title(R.string.string_webview_voucher);
					setActionBar_RightDrawable(R.drawable.ic_share);

					// Runs on every open, but copies the icon only when the file is not already on
					// the card.
					createSharePic2SD();

				}
			}
		}
	}

	@Override
	protected void onActionbar_RightBtn_Click(View v) {
		shareVoucher();
	}

	private void initWebView() {
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSupportZoom(true);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress reports can still arrive after finishing has begun, and this check
				// leaves the bar alone in that case.
				if (!isFinishing()) {
					// The bar hides at 100, and the next report below 100 shows it again.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					} else {
						if (progressBar.getVisibility() == View.GONE)
							progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(newProgress);
					}
				}
			}
		});
	}

	private void webViewLoadUrl(String url) {
		// An empty URL shows an error toast instead of loading anything.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showMsg(context, R.string.string_webview_getvoucher_error);
		} else
			mWebview.loadUrl(voucherUrl);
	}

	private void createSharePic2SD() {
		boolean isHaveShareIcon = SDCardUtils.isFileExistsInSDCard(Constants.DATA_PATH, shareIconFileName);
		if (!isHaveShareIcon) {// 不存在
			Bitmap bitmap = BitmapUtil.getBitmapFromAssetsFile(context, shareIconFileName);
			try {
				// A write failure is only printed, and sharing still uses the same image path
				// afterwards.
				SDCardUtils.saveBitmapFile(bitmap, shareIconFileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void dealUrl(String url) {
		voucherUrl = url;
		// Only a leading slash is treated as relative, so absolute and empty values pass through
		// unchanged.
		if (!TextUtils.isEmpty(voucherUrl) && voucherUrl.startsWith("/")) {
			voucherUrl = "https://www.agency-site.example" + voucherUrl;
		}
	}

	/**
	 * 分享服务凭证
	 */
	private void shareVoucher() {
		/* 分享初始化 */
		ShareSDK.initSDK(context);
		// Timeouts are in milliseconds: 5 s to connect and 10 s to read.
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setTitle(getString(R.string.string_webview_shareTitle));
		// This points at the file written by createSharePic2SD.
		oks.setImagePath(Constants.DATA_PATH + shareIconFileName);
		oks.setUrl(voucherUrl);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Email gets the link in its body text and QQ gets it as the title link. The
				// Wechat targets get only the text, and other platforms keep the defaults set
				// above.
				if (platform != null) {
					String name = platform.getName();
					if (Email.NAME.equals(name)) {
						paramsToShare.setText(getString(R.string.string_webview_confirm_book) + "\n\r" + voucherUrl);

					} else if (QQ.NAME.equals(name)) {
						paramsToShare.setTitleUrl(voucherUrl);
						paramsToShare.setText(getString(R.string.string_webview_confirm_book));
					} else if (Wechat.NAME.equals(name) || WechatFavorite.NAME.equals(name)) {
						paramsToShare.setText(getString(R.string.string_webview_confirm_book));
					}

				}
			}
		});
		oks.show(context);
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_web;
	}

}
