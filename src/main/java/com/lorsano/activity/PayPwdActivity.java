/*
 * Gives the password-change flow inherited from LoginPwdActivity its own title and update URL.
 */
package com.lorsano.activity;

import com.achillesl.lorsano.R;

/**
 * 修改支付密码（订单支付时输入的密码），界面与 LoginPwdActivity 相同。
 */
public class PayPwdActivity extends LoginPwdActivity {

	@Override
	int getTitleRes() {
		return R.string.string_payPwd;
	}

	@Override
	String getUpdateUrl() {
		return "https://www.app-service.example/mob/user/upPayPwd.htm";
	}
}
