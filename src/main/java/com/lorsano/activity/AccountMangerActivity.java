/*
 * Shows the user's balance, the top-up requirements and a paged list of past payments, and lets
 * the user send a top-up amount with a voucher picture. A pull refresh starts three POST requests
 * one after another without waiting: requirements, the first payment page and the balance. Each
 * request clears its own loading flag in its finish callback, and the refresh header and
 * first-load dialog close only once all three flags are clear. Reaching the list end requests the
 * next page through pageCount, which is rolled back if that request fails. The voucher comes from
 * the camera or the gallery and is re-saved as a PNG copy in the temp directory before upload.
 */
package com.lorsano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.BitmapUtil;
import com.lorsano.utils.Constants;
import com.lorsano.utils.EditInputFilter;
import com.lorsano.utils.FileUtils;
import com.lorsano.utils.SDCardUtils;
import com.lorsano.utils.SharedPreferencesUtils;
import com.lorsano.utils.ToastUtils;
import com.lorsano.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号管理
 */
public class AccountMangerActivity extends BaseActionBarActivity implements View.OnClickListener {

	/**
	 * Balance snapshot, filled by Gson from the balance response by matching field names, or built
	 * from the two cached preference values.
	 */
	class BalanceInfo {

		String balance;
		String currency;

		public BalanceInfo(String balance, String currency) {
			this.balance = balance;
			this.currency = currency;

		}

	}

	/**
	 * One payment record, filled by Gson from each element of the payments array by field name.
	 * Every field is shown as received, through a format string.
	 */
	class PayMent {

		String refno;
		String createAt;
		String currency;
		String price;
		String payStat;
		String orderStat;

	}

	/**
	 * Reads the outer payMents field on every call rather than holding its own list, so replacing
	 * that reference on a first-page load is picked up by the next notifyDataSetChanged.
	 */
	class ListViewBaseAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;

