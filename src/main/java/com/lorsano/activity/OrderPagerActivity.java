/*
 * Receives the chosen CarInfoBean and a SearchInfoBean summary as Parcelable extras and shows them
 * read-only. The action bar's right text checks the name and email and then posts a booking. On a
 * JSON object reply it clears the search page through an EventBus notice, opens
 * OrderDetailActivity with the returned bId, and finishes.
 */
package com.lorsano.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.bean.CarInfoBean;
import com.lorsano.bean.SearchInfoBean;
import com.lorsano.eventbusBean.EventBus_Notice;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order page for the car tapped in CarTypeListActivity: shows the car and the search summary, takes
 * the driver's name and an email, and books from the action bar's right text.
 */
public class OrderPagerActivity extends BaseActionBarActivity {
	private CarInfoBean carInfoBean;
	private SearchInfoBean searchInfoBean;

	private TextView mTv_car_title;
	private TextView mTv_car_detail;
	private TextView mTv_car_proxy_price;
	private TextView mTv_getCar_location;
	private TextView mTv_returnCar_location;
	private TextView mTv_plan;
	private TextView mTv_age;
	private EditText mEd_driver_name;
	private EditText mEd_email;

	@Override
	int getLayoutId() {
		return R.layout.activity_order_pager;
	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		Intent intent = getIntent();
		// Both extras must be present, because bindViews uses them right away.
		carInfoBean = intent.getParcelableExtra("carInfo");
		searchInfoBean = intent.getParcelableExtra("searchInfo");
		bindViews();
		setActionBar_Title(R.string.string_order_pager_actionbar_title);
		setActionBar_RightDrawable(-1);
		setActionBar_RightText(R.string.string_order_pager_book);
	}

	private void bindViews() {
		mTv_car_title = (TextView) findViewById(R.id.tv_car_title);
		mTv_car_detail = (TextView) findViewById(R.id.tv_car_detail);
		mTv_car_proxy_price = (TextView) findViewById(R.id.tv_car_proxy_price);
		mTv_getCar_location = (TextView) findViewById(R.id.tv_getCar_location);
		mTv_returnCar_location = (TextView) findViewById(R.id.tv_returnCar_location);
		mTv_plan = (TextView) findViewById(R.id.tv_plan);
		mTv_age = (TextView) findViewById(R.id.tv_age);
		mEd_driver_name = (EditText) findViewById(R.id.ed_driver_name);
		mEd_email = (EditText) findViewById(R.id.ed_email);

		mTv_car_title.setText(carInfoBean.getName());
		mTv_car_detail.setText(carInfoBean.getDesc());
		// The label comes from the format string, followed by the currency and price, each trimmed
		// and joined by one space. For example, " EUR " and "99 " give the label followed by "EUR
		// 99".
		mTv_car_proxy_price.setText(String.format(getString(R.string.string_car_type_proxy_price), carInfoBean.getPriceName())
				+ carInfoBean.getAgent_cur().trim() + " " + carInfoBean.getAgent_price().trim());
		// The place text and the date-time text fill the two placeholders of the pick-up format
		// string; the return line below works the same way.
		mTv_getCar_location.setText(String.format(getString(R.string.string_order_pager_getCar),
				searchInfoBean.str_getCarPlaceTxt, searchInfoBean.str_getCarDateTime_Txt));
		mTv_returnCar_location.setText(String.format(getString(R.string.string_order_pager_returnCar),
				searchInfoBean.str_returnCarPlaceTxt, searchInfoBean.str_returnCarDateTime_Txt));
		mTv_plan.setText(String.format(getString(R.string.string_car_type_plan), searchInfoBean.str_package_Txt));
		mTv_age.setText(String.format(getString(R.string.string_car_type_age), searchInfoBean.str_age_Txt));
	}

	@Override
	protected void onActionbar_RightText_Click(View v) {
		// Both fields are trimmed, so input of only spaces counts as empty; only emptiness is
		// checked.
		String name = mEd_driver_name.getText().toString().trim();
		String email = mEd_email.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showMsg(context, R.string.string_order_pager_please_input_name);
		} else if (TextUtils.isEmpty(email)) {
			ToastUtils.showMsg(context, R.string.string_order_pager_please_input_email);
		} else {
			closeKeyBoard(mEd_email);
			bookCar(name, email);
		}
	}

	private void bookCar(String name, String email) {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		// the batch id of the search that listed this car
		requestParams.add("batchid", searchInfoBean.batchid);
		requestParams.add("carId", carInfoBean.getId());
		requestParams.add("name", name);
		requestParams.add("email", email);
		AlamoClient.post(context, "https://www.car-search.example/mob/car/book.htm", requestParams, new AlamoResponseHandler(context) {
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				ToastUtils.showMsg(context, R.string.string_order_pager_book_success);
				// 预订成功后清空搜索页的已选数据
				EventBus.getDefault().post(new EventBus_Notice(EventBus_Notice.EBNOTICE_CLEAR_SEARCH_PAGE_VALUE));
				// bId is the only extra passed, so OrderDetailActivity takes its opers from the
				// loaded detail alone.
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("bId", jsonObject.optString("bId"));
				startActivity(intent);
				// Finishing drops the form, so Back from the detail does not return to it.
				finish();
			}

			// Array and empty replies leave the form open and show nothing.
			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
			}

			@Override
			protected void onAlamoSuccessEmpty() {
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				showProgressDialog(R.string.string_order_pager_booking);
			}
		});
	}
}
