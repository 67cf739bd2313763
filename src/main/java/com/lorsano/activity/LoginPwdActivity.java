/*
 * Posts the stored token with the old and new password to the URL from getUpdateUrl. Only an empty
 * success reply counts as done, which shows a toast and finishes. getTitleRes and getUpdateUrl are
 * the hooks a subclass overrides, so the same layout and checks serve more than one password.
 */
package com.lorsano.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改登录密码：输入旧密码和新密码，由服务器校验旧密码。PayPwdActivity 只换标题和地址。
 */
public class LoginPwdActivity extends BaseActionBarActivity {

	private EditText ed_oldPwd;
	private EditText ed_newPwd;

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_login_pwd;
	}

	/**
	 * Package-private so a subclass can replace the title; it is read once, in initView.
	 */
	int getTitleRes() {
		return R.string.string_loginPwd;
	}

	String getUpdateUrl() {
		return "https://www.app-service.example/mob/user/upLoginPwd.htm";
	}

	@Override
	void initView() {
		super.initView();
		ed_oldPwd = (EditText) findViewById(R.id.ed_oldPwd);
		ed_newPwd = (EditText) findViewById(R.id.ed_newPwd);
		setActionBar_Title(getTitleRes());
		setActionBar_RightDrawable(-1);
		setActionBar_RightText(R.string.string_save);
	}

	@Override
	protected void onActionbar_RightText_Click(View v) {
		super.onActionbar_RightText_Click(v);
		String oldPwd = ed_oldPwd.getText().toString();
		String newPwd = ed_newPwd.getText().toString();
		// Both values are sent as typed, without trimming; only emptiness is checked here.
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtils.showMsg(context, R.string.string_pwd_please_input_old);
		} else if (TextUtils.isEmpty(newPwd)) {
			ToastUtils.showMsg(context, R.string.string_pwd_please_input_new);
		} else {
			closeKeyBoard(ed_newPwd);
			updatePwd(oldPwd, newPwd);
		}
	}

	private void updatePwd(String oldPwd, String newPwd) {
		RequestParams params = AlamoClient.getInitRequestParams();
		params.add("token", dbHelper.getUserToken());
		params.add("oldPwd", oldPwd);
		params.add("newPwd", newPwd);
		AlamoClient.post(context, getUpdateUrl(), params, new AlamoResponseHandler(context) {

			// A JSON object or array reply is ignored and the screen stays open; only
			// onAlamoSuccessEmpty closes it.
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
			}

			@Override
			protected void onAlamoSuccessEmpty() {
				ToastUtils.showMsg(context, R.string.string_pwd_change_success);
				finish();
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				showProgressDialog(R.string.string_dialog_update);
			}
		});
	}
}