		public ListViewBaseAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return payMents.size();
		}

		@Override
		public Object getItem(int position) {
			return payMents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PayMent payMent = (PayMent) getItem(position);

			// A recycled row is reused as is. Inflating with the parent but without attaching
			// gives the row the parent's layout params without adding it twice.
			if (convertView == null) {

				convertView = layoutInflater.inflate(R.layout.item_account_manger_payment, parent, false);
			}

			// The five text views are looked up on every bind, for new and recycled rows alike,
			// and all are overwritten so no stale text from a recycled row remains.
			TextView mTv_reference_no = ViewHolder.get(convertView, R.id.tv_reference_no);
			TextView mTv_create_on = ViewHolder.get(convertView, R.id.tv_create_on);
			TextView mTv_money = ViewHolder.get(convertView, R.id.tv_money);
			TextView mTv_type = ViewHolder.get(convertView, R.id.tv_type);
			TextView mTv_status = ViewHolder.get(convertView, R.id.tv_status);

			mTv_reference_no.setText(String.format(getString(R.string.string_account_manger_reference_no), payMent.refno));
			mTv_create_on.setText(String.format(getString(R.string.string_account_manger_create_on), payMent.createAt));
			mTv_money.setText(String.format(getString(R.string.string_account_manger_money), payMent.currency, payMent.price));
			mTv_type.setText(String.format(getString(R.string.string_account_manger_type), payMent.payStat));
			mTv_status.setText(String.format(getString(R.string.string_account_manger_status), payMent.orderStat));

			return convertView;
		}

	}

	/**
	 * Top-up rules from the server. minPrice is a decimal string parsed in updateTopUpCondView.
	 * fileSufixs is a list joined by '|', judging by the replace in updateTopUpCondView, and is
	 * matched by substring in onActivityResult.
	 */
	class TopUpCond {
		String minPrice;
		String fileSufixs;

		public TopUpCond(String minPrice, String fileSufixs) {
			this.minPrice = minPrice;
			this.fileSufixs = fileSufixs;
		}

	}

	private LinearLayout ll_accountManger;
	private TextView tv_empty;

	private View view_listview_header;

	private TextView tv_balance; // 余额显示
	private EditText mEd_account_topupCond_price; // 充值 输入的价格
	private TextView mtv_account_voucher; // 凭证
	private Button mBtn_voucher_upload; // 提交按钮

	private TextView tv_payment_tip;
	private TextView tv_TopUpCond_tip;
	private LinearLayout ll_topUpCondView;

	private TextView tv_take_photo_carema;
	private TextView tv_take_photo_alumb;

	private View view_takePhoto;
	private ListView mLv_payment;

	private PopupWindow popupWindow_takePhoto;

	private PtrFrameLayout store_house_ptr_frame;
	private LoadMoreListViewContainer loadmore_listview_container;

	private BalanceInfo balanceInfo;
	private TopUpCond topUpCond;
	private List<PayMent> payMents = new ArrayList<PayMent>();

	private ListViewBaseAdapter listViewBaseAdapter;

	/**
	 * Shared-preference keys for the cached balance, so the last known value can be shown before
	 * the network answers.
	 */
	private final String balance_Key = "balance_Key";
	private final String currency_Key = "currency_Key";
	/**
	 * Records per page, sent as pageSize with every payments request.
	 */
	private final int PAGESIZE = 7;
	/**
	 * Page last requested: set to 1 by a pull refresh, raised by one before each load-more and
	 * lowered again if that load-more fails.
	 */
	private int pageCount = 1;

	/**
	 * Passed to getPayMentInfo: Init replaces the list with the answer, loadData appends the
	 * answer to it.
	 */
	private final int Refresh_Type_Init = 0;
	private final int Refresh_Type_loadData = 1;

	/**
	 * Set true together in refresh2getAllData and each cleared by its own request's finish
	 * callback. checkRefreshSuccess treats the refresh as done only when all three are false.
	 */
	private boolean isLoading_AccountMangerData = false;
	private boolean isLoading_TopUpCondData = false;
	private boolean isLoading_PayMentData = false;
	/**
	 * Limits the blocking progress dialog to the first refresh. It is cleared once the first full
	 * refresh ends.
	 */
	private boolean isFirstLoad = true;

	@Override
	boolean hasEventBus() {
		return false;
	}

	/**
	 * Order matters here. bindViews must run first, because the cached balance needs tv_balance
	 * and autoRefresh needs the handler installed in initPtrFrameLayout. autoRefresh then leads to
	 * onRefreshBegin, which loads all data.
	 */
	@Override
	void initView() {
		super.initView();

		bindViews();
		initBalanceInfoFormLocal();
		store_house_ptr_frame.autoRefresh();
		setActionBar_RightDrawable(-1);
		setActionBar_Title(R.string.string_account_manger_title);
	}

	private void bindViews() {
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		loadmore_listview_container = (LoadMoreListViewContainer) findViewById(R.id.loadmore_listview_container);

		ll_accountManger = (LinearLayout) findViewById(R.id.ll_accountManger);

		// The popup content is inflated once, with no parent, and reused by every PopupWindow that
		// gerenateTakePhotoWindow builds.
		view_takePhoto = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_take_photo, null);
		tv_take_photo_carema = (TextView) view_takePhoto.findViewById(R.id.tv_carema);
		tv_take_photo_alumb = (TextView) view_takePhoto.findViewById(R.id.tv_alumb);

		// The balance, the top-up form and the payment tip live in a list header, so they scroll
		// together with the payment rows.
		view_listview_header = LayoutInflater.from(context).inflate(R.layout.item_account_mange_listview_header, null);
		tv_payment_tip = (TextView) view_listview_header.findViewById(R.id.tv_payment_tip);

		ll_topUpCondView = (LinearLayout) view_listview_header.findViewById(R.id.ll_topUpCondView);

		tv_TopUpCond_tip = (TextView) view_listview_header.findViewById(R.id.tv_TopUpCond_tip);
		mEd_account_topupCond_price = (EditText) view_listview_header.findViewById(R.id.ed_account_topupCond);
		tv_balance = (TextView) view_listview_header.findViewById(R.id.tv_balance);
		mtv_account_voucher = (TextView) view_listview_header.findViewById(R.id.tv_account_voucher);
		mBtn_voucher_upload = (Button) view_listview_header.findViewById(R.id.btn_voucher_upload);

		mLv_payment = (ListView) findViewById(R.id.lv_payment);
		// Default filter until the requirements arrive. updateTopUpCondView then replaces it with
		// one built from the minimum price.
		mEd_account_topupCond_price.setFilters(new InputFilter[] { new EditInputFilter() });

		mBtn_voucher_upload.setOnClickListener(this);
		mtv_account_voucher.setOnClickListener(this);
		tv_take_photo_alumb.setOnClickListener(takePhoto_click);
		tv_take_photo_carema.setOnClickListener(takePhoto_click);

		listViewBaseAdapter = new ListViewBaseAdapter(context);
		// The header is added before setAdapter, an order that older platform versions require for
		// ListView headers.
		mLv_payment.addHeaderView(view_listview_header);
		mLv_payment.setAdapter(listViewBaseAdapter);

		initPtrFrameLayout();
		initLoadMoreListViewContainer();

	}

	private void initPtrFrameLayout() {

		store_house_ptr_frame.setLoadingMinTime(100);

		store_house_ptr_frame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				// Checks the list itself rather than the content argument. A pull can start only
				// when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLv_payment, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Resets paging before the reload, so the next load-more asks for page 2.
				pageCount = 1;
				refresh2getAllData();
			}
		});

		StoreHouseHeader header = new StoreHouseHeader(this);
		header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
		header.initWithString(getString(R.string.app_name_2refresh), 30);
		header.setLineWidth(PtrLocalDisplay.dp2px(2));
		header.setTextColor(getResources().getColor(R.color.app_theme_color));

		store_house_ptr_frame.setHeaderView(header);
		// The header is also registered as a UI handler, so it receives pull progress and refresh
		// state for its animation.
		store_house_ptr_frame.addPtrUIHandler(header);

	}

	private void initLoadMoreListViewContainer() {

		loadmore_listview_container.useDefaultHeader();
		loadmore_listview_container.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {

				// The page number is advanced before the request and taken back if it fails. A pull
				// refresh resets it to 1 in onRefreshBegin.
				pageCount++;
				getPayMentInfo(pageCount, Refresh_Type_loadData);
			}
		});
	}

	private void initBalanceInfoFormLocal() {

		// 从缓存中获取值显示，然后 再重新刷新
		String balance = SharedPreferencesUtils.getString(context, balance_Key);
		String currency = SharedPreferencesUtils.getString(context, currency_Key);

		BalanceInfo balanceInfo = new BalanceInfo(balance, currency);

		updateBalanceView(balanceInfo);

	}

	private void saveBalanceInfo2Local(BalanceInfo balanceInfo) {
		SharedPreferencesUtils.saveString(context, balance_Key, balanceInfo.balance);
		SharedPreferencesUtils.saveString(context, currency_Key, balanceInfo.currency);
	}

	/**
	 * The currency and then the balance fill the format string. Both spans run from the first ':'
	 * to the end, so the colon and the amount get the theme colour and a 20dp size; for text like
	 * "Balance:USD 12.50" they cover ":USD 12.50".
	 */
	private void updateBalanceView(BalanceInfo balanceInfo) {

		String balance_str = String.format(getString(R.string.string_account_manger_balance), balanceInfo.currency, balanceInfo.balance);

		SpannableStringBuilder balance_style = new SpannableStringBuilder(balance_str);

		balance_style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_theme_color)), balance_str.indexOf(":"), balance_str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		balance_style.setSpan(new AbsoluteSizeSpan(20, true), balance_str.indexOf(":"), balance_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_balance.setText(balance_style);
	}

	/**
	 * 获取我的余额信息
	 */
	private void getAccountMangerInfo() {

		RequestParams params = AlamoClient.getInitRequestParams();
		params.put("token", dbHelper.getUserToken());

		AlamoClient.post(context, "https://www.travel-booking.example/mob/pay/mybalance.htm", params, new AlamoResponseHandler(context) {

			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {

				// The answer replaces the balanceInfo field, is shown and is cached, so the next
				// opening of the screen starts from it.
				balanceInfo = json2MyBalanceBean(jsonObject);

				updateBalanceView(balanceInfo);

				saveBalanceInfo2Local(balanceInfo);

			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {

			}

			@Override
			protected void onAlamoSuccessEmpty() {

			}

			// Clears this request's flag. setRefreshSuccess then closes the header only if the
			// other two requests have also finished.
			@Override
			public void onAlamoFinish() {
				super.onAlamoFinish();
				isLoading_AccountMangerData = false;
				setRefreshSuccess();
			}

			// A cancelled request closes the whole screen; the other two requests do the same.
			@Override
			protected void onAlamoCancel() {
				super.onAlamoCancel();
				finish();
			}
		});

	}

	private BalanceInfo json2MyBalanceBean(JSONObject jsonObject) {
		return new Gson().fromJson(jsonObject.toString(), BalanceInfo.class);
	}

	private TopUpCond json2TopUpCondBean(JSONObject jsonObject) {
		return new Gson().fromJson(jsonObject.toString(), TopUpCond.class);
	}

	/**
	 * A TypeToken is needed because List<PayMent>.class cannot express the element type under
	 * erasure.
	 */
	private List<PayMent> json2PayMentBean(JSONArray jsonArray) {

		return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PayMent>>() {
		}.getType());
	}

	/**
	 * Example: fileSufixs "jpg|png" is shown as "jpg、png". minPrice "99.9" is parsed and truncated
	 * to 99 before it is passed to the new EditInputFilter.
	 */
	private void updateTopUpCondView(TopUpCond topUpCond) {

		String fileSufix = topUpCond.fileSufixs.replace("|", "、");
		tv_TopUpCond_tip.setText("* " + String.format(getString(R.string.string_account_manger_minprice), topUpCond.minPrice) + " , " + String.format(getString(R.string.string_account_manger_upload_tip), fileSufix));

		int min_price = (int) Double.parseDouble(topUpCond.minPrice);

		mEd_account_topupCond_price.setFilters(new InputFilter[] { new EditInputFilter(min_price) });

		tv_TopUpCond_tip.setVisibility(View.VISIBLE);

	}

	/**
	 * 获取我的充值记录
	 */
	private void getPayMentInfo(int pageNumber, final int refresh_type) {

		RequestParams params = AlamoClient.getInitRequestParams();
		params.add("token", dbHelper.getUserToken());
		params.add("page", "" + pageNumber);
		params.add("pageSize", "" + PAGESIZE); // pageSize 每页条数

		AlamoClient.post(context, "https://www.travel-booking.example/mob/pay/mypayments.htm", params, new AlamoResponseHandler(context) {

			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {

			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {

				List<PayMent> payMents_temp = json2PayMentBean(jsonArray);

				// Four cases. An empty first page clears the list and shows the empty tip. An
				// empty later page tells the footer there is no more, which stops further
				// load-more calls. A non-empty first page replaces the list. A non-empty later
				// page is appended.
				if (payMents_temp.isEmpty()) {

					if (refresh_type == Refresh_Type_Init) {
						payMents = payMents_temp;
						listViewBaseAdapter.notifyDataSetChanged();
						isNoDataForInit(true);
					} else if (refresh_type == Refresh_Type_loadData) {
						loadmore_listview_container.loadMoreFinish(false, false);
					}

				} else {

					if (refresh_type == Refresh_Type_Init) {
						payMents = payMents_temp;
						isNoDataForInit(false);
					} else if (refresh_type == Refresh_Type_loadData) {
						payMents.addAll(payMents_temp);
					}

					// A non-empty page always reports more data, even when it is shorter than
					// PAGESIZE. With 10 records: page 1 returns 7, page 2 returns 3 and still
					// reports more, and page 3 returns empty, which ends paging.
					loadmore_listview_container.loadMoreFinish(false, true);
					listViewBaseAdapter.notifyDataSetChanged();
				}

			}

			@Override
			protected void onAlamoSuccessEmpty() {

			}

			@Override
			protected void onAlamoFinish() {
				super.onAlamoFinish();
				isLoading_PayMentData = false;
				setRefreshSuccess();
			}

			@Override
			protected void onAlamoCancel() {
				super.onAlamoCancel();
				finish();
			}

			// Only a load-more rolls pageCount back, so a retry asks for the same page. A
			// first-page load already uses 1. The footer is left able to load more.
			@Override
			protected void onAlamoFailure() {
				super.onAlamoFailure();
				if (refresh_type == Refresh_Type_loadData) {
					pageCount--;
				}
				loadmore_listview_container.loadMoreFinish(false, true);
			}
		});
	}

	/**
	 * Switches the header tip between the empty text and the list title, and sets the footer's
	 * empty flag to match.
	 */
	private void isNoDataForInit(boolean isEmpty) {

		if (isEmpty) {
			tv_payment_tip.setText(R.string.string_account_manger_payment_isEmpty_tip);
			loadmore_listview_container.loadMoreFinish(true, true);
		} else {
			tv_payment_tip.setText(R.string.string_account_manger_payment);
			loadmore_listview_container.loadMoreFinish(false, true);
		}
	}

	/**
	 * 获取充值要求
	 */
	private void getTopUpCondInfo() {

		RequestParams params = AlamoClient.getInitRequestParams();
		params.add("token", dbHelper.getUserToken());

		AlamoClient.post(context, "https://www.travel-booking.example/mob/pay/topupCond.htm", params, new AlamoResponseHandler(context) {

			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {

				ll_topUpCondView.setVisibility(View.VISIBLE);
				topUpCond = json2TopUpCondBean(jsonObject);
				updateTopUpCondView(topUpCond);

			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {

			}

			@Override
			protected void onAlamoSuccessEmpty() {

			}

			@Override
			protected void onAlamoCancel() {
				super.onAlamoCancel();
				finish();

			}

			@Override
			public void onFinish() {
				super.onFinish();

				isLoading_TopUpCondData = false;
				setRefreshSuccess();
			}

		});

	}

	/**
	 * All three flags are raised before any request starts. Otherwise a request that finished
	 * quickly could find the others still marked done and end the refresh early. The payments call
	 * uses pageCount, which onRefreshBegin has just set to 1.
	 */
	private void refresh2getAllData() {

		// 刷新所有 数据
		isLoading_AccountMangerData = true;
		isLoading_PayMentData = true;
		isLoading_TopUpCondData = true;

		getTopUpCondInfo();
		getPayMentInfo(pageCount, Refresh_Type_Init);
		getAccountMangerInfo();

		// Later refreshes show only the pull header, not the dialog.
		if (isFirstLoad) {
			showProgressDialog(R.string.string_dialog_getDataNow);
		}

	}

	/**
	 * Besides reporting whether all three loads are done, this hides the first-load dialog exactly
	 * once.
	 */
	private boolean checkRefreshSuccess() {

		boolean result = false;

		if (!isLoading_TopUpCondData && !isLoading_PayMentData && !isLoading_AccountMangerData) {

			if (isFirstLoad) {

				isFirstLoad = false;
				hideProgressDialog();
			}

			result = true;
		}

		return result;

	}

	/**
	 * Called by each request's finish callback. Only the last of the three to finish closes the
	 * refresh header.
	 */
	private void setRefreshSuccess() {

		if (checkRefreshSuccess()) {
			store_house_ptr_frame.refreshComplete();
		}

	}

	@Override
	int getLayoutId() {
		return R.layout.activity_account_manger;
	}

	@Override
	public void onClick(View v) {

		// Tapping the voucher label hides the keyboard and opens the picture-source popup. The
		// button validates the form and uploads it.
		switch (v.getId()) {
		case R.id.tv_account_voucher:
			closeKeyBoard(tv_balance);
			gerenateTakePhotoWindow();
			break;

		case R.id.btn_voucher_upload:

			try2TopUpCond();

			break;

		default:
			break;
		}

	}

	/**
	 * The camera writes its output here, and onActivityResult reads the same path back.
	 */
	private String capturePath = null;
	/**
	 * The request codes double as the type argument to takePhoto_ByType.
	 */
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	public static final int REQUEST_CODE_PICK_IMAGE = 1;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set when a picture is accepted, reset to null when a gallery pick fails the suffix check. It
	 * is the file that try2TopUpCond uploads and deleteTempFile removes.
	 */
	private File voucher_pic_file = null;

	/**
	 * Each choice launches the picker and then dismisses the popup, whose dismiss listener
	 * restores the window brightness.
	 */
	View.OnClickListener takePhoto_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_carema:

				takePhoto_ByType(REQUEST_CODE_CAPTURE_CAMEIA);
				popupWindow_takePhoto.dismiss();
				break;
			case R.id.tv_alumb:

				takePhoto_ByType(REQUEST_CODE_PICK_IMAGE);
				popupWindow_takePhoto.dismiss();
				break;
			default:
				break;
			}

		}

	};

	/**
	 * The gallery branch asks for any image from external media. The camera branch builds a new
	 * timestamped path and creates its parent directories, so the camera app can write the
	 * full-size picture there through EXTRA_OUTPUT.
	 */
	private void takePhoto_ByType(int type) {

		if (type == REQUEST_CODE_PICK_IMAGE) {

			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

		} else if (type == REQUEST_CODE_CAPTURE_CAMEIA) {

			capturePath = Constants.TEMP_PATH + System.currentTimeMillis() + ".jpg";
			File vFile = new File(capturePath);
			if (!vFile.exists()) {
				File vDirPath = vFile.getParentFile();
				vDirPath.mkdirs();
			}

			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			// 设置图片的质量为高清
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);

		}

	}

	/**
	 * Any result other than OK, including the user backing out, shows the take-photo error and
	 * keeps the previous voucher unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK) {
			ToastUtils.showMsg(context, R.string.string_account_manger_payment_takePhoto_error);
			return;
		}

		if (requestCode == REQUEST_CODE_PICK_IMAGE) {

			Uri uri_photo = data.getData();

			// If the content URI cannot be resolved to a path, compressBitmap is skipped and the
			// pick error is shown.
			String realPath = FileUtils.getRealPathFromURI(context, uri_photo);
			String compressPath = realPath == null ? null : compressBitmap(realPath);

			if (compressPath == null) {
				ToastUtils.showMsg(context, R.string.pickupPhoto_error);
			} else {

				voucher_pic_file = new File(compressPath);

				// The name is split on a literal dot and the last piece is the extension. For
				// "123.png" the pieces are "123" and "png", and "png" must appear somewhere in
				// fileSufixs.
				String[] fileName_prefix = voucher_pic_file.getName().split("\\.");

				if (fileName_prefix.length < 2) {
					ToastUtils.showMsg(context, R.string.string_account_manger_please_take_valPic);
					voucher_pic_file = null;
				} else if (!topUpCond.fileSufixs.contains(fileName_prefix[fileName_prefix.length - 1])) {
					ToastUtils.showMsg(context, R.string.string_account_manger_please_take_valPic);
					voucher_pic_file = null;
				} else {
					mtv_account_voucher.setText(voucher_pic_file.getName());
				}

			}

		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {

			// The camera picture is read back from capturePath, because the returned intent is not
			// used. Unlike the gallery branch, no suffix check follows.
			String compressPath = compressBitmap(capturePath);
			if (compressPath == null) {
				ToastUtils.showMsg(context, R.string.string_account_manger_payment_takePhoto_error);
			} else {
				voucher_pic_file = new File(compressPath);
				mtv_account_voucher.setText(voucher_pic_file.getName());
			}

		}

	}

	private String compressBitmap(String path) {

		// The output name comes from the current time, so every call writes a new .png into
		// TEMP_PATH. The returned path points to that copy, not to the source; null when the
		// picture cannot be read or the copy cannot be saved.
		String fileName = System.currentTimeMillis() + ".png";
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		boolean need2Compress = false;
		// Pixel data above about 1 MB counts as large. A 1000x1000 ARGB_8888 bitmap has 4000 row
		// bytes × 1000 rows / 1000 = 4000, so it is scaled; a 400x400 one gives 640 and is saved
		// unchanged.
		if ((bitmap.getRowBytes() * bitmap.getHeight()) / 1000 > 1024) // 判断大小
		{
			need2Compress = true;
		}

		if (need2Compress) {
			Bitmap bitmap_compress = BitmapUtil.scale(bitmap, 0.2f);

			try {
				SDCardUtils.saveBitmapFile2TempDir(bitmap_compress, fileName);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			try {
				SDCardUtils.saveBitmapFile2TempDir(bitmap, fileName);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		return Constants.TEMP_PATH + fileName;

	}

	/**
	 * 余额充值：上传 token、凭证图片文件和金额
	 */
	private void try2TopUpCond() {

		if (checkTopUpCondInfoComplete()) {
			closeKeyBoard(mEd_account_topupCond_price);
			RequestParams params = AlamoClient.getInitRequestParams();
			params.setForceMultipartEntityContentType(true);
			params.add("token", dbHelper.getUserToken());

			params.add("amount", mEd_account_topupCond_price.getText().toString());

			try {
				// If the file cannot be found, the user is asked for a photo again and nothing is
				// sent.
				params.put("imageFile", voucher_pic_file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtils.showMsg(context, R.string.string_account_manger_please_take_photo);
				return;
			}

			AlamoClient.post_uploadFile(context, "https://www.travel-booking.example/mob/pay/topup.htm", params, new AlamoResponseHandler(context) {

				@Override
				protected void onAlamoSuccess(JSONObject jsonObject) {

				}

				@Override
				protected void onAlamoSuccessArray(JSONArray jsonArray) {

				}

				// Success arrives as an empty response. The form is cleared and the temporary
				// voucher copy is deleted.
				@Override
				protected void onAlamoSuccessEmpty() {
					ToastUtils.showMsg(context, R.string.string_account_manger_upload_voucher_success);
					mEd_account_topupCond_price.setText("");
					mtv_account_voucher.setText("");
					deleteTempFile();
				}

				@Override
				protected void onAlamoFinish() {
					super.onAlamoFinish();
					hideProgressDialog();
				}

				@Override
				protected void onAlamoCancel() {
					super.onAlamoCancel();
					ToastUtils.showMsg(context, R.string.string_account_manger_cancel_upload_voucher);
				}

				// The progress dialog covers the upload from its start until the finish callback
				// hides it.
				@Override
				protected void onAlamoStart() {
					super.onAlamoStart();
					showProgressDialog(R.string.string_account_manger_upload_voucher);
				}
			});

		}

	}

	/**
	 * Checks the amount first and then the voucher, and shows a toast for the first one missing.
	 * The voucher is judged by the label text, which is set when a picture is accepted and cleared
	 * after a successful upload.
	 */
	private boolean checkTopUpCondInfoComplete() {

		boolean result = false;

		if (TextUtils.isEmpty(mEd_account_topupCond_price.getText().toString())) {
			ToastUtils.showMsg(context, R.string.string_account_manger_please_input_price);
		} else if (TextUtils.isEmpty(mtv_account_voucher.getText().toString())) {
			ToastUtils.showMsg(context, R.string.string_account_manger_please_take_photo);
		} else {
			result = true;
		}

		return result;

	}

	/**
	 * A new PopupWindow is built on each call around the shared content view. Making it focusable
	 * and giving it a background lets outside touches and the back key dismiss it on older
	 * platform versions.
	 */
	private void gerenateTakePhotoWindow() {

		popupWindow_takePhoto = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow_takePhoto.setContentView(view_takePhoto);
		popupWindow_takePhoto.setFocusable(true);
		popupWindow_takePhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_takePhoto.setAnimationStyle(R.style.popwin_anim_style);

		popupWindow_takePhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				clearBackgroundGray((Activity) context);
			}
		});

		popupWindow_takePhoto.showAtLocation(ll_accountManger, Gravity.BOTTOM, 0, 0);
		setBackgroundGray((Activity) context);

	}

	private void deleteTempFile() {

		if (voucher_pic_file != null) {
			FileUtils.deleteFile(voucher_pic_file);
		}

	}

	/**
	 * The lowered alpha takes effect only once the changed attributes are set back on the window.
	 * clearBackgroundGray reverses both the alpha and the dim flag when the popup closes.
	 */
	public void setBackgroundGray(Activity activity) {

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);

	}

	public void clearBackgroundGray(Activity activity) {

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

}
