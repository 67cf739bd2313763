/*
 * Shows the user-center menu, where each row opens another screen and the title row supports back
 * and logout. The header picture comes from a locally saved file when one decodes. Otherwise a
 * common-data request supplies its URL, the image loader displays it, and the loaded bitmap is
 * saved so later visits skip the network. Logout asks for confirmation and posts the token. Only
 * on success does it clear the local database, the saved picture and the cached country set, then
 * exit the other activities and open the login screen.
 */
package com.lorsano.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoAcitivityManger;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.Constants;
import com.lorsano.utils.SDCardUtils;
import com.lorsano.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView tv_back;
	private TextView mTv_title;
	private ImageView mIv_userShow_pic;
	private View view_companyInfo;
	private View view_userInfo;
	private View view_rentCarOrder;
	private View view_AccountManget;
	private View view_LoginPwd;
	private View view_PayPwd;
	private TextView mTv_logOut;

	/**
	 * The same file name is used for reading, saving and deleting the local header picture.
	 */
	private final String HeadImageName = "headpic.png";

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_user_center;
	}

	@Override
	void initView() {
		bindViews();
	}

	private void bindViews() {
		tv_back = (ImageView) findViewById(R.id.tv_back);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mIv_userShow_pic = (ImageView) findViewById(R.id.iv_userShow_pic);
		mTv_logOut = (TextView) findViewById(R.id.tv_logOut);

		view_rentCarOrder = findViewById(R.id.view_rentCarOrder);
		view_AccountManget = findViewById(R.id.view_AccountManget);
		view_userInfo = findViewById(R.id.view_userInfo);
		view_companyInfo = findViewById(R.id.view_companyInfo);
		view_LoginPwd = findViewById(R.id.view_LoginPwd);
		view_PayPwd = findViewById(R.id.view_PayPwd);

		view_rentCarOrder.setOnClickListener(this);
		view_AccountManget.setOnClickListener(this);
		view_userInfo.setOnClickListener(this);
		view_companyInfo.setOnClickListener(this);
		view_LoginPwd.setOnClickListener(this);
		view_PayPwd.setOnClickListener(this);
		mTv_logOut.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		((TextView) view_rentCarOrder.findViewById(R.id.tv_name)).setText(R.string.string_car_record_actionbar_title);
		((TextView) view_AccountManget.findViewById(R.id.tv_name)).setText(R.string.string_accounts_manage);
		((TextView) view_userInfo.findViewById(R.id.tv_name)).setText(R.string.string_userinfo);
		((TextView) view_companyInfo.findViewById(R.id.tv_name)).setText(R.string.string_companyinfo);
		((TextView) view_LoginPwd.findViewById(R.id.tv_name)).setText(R.string.string_loginPwd);
		((TextView) view_PayPwd.findViewById(R.id.tv_name)).setText(R.string.string_payPwd);
		mTv_logOut.setText(R.string.string_menu_logout);

		mTv_title.setText(R.string.string_userCenter);

		// `BitmapFactory.decodeFile` returns null when the file is missing or cannot be decoded,
		// and that is the case that falls back to the network.
		Bitmap bitmap_headpic = getHeadImageLocal();
		if (bitmap_headpic != null) {
			mIv_userShow_pic.setImageBitmap(bitmap_headpic);
		} else {
			// INVISIBLE keeps the picture's layout space until a downloaded image is shown.
			mIv_userShow_pic.setVisibility(View.INVISIBLE);
			getHeadPic();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_LoginPwd:
			gotoItemActivity(LoginPwdActivity.class);
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.view_rentCarOrder:
			gotoItemActivity(RecordInfoListActivity.class);
			break;
		case R.id.view_AccountManget:
			gotoItemActivity(AccountMangerActivity.class);
			break;
		case R.id.view_userInfo:
			gotoItemActivity(UserInfoActivity.class);
			break;
		case R.id.view_companyInfo:
			gotoItemActivity(CompanyActivity.class);
			break;
		case R.id.view_PayPwd:
			gotoItemActivity(PayPwdActivity.class);
			break;
		case R.id.tv_logOut:
			showLogOut();
			break;
		}
	}

	private void getHeadPic() {
		// Sent without parameters, so no token is included.
		AlamoClient.post(context, "http://www.app-service.example/mob/common/commonList.htm", null,
				new AlamoResponseHandler(context) {

					@Override
					protected void onAlamoSuccess(JSONObject jsonObject) {
						// `optString` yields an empty string when the key is absent, so no image
						// request is made in that case.
						String headpic_url = jsonObject.optString("accTopPic");
						if (!TextUtils.isEmpty(headpic_url)) {
							updateHeadPic(headpic_url);
						}
					}

					@Override
					protected void onAlamoSuccessArray(JSONArray jsonArray) {
					}

					@Override
					protected void onAlamoSuccessEmpty() {
					}

				});
	}

	private void updateHeadPic(String url) {
		// A relative path is prefixed with the service host, for example "/a.png" becomes host +
		// "/a.png".
		if (url.startsWith("/")) {
			url = "http://www.app-service.example" + url;
		}
		mIv_userShow_pic.setVisibility(View.VISIBLE);
		// Only a completed load matters here, because it saves the bitmap for the next visit.
		imageLoader.displayImage(url, mIv_userShow_pic, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				saveHeadImage2Local(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	private Bitmap getHeadImageLocal() {
		return BitmapFactory.decodeFile(Constants.DATA_PATH + HeadImageName);
	}

	private void saveHeadImage2Local(Bitmap bitmap) {
		// A failed save is only logged, and the picture stays on screen.
		if (bitmap != null)
			try {
				SDCardUtils.saveBitmapFile(bitmap, HeadImageName);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	private void showLogOut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_logout_sure);
		// A null listener just dismisses the dialog.
		builder.setNegativeButton(R.string.string_dialog_cancel, null);
		builder.setPositiveButton(R.string.string_dialog_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try2LogOut();
			}
		});
		builder.create().show();
	}

	private void try2LogOut() {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		AlamoClient.post(context, "https://www.app-service.example/mob/user/logout.htm", requestParams, new AlamoResponseHandler(context) {

			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				ToastUtils.showMsg(context, R.string.string_toast_loginOut_success);
				// Local cleanup runs only after the server confirms the logout.
				gotoLoginActivity();
			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
			}

			@Override
			protected void onAlamoSuccessEmpty() {
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				showProgressDialog(R.string.string_dialog_logout);
			}
		});
	}

	private void gotoLoginActivity() {
		// Clears the local database, the saved picture and the cached country set so the next
		// login starts fresh. Then it calls `exit_exceptItself`, starts the login screen and
		// finishes this activity.
		dbHelper.deleteAllData();
		new File(Constants.DATA_PATH + HeadImageName).delete();
		Constants.country_set4hasLoadData.clear();
		AlamoAcitivityManger.getInstance().exit_exceptItself();
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Plain start with no result expected.
	 */
	private void gotoItemActivity(Class classes) {
		Intent intent = new Intent(context, classes);
		startActivity(intent);
	}

}
