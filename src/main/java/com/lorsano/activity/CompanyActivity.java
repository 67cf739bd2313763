/*
 * Loads the user's company details from the server, shows them in five label/value rows, and lets
 * each value be edited in `InfoChangeActivity`. Tapping the action-bar text posts all five back.
 * The five String fields are the working copy: `updateView` sets them from the fetch,
 * `onActivityResult` overwrites them with edits, and `onClick` and `updateUserInfo` read them.
 * Request codes 0 to 4 tie each edit screen's result to its field.
 */
package com.lorsano.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyActivity extends BaseActionBarActivity implements
		OnClickListener {
	TextView tv_companyName;
	TextView tv_companyCode;
	TextView tv_companyAdress;
	TextView tv_companyPhone;
	TextView tv_companyFax;
	View view_companyName;
	View view_companyCode;
	View view_companyAdress;
	View view_companyPhone;
	View view_companyFax;

	/**
	 * Passed to `startActivityForResult` by `onClick`; `onActivityResult` switches on them to
	 * decide which field the returned "Value" belongs to.
	 */
	private final int RequestCode_CompanyName = 0;
	private final int RequestCode_CompanyCode = 1;
	private final int RequestCode_CompanyAdress = 2;
	private final int RequestCode_CompanyPhone = 3;
	private final int RequestCode_CompanyFax = 4;

	private CompanyInfo companyInfo;

	/**
	 * These stay null until the fetch succeeds or the user edits a row, and `updateUserInfo` sends
	 * whatever they hold at that moment.
	 */
	private String companyName;
	private String companyCode;
	private String companyAddress;
	private String companyPhone;
	private String companyFax;

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		bindViews();

		setActionBar_Title(R.string.string_companyinfo);
		setActionBar_RightDrawable(-1);
		setActionBar_RightText(R.string.string_save);

		// Called after `bindViews` because its success callback writes straight into the value
		// text views.
		getCompanyInfo();
	}

	private void bindViews() {
		view_companyName = findViewById(R.id.view_companyName);
		view_companyCode = findViewById(R.id.view_companyCode);
		view_companyAdress = findViewById(R.id.view_companyAdress);
		view_companyPhone = findViewById(R.id.view_companyPhone);
		view_companyFax = findViewById(R.id.view_companyFax);

		((TextView) view_companyName.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_company_name));
		((TextView) view_companyCode.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_company_code));
		((TextView) view_companyAdress.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_company_address));
		((TextView) view_companyPhone.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_company_phone));
		((TextView) view_companyFax.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_company_fax));

		tv_companyName = (TextView) view_companyName
				.findViewById(R.id.tv_value);
		tv_companyCode = (TextView) view_companyCode
				.findViewById(R.id.tv_value);
		tv_companyAdress = (TextView) view_companyAdress
				.findViewById(R.id.tv_value);
		tv_companyPhone = (TextView) view_companyPhone
				.findViewById(R.id.tv_value);
		tv_companyFax = (TextView) view_companyFax.findViewById(R.id.tv_value);

		view_companyName.setOnClickListener(this);
		view_companyCode.setOnClickListener(this);
		view_companyAdress.setOnClickListener(this);
		view_companyPhone.setOnClickListener(this);
		view_companyFax.setOnClickListener(this);
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_company;
	}

	/**
	 * 获取公司信息
	 */
	private void getCompanyInfo() {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		// The user token from `dbHelper` is added to the base parameters so the server can
		// identify whose company is requested.
		requestParams.add("token", dbHelper.getUserToken());
		AlamoClient.post(context,
				"https://www.carrental.example/mob/agent/companyinfo.htm",
				requestParams,
				new AlamoResponseHandler(context) {

					@Override
					protected void onAlamoSuccess(JSONObject jsonObject) {
						companyInfo = getCompanyInfoBean(jsonObject);
						updateView(companyInfo);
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
						showProgressDialog(R.string.string_dialog_getDataNow);
					}
				});
	}

	@Override
	protected void onActionbar_RightText_Click(View v) {
		super.onActionbar_RightText_Click(v);
		updateUserInfo();
	}

	/**
	 * 上传更改的信息
	 */
	private void updateUserInfo() {
		// All five fields are sent every time, whether or not they were edited.
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		requestParams.add("companyName", companyName);
		requestParams.add("companyCode", companyCode);
		requestParams.add("companyAddress", companyAddress);
		requestParams.add("companyPhone", companyPhone);
		requestParams.add("companyFax", companyFax);
		AlamoClient.post(context,
				"https://www.carrental.example/mob/agent/upcompanyinfo.htm",
				requestParams,
				new AlamoResponseHandler(context) {
					@Override
					protected void onAlamoSuccess(JSONObject jsonObject) {

					}

					@Override
					protected void onAlamoSuccessArray(JSONArray jsonArray) {

					}

					@Override
					protected void onAlamoSuccessEmpty() {
						ToastUtils.showMsg(CompanyActivity.this.context,
								R.string.string_changeText_success);
						finish();
					}

					@Override
					protected void onAlamoStart() {
						super.onAlamoStart();
						showProgressDialog(R.string.string_dialog_update);
					}
				});
	}

	private CompanyInfo getCompanyInfoBean(JSONObject jsonObject) {
		// Gson copies JSON keys onto `CompanyInfo` fields of the same name; for example,
		// "companyFax" fills `companyFax`, and missing keys leave their fields null.
		return new Gson().fromJson(jsonObject.toString(), CompanyInfo.class);
	}

	private void updateView(CompanyInfo companyInfo) {
		companyName = companyInfo.companyName;
		companyCode = companyInfo.companyCode;
		companyAddress = companyInfo.companyAddress;
		companyPhone = companyInfo.companyPhone;
		companyFax = companyInfo.companyFax;

		tv_companyName.setText(companyName);
		tv_companyCode.setText(companyCode);
		tv_companyAdress.setText(companyAddress);
		tv_companyPhone.setText(companyPhone);
		tv_companyFax.setText(companyFax);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit keeps the field's previous value.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case RequestCode_CompanyName:
			companyName = data.getStringExtra("Value");
			tv_companyName.setText(companyName);
			break;
		case RequestCode_CompanyCode:
			companyCode = data.getStringExtra("Value");
			tv_companyCode.setText(companyCode);
			break;
		case RequestCode_CompanyAdress:
			companyAddress = data.getStringExtra("Value");
			tv_companyAdress.setText(companyAddress);
			break;
		case RequestCode_CompanyPhone:
			companyPhone = data.getStringExtra("Value");
			tv_companyPhone.setText(companyPhone);
			break;
		case RequestCode_CompanyFax:
			companyFax = data.getStringExtra("Value");
			tv_companyFax.setText(companyFax);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Every row opens the same edit screen with `ChangeType` 0. `TextType` is 2 for name and
		// address and 0 for code, phone and fax.
		Intent intent = new Intent(context, InfoChangeActivity.class);
		intent.putExtra("ChangeType", 0);
		// Only the five rows register this listener, so each click matches a case; the default of
		// 0 equals `RequestCode_CompanyName`.
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.view_companyName:
			intent.putExtra("TitleName",
					getString(R.string.string_changeText_changeCompanyName));
			intent.putExtra("Value", companyName);
			intent.putExtra("TextType", 2);
			requestCode = RequestCode_CompanyName;
			break;
		case R.id.view_companyCode:
			intent.putExtra("TitleName",
					getString(R.string.string_changeText_changeCompanyCode));
			intent.putExtra("Value", companyCode);
			intent.putExtra("TextType", 0);
			requestCode = RequestCode_CompanyCode;
			break;
		case R.id.view_companyAdress:
			intent.putExtra("TitleName",
					getString(R.string.string_changeText_changeCompanyAdress));
			intent.putExtra("Value", companyAddress);
			intent.putExtra("TextType", 2);
			requestCode = RequestCode_CompanyAdress;
			break;
		case R.id.view_companyPhone:
			intent.putExtra("TitleName",
					getString(R.string.string_changeText_changeCompanyPhone));
			intent.putExtra("Value", companyPhone);
			intent.putExtra("TextType", 0);
			requestCode = RequestCode_CompanyPhone;
			break;
		case R.id.view_companyFax:
			intent.putExtra("TitleName",
					getString(R.string.string_changeText_changeCompanyFax));
			intent.putExtra("Value", companyFax);
			intent.putExtra("TextType", 0);
			requestCode = RequestCode_CompanyFax;
			break;
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Target of the Gson parse; its field names must match the keys in the server's response.
	 */
	class CompanyInfo {
		String companyName;
		String companyCode;
		String companyAddress;
		String companyPhone;
		String companyFax;
	}
}
