/*
 * Shows the user's car rental records as a paged list that supports pull-to-refresh and load-more.
 * A refresh resets `page` to 1 and replaces `recordInfos`. A load-more advances `page` and appends
 * to the same list. The adapter reads that list directly, so every network callback ends with
 * `notifyDataSetChanged`. `isFirstRefresh` lets the initial load run behind a progress dialog with
 * the list container hidden, and cancelling that first request closes the screen. Tapping an
 * allowed row opens the detail screen for a result, and a RESULT_OK reply triggers a fresh page-1
 * load.
 */
package com.lorsano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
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

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordInfoListActivity extends BaseActionBarActivity {

	private TextView tv_empty;
	private ListView mListview;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private ListViewBaseAdapter listviewbaseadapter;

	/**
	 * Optional filters, added to the request only when non-null.
	 */
	private String referenceNumber = null;
	private String createAt = null;

	/**
	 * Any value other than -1 is sent unchanged as the status filter, so with this default the
	 * request carries "-100".
	 */
	private int status = -100;
	/**
	 * The 1-based index of the most recently requested page. Refresh resets it to 1, load-more
	 * advances it before sending, and a failed load-more steps it back.
	 */
	private int page = 1;
	private final int PAGESIZE = 7;
	private final int Type_Refresh = 1;
	private final int Type_LoadMore = 2;
	/**
	 * Backing list for the adapter. A refresh assigns a new list to this field, while load-more
	 * appends to the existing one.
	 */
	private List<RecordInfo> recordInfos = new LinkedList<RecordInfo>();

	/**
	 * Stays true until the first successful array response. It controls the progress dialog,
	 * hiding the container, and whether a cancel finishes the activity.
	 */
	private boolean isFirstRefresh = true;

	private final int requestCode_detail = 0x0;

	@Override
	int getLayoutId() {
		return R.layout.activity_order_list;
	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		listviewbaseadapter = new ListViewBaseAdapter(this);
		bindViews();
		// Must run after `bindViews` has installed the PtrHandler, because `autoRefresh` drives
		// `onRefreshBegin`, which issues the page-1 request.
		mPtrFrameLayout.autoRefresh();
		setActionBar_Title(R.string.string_car_record_actionbar_title);
		setActionBar_RightDrawable(-1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result is ignored.
		if (requestCode == requestCode_detail && resultCode == Activity.RESULT_OK) {
			mPtrFrameLayout.autoRefresh();
		}

	}

	private void bindViews() {
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		mListview = (ListView) findViewById(R.id.listview);
		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

		mPtrFrameLayout.setLoadingMinTime(100);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling down is allowed only when `mListview` itself is scrolled to the top,
				// rather than the frame's content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting the page here means the next load-more asks for page 2.
				page = 1;
				getOrderCarStatusList(page, Type_Refresh);
			}

		});
		StoreHouseHeader header = new StoreHouseHeader(this);
		header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15));
		header.initWithString(getString(R.string.app_name_2refresh), 30);
		header.setLineWidth(PtrLocalDisplay.dp2px(2));
		header.setTextColor(getResources().getColor(R.color.app_theme_color));
		mPtrFrameLayout.setHeaderView(header);
		mPtrFrameLayout.addPtrUIHandler(header);

		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_listview_container);
		loadMoreListViewContainer.useDefaultHeader();

		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Incremented before the request is sent, so the value passed to the request is
				// the page being loaded, for example 1 becomes 2.
				page += 1;
				getOrderCarStatusList(page, Type_LoadMore);
			}
		});

		mListview.setAdapter(listviewbaseadapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// This is a substring test, so "0", "10" or "203" all open the detail screen. Rows
				// without a '0' only show a toast.
				if (recordInfos.get(position).opers.contains("0")) {
					Intent intent = new Intent(RecordInfoListActivity.this, OrderDetailActivity.class);
					intent.putExtra("bId", recordInfos.get(position).bId);
					intent.putExtra("opers", recordInfos.get(position).opers);
					startActivityForResult(intent, requestCode_detail);
				} else {
					ToastUtils.showMsg(context, R.string.string_car_record_cannot_watch);
				}
			}
		});
	}

	/**
	 * Builds the token, optional filters, status, page and pageSize parameters, then posts them.
	 * The `page` parameter shadows the field, and `type` tells the callback whether to replace the
	 * list or append to it.
	 */
	private void getOrderCarStatusList(final int page, final int type) {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		if (referenceNumber != null) {
			requestParams.add("referenceNumber", referenceNumber);
		}

		if (createAt != null) {
			requestParams.add("createAt", createAt);
		}
		// Maps -1 to "-2" and sends every other value unchanged, for example 3 becomes "3".
		if (status != -1) {
			requestParams.add("status", status + "");
		} else {
			requestParams.add("status", "-2");
		}

		requestParams.add("page", page + "");
		requestParams.add("pageSize", PAGESIZE + "");

		AlamoClient.post(context, "https://www.app-service.example/mob/car/recordList.htm", requestParams, new AlamoResponseHandler(context) {

			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
			}

			@Override
			protected void onAlamoSuccessArray(JSONArray jsonArray) {
				if (type == Type_Refresh) {
					// Replacing the field is enough for the adapter, because `getCount` and
					// `getItem` read `recordInfos` on each call.
					recordInfos = json2Bean(jsonArray);
					// An empty first page shows the empty text and disables further load-more,
					// while a non-empty one re-enables it.
					isNoDataForInit(recordInfos.isEmpty());
					mPtrFrameLayout.refreshComplete();
				} else if (type == Type_LoadMore) {
					List<RecordInfo> loadMore_recordInfos = json2Bean(jsonArray);
					if (!loadMore_recordInfos.isEmpty()) {
						recordInfos.addAll(loadMore_recordInfos);
						// The arguments mean not empty and has more. An empty page below passes
						// has-more false, which stops further loading.
						loadMoreListViewContainer.loadMoreFinish(false, true);
					} else {
						loadMoreListViewContainer.loadMoreFinish(false, false);
					}
				}
				// Runs for both refresh and load-more, after the list has changed.
				listviewbaseadapter.notifyDataSetChanged();

				// Only the first successful load dismisses the dialog and reveals the container.
				if (isFirstRefresh) {
					hideProgressDialog();
					loadMoreListViewContainer.setVisibility(View.VISIBLE);
					isFirstRefresh = false;
				}
			}

			@Override
			protected void onAlamoSuccessEmpty() {
			}

			@Override
			protected void onAlamoStart() {
				super.onAlamoStart();
				// During the initial load, the container stays hidden behind the progress dialog
				// until data arrives.
				if (isFirstRefresh) {
					showProgressDialog(R.string.string_dialog_getDataNow);
					loadMoreListViewContainer.setVisibility(View.GONE);
				} else
					loadMoreListViewContainer.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onAlamoCancel() {
				super.onAlamoCancel();
				// Closes the screen only if no data was ever shown.
				if (isFirstRefresh)
					finish();
			}

			@Override
			protected void onAlamoFailure() {
				super.onAlamoFailure();
				// the failed page is asked for again by the next load-more
				if (type == Type_LoadMore) {
					RecordInfoListActivity.this.page -= 1;
				}
				// Both indicators are finished whichever one started the request. Has-more stays
				// true so the user can retry.
				loadMoreListViewContainer.loadMoreFinish(false, true);
				mPtrFrameLayout.refreshComplete();
				ToastUtils.showNetWorkError(context);

				// `isFirstRefresh` stays true after a failure, so the next attempt shows the
				// dialog again and a cancel still closes the screen.
				if (isFirstRefresh) {
					hideProgressDialog();
				}
			}

		});
	}

	/**
	 * Toggles between the empty message and the list, and sets the load-more has-more flag to
	 * match.
	 */
	private void isNoDataForInit(boolean noData) {
		if (noData) {
			tv_empty.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.GONE);
			loadMoreListViewContainer.loadMoreFinish(false, false);
		} else {
			tv_empty.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			loadMoreListViewContainer.loadMoreFinish(false, true);
		}
	}

	/**
	 * Re-serializes the array and lets Gson fill `RecordInfo` objects, matching JSON keys to field
	 * names.
	 */
	private List<RecordInfo> json2Bean(JSONArray jsonArray) {
		return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<RecordInfo>>() {
		}.getType());
	}

	/**
	 * Renders `recordInfos` directly from the enclosing activity, so it never holds its own copy.
	 */
	class ListViewBaseAdapter extends BaseAdapter {

		Context context;

		public ListViewBaseAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return recordInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return recordInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, and click handling relies on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Recycled rows are reused, and inflation happens only when no row is supplied.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_listview_orderview, null);

			}
			RecordInfo recordInfo = (RecordInfo) getItem(position);

			TextView mTv_reference_no = ViewHolder.get(view, R.id.tv_reference_no);
			TextView mTv_date = ViewHolder.get(view, R.id.tv_date);
			TextView mTv_car_title = ViewHolder.get(view, R.id.tv_car_title);
			TextView mTv_get_car_date = ViewHolder.get(view, R.id.tv_get_car_date);
			TextView mTv_get_car_location = ViewHolder.get(view, R.id.tv_get_car_location);
			TextView mTv_return_car_date = ViewHolder.get(view, R.id.tv_return_car_date);
			TextView mTv_return_car_location = ViewHolder.get(view, R.id.tv_return_car_location);
			TextView mTv_price = ViewHolder.get(view, R.id.tv_price);
			TextView mTv_order_status = ViewHolder.get(view, R.id.tv_order_status);
			TextView mTv_pay_status = ViewHolder.get(view, R.id.tv_pay_status);

			TextView mTv_getCar_Name = ViewHolder.get(view, R.id.tv_getCar_Name);
			TextView mTv_returnCar_Name = ViewHolder.get(view, R.id.tv_returnCar_Name);
			mTv_getCar_Name.setText(recordInfo.pickup);
			mTv_returnCar_Name.setText(recordInfo.dropOff);

			mTv_reference_no.setText(String.format(getString(R.string.string_car_record_reference_no), recordInfo.refno));
			mTv_date.setText(recordInfo.createdAt);
			mTv_car_title.setText(recordInfo.model);
			mTv_get_car_date.setText(recordInfo.pickupTime);
			mTv_return_car_date.setText(recordInfo.dropOffTime);
			// Joins currency and price with a space, for example "USD" and "120" become "USD 120".
			mTv_price.setText(recordInfo.currency + " " + recordInfo.price);

			// Visibility is set in both branches because recycled rows may still carry the
			// previous record's state.
			if (TextUtils.isEmpty(recordInfo.pickupAddr)) {
				mTv_get_car_location.setVisibility(View.GONE);
			} else {
				mTv_get_car_location.setVisibility(View.VISIBLE);
				mTv_get_car_location.setText(recordInfo.pickupAddr);
			}

			if (TextUtils.isEmpty(recordInfo.dropOffAddr)) {
				mTv_return_car_location.setVisibility(View.GONE);
			} else {
				mTv_return_car_location.setVisibility(View.VISIBLE);
				mTv_return_car_location.setText(recordInfo.dropOffAddr);
			}

			// Shows order and payment status together, for example "Paid/Done".
			mTv_order_status.setText(recordInfo.orderStat + "/" + recordInfo.payStat);

			return view;
		}
	}

	/**
	 * Gson target. Every field is a String, and each name must equal its JSON key for the value to
	 * be filled.
	 */
	class RecordInfo {
		public String bId;
		public String refno;
		public String createdAt;
		public String model;
		public String pickupTime;
		public String dropOffTime;
		public String pickupAddr;
		public String dropOffAddr;
		public String orderStat;
		public String payStat;
		public String price;
		public String currency;
		public String opers;
		public String dropOff;
		public String pickup;
	}
}
