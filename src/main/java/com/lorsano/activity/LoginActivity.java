/*
 * If a token is already stored, forwards straight to MainActivity. Otherwise it takes an account
 * and password, posts them through AlamoClient, and on a JSON object reply stores a new UserInfo
 * before forwarding. Either way this activity finishes, so Back from the main screen does not come
 * back here.
 */
package com.lorsano.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.achillesl.lorsano.R;
import com.lorsano.database.UserInfo;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动页：已保存token时直接进入主界面，否则显示登录表单
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEt_account;
	private EditText mEt_password;
	private Button mBtn_login;

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	void initView() {
		// 已登录过，跳过登录表单
		if (!TextUtils.isEmpty(dbHelper.getUserToken())) {
			gotoMainActivity();
			// Returning here means the form views are never bound on this path, and mEt_account
			// and the other fields stay null.
			return;
		}
		mEt_account = (EditText) findViewById(R.id.et_account);
		mEt_password = (EditText) findViewById(R.id.et_password);
		mBtn_login = (Button) findViewById(R.id.btn_login);
		mBtn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the account is trimmed; the password is sent exactly as typed, so spaces count.
		final String account = mEt_account.getText().toString().trim();
		String password = mEt_password.getText().toString();
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showMsg(context, R.string.string_login_input_account);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showMsg(context, R.string.string_login_input_password);
		} else {
			login(account, password);
		}
	}

	private void login(final String account, String password) {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("account", account);
		requestParams.add("password", password);
		AlamoClient.post(context, "https://www.agency-site.example/mob/user/login.htm", requestParams, new AlamoResponseHandler(context) {
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				// 保存账号、token和登录时间（秒）
				dbHelper.add_UserInfo2DB(new UserInfo(null, account, jsonObject.optString("token"), System.currentTimeMillis() / 1000));
				gotoMainActivity();
			}

			// Array and empty replies do nothing, so the user stays on the form.
			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
			}

			@Override
			protected void onAlamoSuccessEmpty() {
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				showProgressDialog(R.string.string_login_dialog);
			}
		});
	}

	private void gotoMainActivity() {
		startActivity(new Intent(context, MainActivity.class));
		// Finishing keeps the login screen out of the back stack.
		finish();
	}
}
