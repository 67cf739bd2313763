/*
 * Shows the signed-in user's profile as five labelled rows, lets each row be edited in a separate
 * screen, and posts the edited values back. initView binds the rows and then requests the profile.
 * The success handler parses the JSON with Gson into UserInfo and copies it into the name, cname,
 * sex, phone and qqNum fields, which then act as the working copy. Tapping a row starts
 * InfoChangeActivity with the current value and a request code, and onActivityResult writes the
 * returned value into that field and its row. The action-bar save button sends all five fields
 * together.
 */
package com.lorsano.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	/**
	 * Gson fills these fields by matching them to the JSON keys of the profile response, so
	 * renaming one stops that key from being read.
	 */
	class UserInfo {
		public String name;
		public String cname;
		/**
		 * A value of 0 is displayed with the women string, and any other value with the man
		 * string.
		 */
		public int sex;
		public String phone;
		public String qqNum;
	}

	private View view_englishName;
	private View view_chineseName;
	private View view_sex;
	private View view_phone;
	private View view_qq;
	private TextView tv_englishName;
	private TextView tv_chineseName;
	private TextView tv_sex;
	private TextView tv_phone;
	private TextView tv_qq;
	/**
	 * 返回码
	 */
	private final int RequestCode_EnglistName = 0, RequestCode_ChineseName = 1,
			RequestCode_Sex = 2, RequestCode_Phone = 3, RequestCode_QQ = 4;

	/**
	 * Stays null until the first profile response is parsed, and updateUserInfo checks it to
	 * refuse a save before then.
	 */
	private UserInfo userInfo;
	/**
	 * 数据保存
	 */
	private String name, cname, phone, qqNum;
	/**
	 * These hold the current edits: they are seeded from userInfo, changed by onActivityResult,
	 * and sent by updateUserInfo in place of userInfo.
	 */
	private int sex;

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		// bindViews has to run before getUserInfo, because the response handler writes into the
		// TextViews that bindViews looks up.
		super.initView();
		bindViews();
		setActionBar_RightDrawable(-1);
		setActionBar_RightText(R.string.string_save);
		setActionBar_Title(R.string.string_userinfo);
		getUserInfo();
	}

	/**
	 * Each row is a layout with its own tv_name label and tv_value text, so the same ids are
	 * looked up inside each row view rather than on the activity.
	 */
	private void bindViews() {
		view_englishName = findViewById(R.id.view_englishName);
		view_chineseName = findViewById(R.id.view_chineseName);
		view_sex = findViewById(R.id.view_sex);
		view_phone = findViewById(R.id.view_phone);
		view_qq = findViewById(R.id.view_qq);
		((TextView) view_englishName.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_userinfo_englist_name));
		((TextView) view_chineseName.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_userinfo_chinese_name));
		((TextView) view_sex.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_userinfo_sex));
		((TextView) view_phone.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_userinfo_phone));
		((TextView) view_qq.findViewById(R.id.tv_name))
				.setText(getString(R.string.string_userinfo_qq));
		tv_englishName = (TextView) view_englishName.findViewById(R.id.tv_value);
		tv_chineseName = (TextView) view_chineseName.findViewById(R.id.tv_value);
		tv_sex = (TextView) view_sex.findViewById(R.id.tv_value);
		tv_phone = (TextView) view_phone.findViewById(R.id.tv_value);
		tv_qq = (TextView) view_qq.findViewById(R.id.tv_value);

		// All five rows share this activity as their listener, and onClick tells them apart by
		// view id.
		view_englishName.setOnClickListener(this);
		view_chineseName.setOnClickListener(this);
		view_sex.setOnClickListener(this);
		view_phone.setOnClickListener(this);
		view_qq.setOnClickListener(this);

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		RequestParams params = AlamoClient.getInitRequestParams();
		// The stored token identifies the user to the server, and the save request sends the same
		// token.
		params.add("token", dbHelper.getUserToken());
		AlamoClient.post(context, "https://www.agency-site.example/mob/agent/userinfo.htm", params,
				new AlamoResponseHandler(context) {
					@Override
					protected void onAlamoSuccess(JSONObject response) {
						// Only a JSON object response fills the profile. An array or empty
						// response leaves userInfo null, so a later save returns without sending.
						userInfo = getUserInfoBean(response);
						updateView(userInfo);
					}

					@Override
					protected void onAlamoSuccessArray(JSONArray response) {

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
	 * 保存用户信息
	 */
	private void updateUserInfo() {
		// Nothing is saved until the profile has loaded, so the unknown fields are not overwritten.
		if (userInfo == null) {
			return;
		}
		RequestParams params = AlamoClient.getInitRequestParams();
		params.add("token", dbHelper.getUserToken());
		params.add("name", name);
		params.add("cname", cname);
		// The sex value is sent as a decimal string, for example 1 becomes "1".
		params.add("sex", sex + "");
		params.add("phone", phone);
		params.add("qqNum", qqNum);
		AlamoClient.post(context, "https://www.agency-site.example/mob/agent/upuserinfo.htm", params,
				new AlamoResponseHandler(context) {

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(R.string.string_dialog_update);
					}

					@Override
					protected void onAlamoSuccessEmpty() {
					}

					@Override
					protected void onAlamoSuccessArray(JSONArray response) {

					}

					@Override
					protected void onAlamoSuccess(JSONObject response) {
						// Only a JSON object response is reported as success; empty and array
						// responses show no message.
						ToastUtils.showMsg(UserInfoActivity.this.context,
								R.string.string_changeText_success);
					}
				});
	}

	private void updateView(UserInfo userInfo) {
		// Copying the values into the fields makes later edits and saves start from what the
		// server returned.
		name = userInfo.name;
		cname = userInfo.cname;
		sex = userInfo.sex;
		phone = userInfo.phone;
		qqNum = userInfo.qqNum;

		tv_englishName.setText(userInfo.name);
		tv_chineseName.setText(userInfo.cname);
		tv_sex.setText(userInfo.sex == 0 ? getString(R.string.string_changeText_women)
				: getString(R.string.string_changeText_man));
		tv_phone.setText(userInfo.phone);
		tv_qq.setText(userInfo.qqNum);
	}

	/**
	 * Converts to text first because Gson parses strings, not org.json objects. Keys missing from
	 * the JSON leave the String fields null and sex 0.
	 */
	private UserInfo getUserInfoBean(JSONObject jsonObject) {
		return new Gson().fromJson(jsonObject.toString(), UserInfo.class);
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_userinfo;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(context, InfoChangeActivity.class);
		// Every handled case overwrites this, and the default case returns before anything is
		// launched.
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.view_englishName:
			requestCode = RequestCode_EnglistName;
			// Text rows send ChangeType 0 with a TextType: 2 for both names, 1 for phone and 0 for
			// QQ. The sex row sends ChangeType 1 with an int Value and no TextType.
			i.putExtra("ChangeType", 0);
			i.putExtra("TitleName", getString(R.string.string_changeText_changeEnglistName));
			i.putExtra("Value", name);
			i.putExtra("TextType", 2);
			break;
		case R.id.view_chineseName:
			requestCode = RequestCode_ChineseName;
			i.putExtra("ChangeType", 0);
			i.putExtra("TitleName", getString(R.string.string_changeText_changeChineseName));
			i.putExtra("Value", cname);
			i.putExtra("TextType", 2);
			break;
		case R.id.view_sex:
			requestCode = RequestCode_Sex;
			i.putExtra("ChangeType", 1);
			i.putExtra("TitleName", getString(R.string.string_changeText_changeSex));
			i.putExtra("Value", sex);
			break;
		case R.id.view_phone:
			requestCode = RequestCode_Phone;
			i.putExtra("ChangeType", 0);
			i.putExtra("TitleName", getString(R.string.string_changeText_changePhone));
			i.putExtra("Value", phone);
			i.putExtra("TextType", 1);
			break;
		case R.id.view_qq:
			requestCode = RequestCode_QQ;
			i.putExtra("ChangeType", 0);
			i.putExtra("TitleName", getString(R.string.string_changeText_changeQQ));
			i.putExtra("Value", qqNum);
			i.putExtra("TextType", 0);
			break;
		default:
			return;
		}
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves both the field and its row unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RequestCode_EnglistName:// 英文名
				name = data.getStringExtra("Value");
				tv_englishName.setText(name);
				break;
			case RequestCode_ChineseName:// 中文名
				cname = data.getStringExtra("Value");
				tv_chineseName.setText(cname);
				break;
			case RequestCode_Phone:// 手机号
				phone = data.getStringExtra("Value");
				tv_phone.setText(phone);
				break;
			case RequestCode_Sex:// 性别
				// The current sex is passed as the default, so a result without an int Value keeps
				// it.
				sex = data.getIntExtra("Value", sex);
				tv_sex.setText(sex == 0 ? getString(R.string.string_changeText_women)
						: getString(R.string.string_changeText_man));
				break;
			case RequestCode_QQ:// qq号
				qqNum = data.getStringExtra("Value");
				tv_qq.setText(qqNum);
				break;
			}
		}
	}

}
