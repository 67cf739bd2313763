/*
 * Shows the cars returned by a search and lets the user pick one or view the pickup and return
 * places on a map. `initView` reads a car list and a search bean from the launching Intent.
 * `bindViews` then fills a header row with the search summary and attaches the inner adapter,
 * which renders each car from the same list. A row tap sends the chosen car and the search bean to
 * `OrderPagerActivity`. The two map icons look up stored locations through `dbHelper` and open
 * `MapShowActivity`. `initParamValue` must run before `bindViews`, because the header and the
 * adapter both read the fields it sets.
 */
package com.lorsano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.bean.CarInfoBean;
import com.lorsano.bean.LocationInfo;
import com.lorsano.bean.SearchInfoBean;
import com.lorsano.database.SearchResult_Location;
import com.lorsano.fragment.SearchFragment;
import com.lorsano.utils.Constants;
import com.lorsano.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class CarTypeListActivity extends BaseActionBarActivity implements
		OnClickListener {
	private ListView mLv_cartype_list;

	/**
	 * Header views; they are found in the inflated header layout, not in the activity's own
	 * layout.
	 */
	private ImageView mIv_getCarType;
	private ImageView mIv_returnCarType;
	private ImageView mIv_returnCar_map;
	private ImageView mIv_getCar_map;
	private TextView mTv_country;
	private TextView mTv_plan;
	private TextView mTv_age;
	private TextView mTv_getCar_location;
	private TextView mTv_getCar_time;
	private TextView mTv_returnCar_location;
	private TextView mTv_returnCar_time;

	/**
	 * The empty list is replaced by `initParamValue`. The adapter and `gotoOrderPagerActivity`
	 * read this field directly, so they always see the list taken from the Intent.
	 */
	private List<CarInfoBean> carInfoList = new LinkedList<CarInfoBean>();
	private SearchInfoBean searchInfoBean;
	private ListViewBaseAdapter listViewBaseAdapter;

	/**
	 * One LayoutParams instance is shared by every row's car image, so changing it affects all
	 * rows at once. Made in initView, once BaseActivity.onCreate has set the screen sizes.
	 */
	private LayoutParams iv_car_lp;

	@Override
	int getLayoutId() {
		return R.layout.activity_cartype_list;
	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		// Must come first: `bindViews` reads `searchInfoBean` and the adapter reads `carInfoList`.
		initParamValue();
		listViewBaseAdapter = new ListViewBaseAdapter(this);
		// Built before `bindViews` attaches the adapter, so every `getView` call finds it set.
		iv_car_lp = new LayoutParams(Constants.carPicWidth, Constants.carPicHeight);
		iv_car_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		bindViews();

		setActionBar_Title(R.string.string_car_type_actionbar_title);
		setActionBar_RightDrawable(-1);
	}

	private void bindViews() {
		mLv_cartype_list = (ListView) findViewById(R.id.lv_cartype_list);
		// Inflated with no parent and then added as the list header, so its children are looked up
		// in this view rather than through `findViewById` on the activity.
		View list_header = getLayoutInflater().inflate(
				R.layout.item_cartype_plan, null);
		mIv_getCarType = (ImageView) list_header
				.findViewById(R.id.iv_getCarType);
		mIv_returnCarType = (ImageView) list_header
				.findViewById(R.id.iv_returnCarType);

		mIv_returnCar_map = (ImageView) list_header
				.findViewById(R.id.iv_returnCar_map);
		mIv_getCar_map = (ImageView) list_header
				.findViewById(R.id.iv_getCar_map);
		mTv_country = (TextView) list_header.findViewById(R.id.tv_country);
		mTv_plan = (TextView) list_header.findViewById(R.id.tv_plan);
		mTv_age = (TextView) list_header.findViewById(R.id.tv_age);
		mTv_getCar_location = (TextView) list_header
				.findViewById(R.id.tv_getCar_location);
		mTv_getCar_time = (TextView) list_header
				.findViewById(R.id.tv_getCar_time);
		mTv_returnCar_location = (TextView) list_header
				.findViewById(R.id.tv_returnCar_location);
		mTv_returnCar_time = (TextView) list_header
				.findViewById(R.id.tv_returnCar_time);

		String country_str = searchInfoBean.str_country_Txt;
		String plan_str = searchInfoBean.str_package_Txt;
		String age_str = searchInfoBean.str_age_Txt;
		country_str = String.format(getResources().getString(
				R.string.string_car_type_country), country_str);
		plan_str = String.format(
				getResources().getString(R.string.string_car_type_plan),
				plan_str);
		age_str = String.format(
				getResources().getString(R.string.string_car_type_age),
				age_str);
		// Each of the three texts gets bold on its first four characters (indices 0 to 3),
		// whatever the string template puts there. A formatted string shorter than four characters
		// makes `setSpan` throw.
		SpannableString ss = new SpannableString(country_str);
		StyleSpan ss_style = new StyleSpan(Typeface.BOLD);
		ss.setSpan(ss_style, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTv_country.setText(ss);
		ss = new SpannableString(plan_str);
		ss_style = new StyleSpan(Typeface.BOLD);
		ss.setSpan(ss_style, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTv_plan.setText(ss);
		ss = new SpannableString(age_str);
		ss_style = new StyleSpan(Typeface.BOLD);
		ss.setSpan(ss_style, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTv_age.setText(ss);
		// "Y" picks the flight icon and any other value picks the city icon; the field must not be
		// null, as `equals` is called on it.
		if (searchInfoBean.str_getCar_placeType_param.equals("Y"))
			mIv_getCarType.setImageResource(R.drawable.ic_flight);
		else
			mIv_getCarType.setImageResource(R.drawable.ic_location_city);
		if (searchInfoBean.str_returnCar_placeType_param.equals("Y"))
			mIv_returnCarType.setImageResource(R.drawable.ic_flight);
		else
			mIv_returnCarType.setImageResource(R.drawable.ic_location_city);
		mTv_getCar_location.setText(searchInfoBean.str_getCarPlaceTxt);
		mTv_getCar_time.setText(searchInfoBean.str_getCarDateTime_Txt);
		mTv_returnCar_location.setText(searchInfoBean.str_returnCarPlaceTxt);
		mTv_returnCar_time.setText(searchInfoBean.str_returnCarDateTime_Txt);

		// `isSelectable` false keeps the header from being clicked, but it still takes list
		// position 0, which is why the click handler subtracts one.
		mLv_cartype_list.addHeaderView(list_header, null, false);
		mLv_cartype_list.setAdapter(listViewBaseAdapter);
		mLv_cartype_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the list header takes the first position
						gotoOrderPagerActivity(position - 1);
					}
				});

		mIv_getCar_map.setOnClickListener(this);
		mIv_returnCar_map.setOnClickListener(this);
	}

	/**
	 * `position` indexes `carInfoList` directly, so callers must already have removed the header
	 * offset. Both beans travel as parcelable extras under the keys "carInfo" and "searchInfo".
	 */
	private void gotoOrderPagerActivity(int position) {
		Intent intent = new Intent(this, OrderPagerActivity.class);
		intent.putExtra("carInfo", carInfoList.get(position));
		intent.putExtra("searchInfo", searchInfoBean);
		startActivity(intent);
	}

	private void initParamValue() {
		Intent intent = getIntent();
		// `getParcelableArrayListExtra` returns null when the key is absent, and that null
		// replaces the initial empty list.
		carInfoList = intent.getParcelableArrayListExtra("carInfoList");
		searchInfoBean = intent.getParcelableExtra("searchInfoBean");
	}

	@Override
	public void onClick(View v) {
		// Only the two map icons register this listener; any other id falls through to the default
		// and does nothing.
		switch (v.getId()) {
		case (R.id.iv_getCar_map):
			gotoGoogleMap_getCar();
			break;

		case (R.id.iv_returnCar_map):
			gotoGoogleMap_returnCar();
			break;
		default:
			break;
		}

	}

	/**
	 * The pickup location is looked up by its code. Longitude and latitude are stored as strings
	 * and parsed with `parseDouble`, which throws `NumberFormatException` on non-numeric text.
	 * Type 0 sends only the pickup location.
	 */
	private void gotoGoogleMap_getCar() {
		SearchResult_Location searchResult_location = dbHelper
				.getSearchResult_Location_By_Code(searchInfoBean.str_getCarPlace_param);
		double lng = Double.parseDouble(searchResult_location.getLng());
		double lat = Double.parseDouble(searchResult_location.getLat());
		LocationInfo locationInfo = new LocationInfo(lng, lat);
		Intent intent = new Intent(context, MapShowActivity.class);
		intent.putExtra("Type", 0);
		intent.putExtra("GetCarLocation", locationInfo);
		intent.putExtra("mark_icon_title_getCar",
				searchResult_location.getName());
		// 0: airport, 1: other location
		if (searchResult_location.getAir().equals("Y"))
			intent.putExtra("TypeLocationGetCar", 0);
		else
			intent.putExtra("TypeLocationGetCar", 1);
		startActivity(intent);
	}

	/**
	 * Type 1 sends both places, each looked up by its own code. `isSamePlace` is true only when
	 * the two codes match, for example when the car is returned to the branch it was picked up
	 * from.
	 */
	private void gotoGoogleMap_returnCar() {
		SearchResult_Location searchResult_location_getCar = dbHelper
				.getSearchResult_Location_By_Code(searchInfoBean.str_getCarPlace_param);
		SearchResult_Location searchResult_location_returnCar = dbHelper
				.getSearchResult_Location_By_Code(searchInfoBean.str_returnCarPlace_param);

		LocationInfo locationInfo_getCar = new LocationInfo(
				Double.parseDouble(searchResult_location_getCar.getLng()),
				Double.parseDouble(searchResult_location_getCar.getLat()));
		LocationInfo locationInfo_returnCar = new LocationInfo(
				Double.parseDouble(searchResult_location_returnCar.getLng()),
				Double.parseDouble(searchResult_location_returnCar.getLat()));
		Intent intent = new Intent(context, MapShowActivity.class);
		intent.putExtra("Type", 1);
		intent.putExtra("GetCarLocation", locationInfo_getCar);
		intent.putExtra("ReturnCarLocation", locationInfo_returnCar);
		// 0: airport, 1: other location
		if (searchResult_location_getCar.getAir().equals("Y"))
			intent.putExtra("TypeLocationGetCar", 0);
		else
			intent.putExtra("TypeLocationGetCar", 1);
		if (searchResult_location_returnCar.getAir().equals("Y"))
			intent.putExtra("TypeLocationReturnCar", 0);
		else
			intent.putExtra("TypeLocationReturnCar", 1);
		intent.putExtra("mark_icon_title_getCar",
				searchResult_location_getCar.getName());
		intent.putExtra("mark_icon_title_returnCar",
				searchResult_location_returnCar.getName());
		if (searchResult_location_getCar.getCode().equals(
				searchResult_location_returnCar.getCode()))
			intent.putExtra("isSamePlace", true);
		else
			intent.putExtra("isSamePlace", false);

		startActivity(intent);
	}

	/**
	 * Reads the outer activity's `carInfoList`, `searchInfoBean`, `iv_car_lp` and `imageLoader`,
	 * so it works only as an inner class of this activity.
	 */
	class ListViewBaseAdapter extends BaseAdapter {
		Context context;

		public ListViewBaseAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return carInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return carInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as given; every view below is set again on each call, so no
			// value from an earlier car remains.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_listview_cartype, null);
			CarInfoBean searchResult_carInfo = (CarInfoBean) getItem(position);

			ImageView mIv_car_pic = ViewHolder.get(convertView,
					R.id.iv_car_pic);
			TextView mTv_car_title = ViewHolder.get(convertView,
					R.id.tv_car_title);
			TextView mTv_car_detail = ViewHolder.get(convertView,
					R.id.tv_car_detail);
			TextView mTv_car_proxy_price = ViewHolder.get(convertView,
					R.id.tv_car_proxy_price);
			TextView mTv_car_retail_price = ViewHolder.get(convertView,
					R.id.tv_car_retail_price);
			String proxy_price_str = getResources().getString(
					R.string.string_car_type_proxy_price);
			String retail_price_str = getResources().getString(
					R.string.string_car_type_retail_price);

			mTv_car_title.setText(searchResult_carInfo.getName());
			mTv_car_detail.setText(searchResult_carInfo.getDesc());
			// After formatting with the price name, `proxy_price_str` is the label alone. Its
			// length is the offset where the currency begins in the full text.
			proxy_price_str = String.format(proxy_price_str,
					searchResult_carInfo.getPriceName());
			// Built as label, trimmed currency, one space, trimmed amount; the span offsets below
			// depend on this order.
			String proxy_price = proxy_price_str
					+ searchResult_carInfo.getAgent_cur().trim() + " "
					+ searchResult_carInfo.getAgent_price().trim();
			String retail_price = retail_price_str
					+ searchResult_carInfo.getCurrency().trim() + " "
					+ searchResult_carInfo.getPrice().trim();
			SpannableStringBuilder proxy_price_style = new SpannableStringBuilder(
					proxy_price);
			// Worked example: with a 12-character label and a currency of "EUR", the colour covers
			// index 12 to the end. The 16dp size (true means dip units) and the bold start at
			// index 16, so they cover only the amount. The +4 assumes the currency code plus its
			// space take exactly four characters.
			proxy_price_style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.app_theme_color)), proxy_price_str.length(),
					proxy_price_style.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			proxy_price_style
					.setSpan(new AbsoluteSizeSpan(16, true),
							proxy_price_str.length() + 4, proxy_price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan ss_style = new StyleSpan(Typeface.BOLD);
			proxy_price_style.setSpan(ss_style, proxy_price_str.length() + 4,
					proxy_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTv_car_proxy_price.setText(proxy_price_style);

			// Only a prepaid package has its retail price struck through; otherwise it is shown
			// plain.
			if (searchInfoBean.str_packageType_param.equals(SearchFragment.TYPE_PACKAGE_PREPAID)) {
				SpannableStringBuilder retail_price_style = new SpannableStringBuilder(
						retail_price);
				StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
				// The strikethrough runs from the end of the label to the end of the text, so the
				// currency and amount are struck and the label is not.
				retail_price_style.setSpan(strikethroughSpan,
						retail_price_str.length(), retail_price.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTv_car_retail_price.setText(retail_price_style);
			} else {
				mTv_car_retail_price.setText(retail_price);
			}
			// Applied on every call, so recycled rows also get the shared size and vertical
			// centring.
			mIv_car_pic.setLayoutParams(iv_car_lp);
			imageLoader.displayImage(searchResult_carInfo.getPic(), mIv_car_pic,
					CHTApplication.getLoadCarImageOptions());
			return convertView;
		}
	}
}
