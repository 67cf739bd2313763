/*
 * Loads the order named by the "bId" extra, parses the reply with Gson into a BookingDetail, and
 * fills the views from it, rebuilding the info rows and the button visibility each time. Paying
 * goes through PopUpWindow_Pay, which calls back try2payWithPwd, and cancelling goes through a
 * confirm dialog. Both post through postChange, and a success there reloads the order.
 * bookingDetail and opers are shared between each reload and the button handlers.
 */
package com.lorsano.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.bean.BookingDetail;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.ToastUtils;
import com.lorsano.widget.PopUpWindow_Pay;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order: loads its BookingDetail and, as its opers allow ("1" pay, "2" cancel), pays it with the
 * pay password or cancels it; a set voucherURL opens the voucher page. Paying or cancelling sets
 * RESULT_OK so that RecordInfoListActivity refreshes.
 */
public class OrderDetailActivity extends BaseActionBarActivity implements View.OnClickListener,
		PopUpWindow_Pay.PayOpt {
	/**
	 * The order id sent with every request from this screen.
	 */
	private String bId;
	/** opers from the records list; the loaded detail's own opers take over once it arrives */
	private String opers;
	/**
	 * Null until the first load succeeds; the pay and voucher handlers read from it.
	 */
	private BookingDetail bookingDetail;
	/**
	 * Kept so that onChanged can dismiss it; set back to null when the window reports that it is
	 * hidden.
	 */
	private PopUpWindow_Pay popUpWindow_pay;

	private TextView mTv_reference_no;
	private TextView mTv_car_title;
	private TextView mTv_get_car;
	private TextView mTv_return_car;
	private TextView mTv_price;
	private TextView mTv_order_status;
	private TextView mTv_pay_status;
	private LinearLayout mLl_info;
	private Button mBtn_pay;
	private Button mBtn_cancel;
	private Button mBtn_voucher;

	@Override
	int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		bId = getIntent().getStringExtra("bId");
		opers = getIntent().getStringExtra("opers");
		bindViews();
		setActionBar_Title(R.string.string_order_detail_actionbar_title);
		setActionBar_RightDrawable(-1);
		getOrderDetail();
	}

	private void bindViews() {
		mTv_reference_no = (TextView) findViewById(R.id.tv_reference_no);
		mTv_car_title = (TextView) findViewById(R.id.tv_car_title);
		mTv_get_car = (TextView) findViewById(R.id.tv_get_car_location);
		mTv_return_car = (TextView) findViewById(R.id.tv_return_car_location);
		mTv_price = (TextView) findViewById(R.id.tv_price);
		mTv_order_status = (TextView) findViewById(R.id.tv_order_status);
		mTv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
		mLl_info = (LinearLayout) findViewById(R.id.ll_info);
		mBtn_pay = (Button) findViewById(R.id.btn_pay);
		mBtn_cancel = (Button) findViewById(R.id.btn_cancel);
		mBtn_voucher = (Button) findViewById(R.id.btn_voucher);
		mBtn_pay.setOnClickListener(this);
		mBtn_cancel.setOnClickListener(this);
		mBtn_voucher.setOnClickListener(this);
	}

	private void getOrderDetail() {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		requestParams.add("bId", bId);
		AlamoClient.post(context, "https://www.app-service.example/mob/car/recordDetail.htm", requestParams, new AlamoResponseHandler(context) {
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				// Gson matches the reply's keys to BookingDetail's field names, and any key that
				// is missing leaves its field null.
				bookingDetail = new Gson().fromJson(jsonObject.toString(), BookingDetail.class);
				updateView(bookingDetail);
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

	private void updateView(BookingDetail detail) {
		// If the reply has null opers, the value from the Intent stays. For example, if the list
		// passed "12" and the reply has no opers, both buttons still show.
		if (detail.opers != null) {
			opers = detail.opers;
		}
		mTv_reference_no.setText(String.format(getString(R.string.string_car_record_reference_no), detail.refNum));
		mTv_car_title.setText(detail.name);
		mTv_get_car.setText(String.format(getString(R.string.string_order_pager_getCar), detail.pickName, detail.pickTime));
		mTv_return_car.setText(String.format(getString(R.string.string_order_pager_returnCar), detail.dropName, detail.dropTime));
		mTv_price.setText(detail.agent_cur + " " + detail.agent_price);
		mTv_order_status.setText(detail.orderStat);
		// A non-empty payAt shows the time the order was paid; otherwise the payment deadline is
		// shown.
		if (!TextUtils.isEmpty(detail.payAt)) {
			mTv_pay_status.setText(String.format(getString(R.string.string_order_detail_paid_at), detail.payAt));
		} else {
			mTv_pay_status.setText(String.format(getString(R.string.string_order_detail_pay_dead), detail.payDead));
		}

		// Cleared first because updateView runs again after every pay or cancel, and the rows
		// would otherwise be added twice.
		mLl_info.removeAllViews();
		// The fixed slots info0 to info5 are walked in order and null ones are skipped, so there
		// are 0 to 6 rows.
		for (BookingDetail.Info info : new BookingDetail.Info[]{detail.info0, detail.info1, detail.info2,
				detail.info3, detail.info4, detail.info5}) {
			if (info != null) {
				mLl_info.addView(generateInfoView(info));
			}
		}

		boolean hasOpers = opers != null;
		// opers is matched by substring, so "1,2" or "12" shows both buttons, and null shows
		// neither.
		mBtn_pay.setVisibility(hasOpers && opers.contains("1") ? View.VISIBLE : View.GONE);
		mBtn_cancel.setVisibility(hasOpers && opers.contains("2") ? View.VISIBLE : View.GONE);
		mBtn_voucher.setVisibility(TextUtils.isEmpty(detail.voucherURL) ? View.GONE : View.VISIBLE);
	}

	private View generateInfoView(BookingDetail.Info info) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_info, null);
		((TextView) view.findViewById(R.id.tv_info_title)).setText(info.getTitle());
		((TextView) view.findViewById(R.id.tv_info_desc)).setText(info.getDesc());
		StringBuilder data = new StringBuilder();
		if (info.getData() != null) {
			for (BookingDetail.Data item : info.getData()) {
				// Items are joined by newlines with none before the first, so items a, b and c
				// give "a\nb\nc"; null data leaves the text empty.
				data.append(data.length() > 0 ? "\n" : "").append(item.getsTxt());
			}
		}
		((TextView) view.findViewById(R.id.tv_info_data)).setText(data);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pay:
				showPayWindow();
				break;
			case R.id.btn_cancel:
				showCancelDialog();
				break;
			case R.id.btn_voucher:
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("WebActivityType", WebActivity.Type_voucher);
				intent.putExtra("VoucherUrl", bookingDetail.voucherURL);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void showPayWindow() {
		// A new window is made on each tap, and setPayOpt sends its callbacks to this activity.
		popUpWindow_pay = new PopUpWindow_Pay(this);
		popUpWindow_pay.setPayOpt(this);
		popUpWindow_pay.setInitValue(dbHelper.getUserAccountName(), bookingDetail.agent_cur, bookingDetail.agent_price);
		// The action bar view supplies the window token, and Gravity.BOTTOM places the window at
		// the bottom of the screen.
		popUpWindow_pay.showAtLocation(mActionbar, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void isHideWindow() {
		popUpWindow_pay = null;
	}

	@Override
	public void try2payWithPwd(String pwd, String method) {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		requestParams.add("bId", bId);
		requestParams.add("payPwd", pwd);
		requestParams.add("method", method);
		postChange("https://www.travel-booking.example/mob/pay/payorder.htm", requestParams,
				R.string.string_order_detail_paying, R.string.string_order_detail_pay_success);
	}

	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_order_detail_cancel_sure);
		builder.setNegativeButton(R.string.string_dialog_cancel, null);
		// Only the confirm button cancels the order; the negative button just closes the dialog.
		builder.setPositiveButton(R.string.string_dialog_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelOrder();
			}
		});
		builder.create().show();
	}

	private void cancelOrder() {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		requestParams.add("bId", bId);
		postChange("https://www.app-service.example/mob/car/cancel.htm", requestParams,
				R.string.string_order_detail_canceling, R.string.string_order_detail_cancel_success);
	}

	/**
	 * Pay and cancel: either reply on success leads to onChanged.
	 */
	private void postChange(String url, RequestParams requestParams, final int progressMsg, final int successMsg) {
		// A JSON object reply and an empty reply both count as success; an array reply does
		// nothing.
		AlamoClient.post(context, url, requestParams, new AlamoResponseHandler(context) {
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				onChanged(successMsg);
			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
			}

			@Override
			protected void onAlamoSuccessEmpty() {
				onChanged(successMsg);
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				showProgressDialog(progressMsg);
			}
		});
	}

	/**
	 * After paying or cancelling: the popup closes, the order is reloaded and the records list is
	 * told to refresh.
	 */
	private void onChanged(int msg) {
		ToastUtils.showMsg(context, msg);
		// Null when the change was a cancel, or when the window was already hidden.
		if (popUpWindow_pay != null) {
			popUpWindow_pay.dismiss();
		}
		// Set before the reload, so the caller gets RESULT_OK even if the reload fails.
		setResult(Activity.RESULT_OK);
		// Reloading runs updateView again, so the status text and which buttons show follow the
		// order's new state.
		getOrderDetail();
	}
}
