/*
 * Adapts AsyncHttpClient's JSON callbacks into a smaller set of hooks: the start, finish and
 * cancel callbacks pass straight through, onSuccess unwraps the code and data envelope, and every
 * failure overload ends in onAlamoFailure.
 */
package com.lorsano.utils;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorsano.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 统一处理服务器返回 {"code":0,"msg":"","data":...}：
 * code 为 0 时按 data 的类型回调 onAlamoSuccess / onAlamoSuccessArray / onAlamoSuccessEmpty；
 * 其他 code 提示 msg 后回调 onAlamoFailure；连接失败也回调 onAlamoFailure。
 */
public abstract class AlamoResponseHandler extends JsonHttpResponseHandler {

	private Context context;

	public AlamoResponseHandler(Context context) {
		this.context = context;
	}

	protected abstract void onAlamoSuccess(JSONObject jsonObject);

	protected abstract void onAlamoSuccessArray(JSONArray jsonArray);

	protected abstract void onAlamoSuccessEmpty();

	protected void onAlamoStart() {
	}

	/**
	 * 默认关闭 BaseActivity 的进度框
	 */
	protected void onAlamoFinish() {
		// The library calls onFinish after both success and failure, so this default hides the
		// progress dialog in either case when the context is a BaseActivity.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).hideProgressDialog();
		}
	}

	protected void onAlamoCancel() {
	}

	protected void onAlamoFailure() {
	}

	@Override
	public void onStart() {
		super.onStart();
		onAlamoStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		onAlamoFinish();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		onAlamoCancel();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		if (response == null) {
			onAlamoFailure();
			return;
		}
		// A missing or non-numeric code reads as -1, so such a response is treated as a failure.
		int code = response.optInt("code", -1);
		if (code != 0) {
			// optString gives an empty string when msg is absent, so the toast may show no text.
			ToastUtils.showMsg(context, response.optString("msg"));
			onAlamoFailure();
			return;
		}
		// Data that is missing, JSON null, a string or a number falls through to
		// onAlamoSuccessEmpty.
		Object data = response.opt("data");
		if (data instanceof JSONObject) {
			onAlamoSuccess((JSONObject) data);
		} else if (data instanceof JSONArray) {
			onAlamoSuccessArray((JSONArray) data);
		} else {
			onAlamoSuccessEmpty();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onAlamoFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onAlamoFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onAlamoFailure();
	}
}
