/*
 * Drives a car search form: the user picks a country, pick-up and return places, pick-up and
 * return times, a package, a driver age and a pay type. Every choice is kept in the shared
 * searchInfoBean, and its display text is kept in a view. List choices leave as a
 * Bean_DrawerLayout_Data event on EventBus and come back as a Bean_DrawerLayout_position event,
 * whose position indexes the matching data list; places come back through onActivityResult from
 * GetCarLocationActivity. The search button validates the bean, posts it as form parameters and,
 * on success, opens CarTypeListActivity with a parcel copy of the bean and the parsed cars. A
 * JSONObject event refreshes the stored lists: they are parsed on the main thread, saved on a
 * worker thread that onDestroy waits for, and the defaults are rebuilt back on the UI thread.
 */
package com.lorsano.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.lorsano.activity.BaseActivity;
import com.lorsano.activity.CarTypeListActivity;
import com.lorsano.activity.GetCarLocationActivity;
import com.lorsano.activity.UserCenterActivity;
import com.lorsano.bean.CarInfoBean;
import com.lorsano.bean.SearchInfoBean;
import com.lorsano.database.SearchResult_Age;
import com.lorsano.database.SearchResult_Area;
import com.lorsano.database.SearchResult_Country;
import com.lorsano.database.SearchResult_Desc;
import com.lorsano.database.SearchResult_Location;
import com.lorsano.database.SearchResult_Package;
import com.lorsano.database.SearchResult_PickTime;
import com.lorsano.eventbusBean.Bean_DrawerLayout_Data;
import com.lorsano.eventbusBean.Bean_DrawerLayout_position;
import com.lorsano.eventbusBean.EventBus_Notice;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.TimeUtil;
import com.lorsano.utils.ToastUtils;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable row and icon bound in bindView, and onClick
 * dispatches by view id.
 */
public class SearchFragment extends BaseActionBarFragment implements View.OnClickListener{
    private Button mBtn_search;

    /**
     * Request codes passed to GetCarLocationActivity; onActivityResult uses them to tell a pick-up
     * result (0) from a return result (1).
     */
    private final int		RequestCode_getCarLoaction	= 0;
    private final int		RequestCode_returnCarLoaction	= 1;

    /**
     * Pay-type values, one of which is sent as typeName and used to filter packages. The radio
     * group switches between them and initData starts with prepaid; picking a package overwrites
     * the value with that package's sVal.
     */
    public static final String TYPE_PACKAGE_PREPAID = "预付";
    public static final String TYPE_PACKAGE_FORWARD = "到付";
    private LinearLayout ll_search;
    private ScrollView mScrollView;
    private RelativeLayout mRl_show_country;
    private ImageView mIv_select_getCar_location;
    private TextView mTv_show_getCarLocation;
    private TextView mTv_returnCarlocation;
    private RelativeLayout mRl_getCar_time;
    private TextView mTv_getCarTime;
    private RelativeLayout mRl_returnCar_time;
    private TextView mTv_returnCarTime;
    private TextView mTv_vehicle_plan;
    private RelativeLayout mRl_diver_age;
    private TextView mTv_diver_age;
    private LinearLayout mLl_notice_content;
    private RadioGroup mSearch_radiogroup;
    private RadioButton mRg_prepaid;
    private RadioButton mRg_forward;
    private TextView mTv_show_country;
    private ImageView mIv_select_plan;
    private SlideDateTimePicker timePicker_getCar;
    private SlideDateTimeListener timeListener_getCar;
    private SlideDateTimePicker timePicker_returnCar;
    private SlideDateTimeListener timeListener_returnCar;
    private ToggleButton mTogglebutton_allopatry_returnCar;
    private RelativeLayout rl_allopatry_returnCar;
    private TextView mTv_get_car_label;

    /**国家列表*/
    private List<SearchResult_Country>		countryList			= new ArrayList<SearchResult_Country>();
    /**车辆套餐列表*/
    private List<SearchResult_Package>		packageList			= new ArrayList<SearchResult_Package>();
    /**车辆领取地区列表*/
    private List<SearchResult_Area>		areaList			= new ArrayList<SearchResult_Area>();
    /**车辆价格表数据的年龄列表*/
    private List<SearchResult_Age>			ageList				= new ArrayList<SearchResult_Age>();
    /**可选领车时间列表*/
    private List<SearchResult_PickTime>	pickTimeList		= new ArrayList<SearchResult_PickTime>();
    /**车辆列表*/
    private List<CarInfoBean>				carInfoList			= new ArrayList<CarInfoBean>();
    /**车辆注释列表*/
    private List<SearchResult_Desc>		descList			= new ArrayList<SearchResult_Desc>();

    /**
     * Display texts sent to the drawer, kept index for index with countryList, packageList and
     * ageList, so a returned position can be used directly on the data list.
     */
    private List<String> list_countryName = new ArrayList<String>();
    private List<String> list_packageName = new ArrayList<String>();
    private List<String> list_ageName = new ArrayList<String>();

    /**
     * Holds every search parameter. It is created in initData, so the listeners set up in bindView
     * must not fire before initData runs.
     */
    private SearchInfoBean searchInfoBean;
    /**
     * The last pick-up and return dates chosen, and the earliest return date allowed; all three
     * stay null until the pick-up picker reports a date.
     */
    private Date temp_getCarDate = null;
    private Date temp_returnCarDate = null;
    private Date temp_returnCarMinDate = null;

    private View mItem_returnCar_bar;
    private ImageView mIv_select_returnCar_location;

    /**
     * Worker that writes the server lists to the database; onDestroy waits for it to finish.
     */
    private Thread thread_saveInfo;
	/**
	 * Selector values for showGetCarLocationInfo.
	 */
	private final int Show_GetCarLoaction_Info = 0;
	private final int Show_ReturnCarLoaction_Info = 1;

	/**
	 * Day counts handed to TimeUtil.getDateAfterDay to derive the default and minimum return dates
	 * from the pick-up date. A chosen package replaces them with its dfDays and sMin, and
	 * clearOtherContentByCityChange puts back 2 and 1.
	 */
	private int returnCar_DayNumber_forInit = 2;
	private int returnCar_afterDayNumber_forMin = 1;
	/**
	 * True while the separate-return toggle is on. When false, both the search and the list screen
	 * reuse the pick-up place as the drop-off place.
	 */
	private boolean isAllopatry_ReturnCar = false;
	public SearchFragment() {}

	/**
	 * Database id of the chosen package. It is null when no package is chosen, and then
	 * showPackageInfoDialog does nothing.
	 */
	private Long select_package_id = null;
	private TextView tv_vehicle_plan;
    /**
     * Lets a location text view scroll its own text inside the page's ScrollView. On every event
     * except ACTION_UP, the ScrollView is asked not to intercept, so a drag moves the text rather
     * than the page, and lifting the finger hands scrolling back. Returning false leaves the event
     * for the TextView, so its scrolling and its click still work.
     */
    private View.OnTouchListener tvOnTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };

	@Override
	int getLayoutId() {
		return R.layout.fragment_search;
	}

	/**
	 * Answers true; the onEventMainThread handlers below only receive events while this fragment
	 * is registered with EventBus.
	 */
	@Override
	boolean hasEventBus() {
		return true;
	}

	/**
	 * bindView must run before initData, because makeTextDefault writes the default country, age
	 * and notice rows into views that bindView looks up.
	 */
	@Override
	void initView(View rootView) {
		super.initView(rootView);
        //找到每个控件
        bindView(rootView);
        //数据初始化
        initData();
        //设置标题
		setActionBar_Title(R.string.string_search_actionbar_title);
		setActionBar_LeftDrawable(-1); //没有左边按钮图片

	}

    /**
     * 找先view
     * @param rootView
     */
    private void bindView(View rootView) {
        mIv_select_plan = (ImageView) rootView.findViewById(R.id.iv_select_plan);
        tv_vehicle_plan = (TextView) rootView.findViewById(R.id.tv_vehicle_plan);
        mItem_returnCar_bar = rootView.findViewById(R.id.item_returnCar_bar);
        mIv_select_returnCar_location = (ImageView) rootView.findViewById(R.id.iv_select_returnCar_location);
		mTogglebutton_allopatry_returnCar = (ToggleButton) rootView.findViewById(R.id.togglebutton_allopatry_returnCar);
		mTv_get_car_label = (TextView) rootView.findViewById(R.id.tv_get_car_label);
		rl_allopatry_returnCar = (RelativeLayout) rootView.findViewById(R.id.rl_allopatry_returnCar);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        mRl_show_country = (RelativeLayout) rootView.findViewById(R.id.rl_show_country);
        mTv_show_country = (TextView) rootView.findViewById(R.id.tv_show_country);
        mIv_select_getCar_location = (ImageView) rootView.findViewById(R.id.iv_select_getCar_location);
        mTv_show_getCarLocation = (TextView) rootView.findViewById(R.id.tv_show_getCarLocation);
        mTv_returnCarlocation = (TextView) rootView.findViewById(R.id.tv_returnCarlocation);
        mRl_getCar_time = (RelativeLayout) rootView.findViewById(R.id.rl_getCar_time);
        mTv_getCarTime = (TextView) rootView.findViewById(R.id.tv_getCarTime);
        mRl_returnCar_time = (RelativeLayout) rootView.findViewById(R.id.rl_returnCar_time);
        mTv_returnCarTime = (TextView) rootView.findViewById(R.id.tv_returnCarTime);
        mTv_vehicle_plan = (TextView) rootView.findViewById(R.id.tv_vehicle_plan);
        mRl_diver_age = (RelativeLayout) rootView.findViewById(R.id.rl_diver_age);
        mTv_diver_age = (TextView) rootView.findViewById(R.id.tv_diver_age);
        mBtn_search = (Button) rootView.findViewById(R.id.btn_search);
        mLl_notice_content = (LinearLayout) rootView.findViewById(R.id.ll_notice_content);
		mRg_prepaid = (RadioButton) rootView.findViewById(R.id.rg_prepaid);
		mRg_forward = (RadioButton) rootView.findViewById(R.id.rg_forward);
        mSearch_radiogroup = (RadioGroup) rootView.findViewById(R.id.search_radiogroup);
        // Two separate pickers, each with its own listener, so pick-up and return keep separate
        // initial and minimum dates. Both use 24-hour time, matching the HH:mm strings that
        // date2StringArray builds.
        timePicker_getCar = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager()).setIs24HourTime(true).build();
        timePicker_returnCar = new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager()).setIs24HourTime(true).build();

        // The return-place info bar starts hidden but keeps its space (INVISIBLE, not GONE);
        // setReturnCarLoaction_info_enable shows it once the return place differs from the pick-up
        // place.
        mItem_returnCar_bar.setVisibility(View.INVISIBLE);
        // Checked before the change listener is attached below and before initData creates
        // searchInfoBean, so no callback runs against a null bean; initData sets the matching
        // prepaid value itself.
        mRg_prepaid.setChecked(true);

        mBtn_search.setOnClickListener(this);
        mRl_show_country.setOnClickListener(this);
        mRl_getCar_time.setOnClickListener(this);
        mRl_returnCar_time.setOnClickListener(this);
        mIv_select_plan.setOnClickListener(this);
        tv_vehicle_plan.setOnClickListener(this);
        mRl_diver_age.setOnClickListener(this);
        mIv_select_returnCar_location.setOnClickListener(this);
        mIv_select_getCar_location.setOnClickListener(this);
        mTv_show_getCarLocation.setOnClickListener(this);
        mTv_returnCarlocation.setOnClickListener(this);
        // Starts with the arrow icon; it switches to the info image only when a distinct return
        // place is chosen.
        mIv_select_returnCar_location.setImageResource(R.drawable.icon_arrow);

        mSearch_radiogroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        // Choosing a pick-up time also recomputes the minimum return date and replaces any return
        // date with the package default, returnCar_DayNumber_forInit days on. The return fields
        // are therefore rewritten after every pick-up change.
        timeListener_getCar = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date)
            {
                temp_getCarDate = date;
                String[] str_dates = date2StringArray(date);
                String weekofDate = str_dates[0];
                String str_date = str_dates[1];
                String str_time = str_dates[2];
                searchInfoBean.str_getCarDate_param = str_date;
                searchInfoBean.str_getCarTime_param = str_time;

				temp_returnCarMinDate = TimeUtil.getDateAfterDay(temp_getCarDate, returnCar_afterDayNumber_forMin);
				temp_returnCarDate = TimeUtil.getDateAfterDay(temp_getCarDate, returnCar_DayNumber_forInit);

                // Shown as date, weekday and time separated by two spaces, while the bean keeps
                // date and time as separate request parameters.
                mTv_getCarTime.setText(str_date + "  " + weekofDate + "  " + str_time);

                str_dates = date2StringArray(temp_returnCarDate);
                weekofDate = str_dates[0];
                str_date = str_dates[1];
                str_time = str_dates[2];
                searchInfoBean.str_returnCarDate_param = str_date;
                searchInfoBean.str_returnCarTime_param = str_time;
                mTv_returnCarTime.setText(str_date + "  " + weekofDate + "  " + str_time);
                }
            };
        // Only the return fields change here. The earliest selectable return date comes from the
        // minimum set on the picker in setInitMinTime_returnCar.
        timeListener_returnCar = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date)
            {
                temp_returnCarDate = date;
                String[] str_dates = date2StringArray(date);
                String weekofDate = str_dates[0];
                String str_date = str_dates[1];
                String str_time = str_dates[2];
                searchInfoBean.str_returnCarDate_param = str_date;
                searchInfoBean.str_returnCarTime_param = str_time;
                mTv_returnCarTime.setText(str_date + "  " + weekofDate + "  " + str_time);
            }
        };

        timePicker_getCar.setListener(timeListener_getCar);
        timePicker_returnCar.setListener(timeListener_returnCar);
        // Lets long place names scroll inside their text views; tvOnTouchListener stops the outer
        // ScrollView from taking those drags.
        mTv_show_getCarLocation.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTv_returnCarlocation.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTv_show_getCarLocation.setOnTouchListener(tvOnTouchListener);
        mTv_returnCarlocation.setOnTouchListener(tvOnTouchListener);
        // The toggle only changes the flag, the label and the row visibility. Any chosen return
        // place stays in the bean, and searchCarList decides from the flag which place to send.
        mTogglebutton_allopatry_returnCar.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on) {
                    toggleButton_on();
                } else {
                    toggleButton_off();
                }
            }
        });
    }

    /**
     * Single-place mode: the one location row is labelled as both pick-up and return, and the
     * separate return row is removed from the layout.
     */
    private void toggleButton_off() {
        isAllopatry_ReturnCar = false;
        rl_allopatry_returnCar.setVisibility(View.GONE);
        mTv_get_car_label.setText(getString(R.string.string_get_return_vehicle_location));
    }

    /**
     * Separate-return mode: shows the return row and relabels the first row as pick-up only.
     */
    private void toggleButton_on() {
        isAllopatry_ReturnCar = true;
        rl_allopatry_returnCar.setVisibility(View.VISIBLE);
        mTv_get_car_label.setText(getString(R.string.string_get_vehicle_location));
    }

    /**
     * The action-bar right button opens the user centre.
     */
    @Override
    protected void onActionbar_RightBtn_Click(View v) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 把日期解析为 星期，日期，时间 三个字符串
     * @param date
     * @return
     */
    private String[] date2StringArray(Date date){
        // Returns {weekday, yyyy-MM-dd, HH:mm}. Date.getYear counts from 1900 and getMonth from 0,
        // hence the +1900 and +1. Single digits get a leading zero, so month index 2 becomes "03",
        // day 7 becomes "07", and 9 hours 5 minutes become "09:05". The weekday text comes from
        // TimeUtil.getWeekOfDate.
        String weekofDate = TimeUtil.getWeekOfDate(date);
        String str_date = (date.getYear() + 1900) + "-" + ((date.getMonth() + 1 < 10) ? ("0" + (date.getMonth() + 1)) : ""+(date.getMonth() + 1)) + "-"
                + ((date.getDate() < 10) ? ("0" + date.getDate()) : (date.getDate() + ""));
        String str_time = ((date.getHours() < 10) ? ("0" + date.getHours()) : ("" + date.getHours())) + ":"
                + ((date.getMinutes() < 10) ? ("0" + date.getMinutes()) : ("" + date.getMinutes()));
        return new String[]{weekofDate, str_date, str_time};
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Prepaid matches the radio button that bindView checked.
        searchInfoBean = new SearchInfoBean();
        searchInfoBean.str_packageType_param = TYPE_PACKAGE_PREPAID;

        // makeTextDefault reads its default rows from the database itself, while loadDataFromDB
        // fills the name lists the drawers need.
        loadDataFromDB();
        makeTextDefault();
    }

    /**
     * 从数据库中获取数据
     */
    private void loadDataFromDB(){
        // Only countries and ages come from the database here. packageList is still empty, so
        // list_packageName starts empty and is rebuilt from a query filtered by country and pay
        // type whenever the package row is tapped.
        countryList = dbHelper.getSearchResult_Country();
        ageList = dbHelper.getSearchResult_Age();
        initListItemName(countryList, ageList, packageList);
    }

    private void initListItemName(List<SearchResult_Country> searchResult_countries, List<SearchResult_Age> searchResult_ages, List<SearchResult_Package> searchResult_packages) {
        // Cleared first, so a later call after new server data replaces the names rather than
        // appending to them.
        list_packageName.clear();
        list_countryName.clear();
        list_ageName.clear();
        for (SearchResult_Package searchResult_package : searchResult_packages) {
            list_packageName.add(searchResult_package.getSTxt());
        }

        for(SearchResult_Country searchResult_country : searchResult_countries) {
            list_countryName.add(searchResult_country.getSTxt());
        }

        for (SearchResult_Age searchResult_age : searchResult_ages) {
            list_ageName.add(searchResult_age.getSTxt());
        }
    }

    /**
     * 设置默认的数据。国家，驾驶员默认数据，国家notice注释信息
     */
    private void makeTextDefault(){
        // Each default is optional: when the database has none, that text and bean field stay as
        // they were.
        SearchResult_Country searchResult_country_default = dbHelper.getSearchResult_Country_By_default();
        if(searchResult_country_default != null) {
            mTv_show_country.setText(searchResult_country_default.getSTxt());
            searchInfoBean.str_country_param = searchResult_country_default.getSVal();
            // The default country's notice keys drive the notice rows under the form.
            generateNoticeView(searchResult_country_default.getDesc());
        }

        SearchResult_Age searchResult_age_default = dbHelper.getSearchResult_Age_By_default();
        if(searchResult_age_default != null) {
            mTv_diver_age.setText(searchResult_age_default.getSTxt());
            searchInfoBean.str_age_param = searchResult_age_default.getSVal();
        }
    }

    /**
     * 根据返回的注释信息，生成自定义的textview
     * @param noticeType 注释信息的编号
     */
    private void generateNoticeView(String noticeType){
        // Keys are '|'-separated, escaped because split takes a regex. split drops trailing empty
        // parts, so a value made only of separators, such as "||", gives length 0 and hides the
        // notice area. For "2|x|5", slots 0 and 2 get the texts stored under keys 2 and 5 if they
        // exist, and slot 1 stays null.
        String[] noticeTypes = noticeType.split("\\|");
        String[] noticeContent = new String[noticeTypes.length];
        if(noticeTypes.length == 0){
            mLl_notice_content.setVisibility(View.GONE);
        }else{
            // count advances for every part, parsed or not, so each text lands in its key's own
            // slot and unfilled slots stay null.
            int count = 0;
            for (String type : noticeTypes) {
                try{
                    // Each element must be an integer description key. Non-numeric or unknown
                    // entries are skipped without adding a row for them.
                    int code = Integer.parseInt(type);
                    SearchResult_Desc searchResult_desc = dbHelper.getSearchResult_Desc_By_key(code);
                    if (searchResult_desc != null) {
                        noticeContent[count] = searchResult_desc.getSTxt();
                    }
                    Log.i(TAG, code+"");
                }catch(NumberFormatException e){}

                count++;
            }
            // Old rows are removed first, so switching country replaces the notices; null slots
            // add no row.
            mLl_notice_content.removeAllViews();
            for (String s : noticeContent) {
                if (s == null) {
                    continue;
                }
                View noticeView = LayoutInflater.from(context).inflate(R.layout.item_search_desc, null);
                ((TextView)noticeView.findViewById(R.id.tv_notice_content)).setText(s);
                mLl_notice_content.addView(noticeView);
            }
            mLl_notice_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清除所有的已选数据
     */
    private void clearAllSelectData(){
        // Resets the whole form in three steps. Bean fields and texts are cleared first, then the
        // place and package choices through clearOtherContentByCityChange, and then
        // makeTextDefault restores the default country, its notices and the default age.
        searchInfoBean.str_country_param = null;
        mTv_show_country.setText("");
        searchInfoBean.str_age_param = null;
        mTv_diver_age.setText("");
        // If prepaid was not already checked, this fires MyOnCheckedChangeListener, which also
        // clears the package; the next line sets the same prepaid value.
        mRg_prepaid.setChecked(true);
        searchInfoBean.str_packageType_param = TYPE_PACKAGE_PREPAID;
        searchInfoBean.str_getCar_placeType_param = null;
        searchInfoBean.str_getCarDate_param = null;
        searchInfoBean.str_returnCar_placeType_param = null;
        searchInfoBean.str_returnCarDate_param = null;
        mTv_getCarTime.setText("");
        mTv_returnCarTime.setText("");
        clearOtherContentByCityChange();
        makeTextDefault();
    }

    /**
     * Clears everything that depends on the country: the package and its day counts, both places
     * and their texts, and separate-return mode. The chosen times are left as they are.
     */
    private void clearOtherContentByCityChange(){
        searchInfoBean.str_returnCarPlace_param = null;
        searchInfoBean.str_package_param = null;
        select_package_id = null;
        returnCar_DayNumber_forInit = 2;
        returnCar_afterDayNumber_forMin = 1;

        searchInfoBean.str_getCar_placeType_param = null;
        searchInfoBean.str_getCarPlace_param = null;
        searchInfoBean.str_returnCar_placeType_param = null;
        searchInfoBean.str_returnCarPlace_param = null;
        mTv_show_getCarLocation.setText("");
        mTv_returnCarlocation.setText("");
        mTv_vehicle_plan.setText("");
        // setToggleOff moves the widget, and toggleButton_off is then called directly so the flag,
        // the label and the return row are reset as well.
        mTogglebutton_allopatry_returnCar.setToggleOff();
        toggleButton_off();
    }

	/**
	 * 检查归还车辆日期是否有效
	 */
	private void checkGetReturnCarDateVaild(TextView textView, Date getCarDate, Date returnCarDate, int packageMinDay, int packageDfday){
	    // Acts only when a return date is shown. If that date is fewer days after pick-up than the
	    // package minimum, as counted by TimeUtil.twoDateBetweenDay, it is replaced by the pick-up
	    // date plus packageDfday in both the bean and the text view. Example: with minimum 3,
	    // default 5 and a current gap of 2, 3 > 2, so the return moves to getDateAfterDay(pick-up,
	    // 5); with a gap of 3 nothing changes. The new date is derived from temp_getCarDate, not
	    // from the getCarDate argument.
	    if(!TextUtils.isEmpty(textView.getText().toString()) && packageMinDay > TimeUtil.twoDateBetweenDay(getCarDate, returnCarDate)) {
			temp_returnCarDate = TimeUtil.getDateAfterDay(temp_getCarDate, packageDfday);
			String[] str_dates = date2StringArray(temp_returnCarDate);
			String weekofDate = str_dates[0];
			String str_date = str_dates[1];
			String str_time = str_dates[2];
			searchInfoBean.str_returnCarDate_param = str_date;
			searchInfoBean.str_returnCarTime_param = str_time;
			textView.setText(str_date + "  " + weekofDate + "  " + str_time);
        }
    }

    /**
     * 把每周7天的开放时间生成为view
     * @param position 周的序号
     * @param searchResult_location 位置信息
     * @return View
     */
    private View generateOpenTimeView(int position, SearchResult_Location searchResult_location){
        // Inflates one row per weekday, with position 0 as Sunday through 6 as Saturday. Each row
        // fills the open-time format string with that day's getO<n> and getC<n> values; any other
        // position returns the row with its texts as inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_opentime, null);
        TextView tv_weekName = (TextView) view.findViewById(R.id.tv_weekName);
        TextView tv_openTime = (TextView) view.findViewById(R.id.tv_opentime);
        switch(position){
            case 0:
                tv_weekName.setText(getString(R.string.string_place_week_Sunday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO0(), searchResult_location.getC0()));
                break;
            case 1:
                tv_weekName.setText(getString(R.string.string_place_week_Monday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO1(), searchResult_location.getC1()));
                break;
            case 2:
                tv_weekName.setText(getString(R.string.string_place_week_Tuesday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO2(), searchResult_location.getC2()));
                break;
            case 3:
                tv_weekName.setText(getString(R.string.string_place_week_Wednesday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO3(), searchResult_location.getC3()));
                break;
            case 4:
                tv_weekName.setText(getString(R.string.string_place_week_Thursday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO4(), searchResult_location.getC4()));
                break;
            case 5:
                tv_weekName.setText(getString(R.string.string_place_week_Friday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO5(), searchResult_location.getC5()));
                break;
            case 6:
                tv_weekName.setText(getString(R.string.string_place_week_Saturday));
                tv_openTime.setText(String.format(getString(R.string.string_place_notice_openTime_value), searchResult_location.getO6(), searchResult_location.getC6()));
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * 显示领车或还车地点信息
     * @param showType 0 显示领车地点，1 显示还车地点
     */
    private void showGetCarLocationInfo(int showType){
        SearchResult_Location searchResult_location = null;

        // Each branch returns early while its place is not yet chosen. An unknown showType, or a
        // code the database does not find, leaves the location null, and no dialog opens.
        if(showType == Show_GetCarLoaction_Info){
			if (TextUtils.isEmpty(searchInfoBean.str_getCarPlace_param)) {
				return;
			}
			searchResult_location = dbHelper.getSearchResult_Location_By_Code(searchInfoBean.str_getCarPlace_param);
        }else if(showType == Show_ReturnCarLoaction_Info){
            if (TextUtils.isEmpty(searchInfoBean.str_returnCarPlace_param)) {                // 如果为空，也就是还没有选择的时候，直接返回
                return;
            }
            searchResult_location = dbHelper.getSearchResult_Location_By_Code(searchInfoBean.str_returnCarPlace_param);
        }

        if(searchResult_location != null){
            // String concatenation turns a null part into the text "null", which replace then
            // removes. A missing city, for example, yields "addr,name,,cnty" with both commas
            // kept.
            String location_name = (searchResult_location.getAddr() + "," + searchResult_location.getName() + "," + searchResult_location.getCity() + "," + searchResult_location.getCnty()).replace("null", "");
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_place_or_package_message, null);
            TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
            TextView tv_loaction_name = (TextView) view.findViewById(R.id.tv_content1);
            tv_title.setText(R.string.string_place_notice_detail);
            tv_loaction_name.setText(location_name);
            LinearLayout ll_openTime = (LinearLayout) view.findViewById(R.id.ll_content2);
            // One row per weekday, Sunday first, built by generateOpenTimeView.
            for(int i = 0; i < 7; i++){
                ll_openTime.addView(generateOpenTimeView(i, searchResult_location));
            }

            // A new dialog is built on every tap, and nothing keeps a reference to it.
            AlertDialog.Builder builder =new AlertDialog.Builder(context);
            builder.setView(view);
            builder.create().show();
        }
    }

	@Override
	public void onClick(View v) {
        // The place lists and the package list need a country first, because the place screen and
        // the package query are both keyed by the country code.
        switch (v.getId()) {
        case R.id.rl_show_country:                 // 显示国家列表
            openDrawerLayout(RightSlideFragment.TYPE_DATA_COUNTRY, list_countryName);
            break;
        case R.id.iv_select_getCar_location:
            showGetCarLocationInfo(Show_GetCarLoaction_Info);                 // 显示领车地点信息
            break;
        case R.id.tv_show_getCarLocation:                 // 显示领车地点列表
			if (TextUtils.isEmpty(searchInfoBean.str_country_param)) {                // 弹出请输入国家名称
                ToastUtils.showMsg(context, R.string.string_please_input_country);
			} else {
				// onActivityResult reads the choice back from the content, placeCode and placeType
				// extras of the result.
				Intent intent = new Intent(context, GetCarLocationActivity.class);
                intent.putExtra("CountryCode", searchInfoBean.str_country_param);
				startActivityForResult(intent, RequestCode_getCarLoaction);
            }
            break;
        // A disabled view delivers no clicks, so this branch runs only after
        // setReturnCarLoaction_info_enable, that is, while the return place differs from the
        // pick-up place.
        case R.id.iv_select_returnCar_location:
            showGetCarLocationInfo(Show_ReturnCarLoaction_Info);                 // 显示归还车辆信息
            break;
        case R.id.tv_returnCarlocation:                 // 显示归还车辆地址列表
			if (TextUtils.isEmpty(searchInfoBean.str_country_param)) {                // 弹出请输入国家名称
                ToastUtils.showMsg(context, R.string.string_please_input_country);
			} else {
                Intent intent = new Intent(context, GetCarLocationActivity.class);
                intent.putExtra("CountryCode", searchInfoBean.str_country_param);
                startActivityForResult(intent, RequestCode_returnCarLoaction);
            }
            break;
        case R.id.rl_getCar_time:                 // 显示可选领车时间
            // Initial and minimum dates are set again on each open, because both the earlier
            // choice and the current time change between taps.
            setInitMinTime_getCar(timePicker_getCar);
            timePicker_getCar.show();
            break;
        case R.id.rl_returnCar_time:                 // 显示归还车辆时间列表 
			// The minimum comes from the pick-up date once one is set, and from the current time
			// otherwise.
			setInitMinTime_returnCar(timePicker_returnCar);
			timePicker_returnCar.show();
            break;
        case R.id.iv_select_plan:
            showPackageInfoDialog();
            break;
        case R.id.tv_vehicle_plan:                 // 显示车型计划列表
            if (TextUtils.isEmpty(searchInfoBean.str_country_param)) {                // 弹出请输入国家名称
                ToastUtils.showMsg(context, R.string.string_please_input_country);
			} else {
                // Rebuilt on every open from the packages matching the current country and pay
                // type, so the returned position indexes this fresh packageList.
                list_packageName.clear();
                packageList = dbHelper.getSearchResult_Package_By_countryCode_payType(searchInfoBean.str_country_param, searchInfoBean.str_packageType_param);

                if(packageList.size() != 0){
                    for (SearchResult_Package searchResult_package : packageList) {
                        list_packageName.add(searchResult_package.getSTxt());
                    }

                    openDrawerLayout(RightSlideFragment.TYPE_DATA_PACKAGE, list_packageName);
                }else{
                    ToastUtils.showMsg(context, R.string.string_search_noPackage);
                }
            }
            break;
        case R.id.rl_diver_age:                 // 显示驾驶员年龄列表
            // Ages were loaded in loadDataFromDB and need no country.
            openDrawerLayout(RightSlideFragment.TYPE_DATA_AGE, list_ageName);
            break;
        case R.id.btn_search:                 // 点击搜索
            searchCarList();
            break;
        default:
            break;
        }
    }

    /**
     * Works only after a package has been picked. The package's contents are '|'-separated, and
     * each part becomes one row under the package name.
     */
    private void showPackageInfoDialog() {
        if(select_package_id != null){
            SearchResult_Package searchResult_package_temp = dbHelper.getSearchResult_Package_By_Id(select_package_id);
            String[] packageContent = searchResult_package_temp.getContents().split("\\|");

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_place_or_package_message, null);
            TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
            TextView tv_packageName_title = (TextView) view.findViewById(R.id.tv_title2);
            TextView tv_packageInfo_title = (TextView) view.findViewById(R.id.tv_title3);

            TextView tv_packageName_content = (TextView) view.findViewById(R.id.tv_content1);
            LinearLayout ll_packageInfo_content = (LinearLayout) view.findViewById(R.id.ll_content2);

            tv_title.setText(R.string.string_search_package_dialog_title);
            tv_packageName_title.setText(R.string.string_search_package_dialog_title2);
            tv_packageInfo_title.setText(R.string.string_search_package_dialog_title3);

            tv_packageName_content.setText(searchResult_package_temp.getSTxt());
            for (String aPackageContent : packageContent) {
                ll_packageInfo_content.addView(generatePackageInfoContent(ll_packageInfo_content, aPackageContent));
            }

            AlertDialog.Builder builder =new AlertDialog.Builder(context);
            builder.setView(view);
            builder.create().show();
        }

    }

    /**
     * Inflated with the parent but not attached, so the row gets LinearLayout params from
     * ll_content2; the caller then adds it.
     */
    private TextView generatePackageInfoContent(ViewGroup parentView, String content){
        TextView tv_packageInfo_item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_package_info_content, parentView, false);
        tv_packageInfo_item.setText(content);
        return tv_packageInfo_item;
    }

	/**
	 * Reopens at the last pick-up date, or at TimeUtil.getNowDayFor_12Hour when none is set. The
	 * minimum is always derived through TimeUtil.makeDateHourMinZone from the current value, not
	 * from the last choice.
	 */
	private void setInitMinTime_getCar(SlideDateTimePicker slideDateTimePicker) {
		if (temp_getCarDate != null) {
			slideDateTimePicker.setInitialDate(temp_getCarDate);
        } else {
            slideDateTimePicker.setInitialDate(TimeUtil.getNowDayFor_12Hour().getTime());
        }
        slideDateTimePicker.setMinDate(TimeUtil.makeDateHourMinZone(TimeUtil.getNowDayFor_12Hour().getTime()));
    }

	/**
	 * The pick-up listener sets both temps together, so this branch needs a pick-up time. Until
	 * then, the return picker falls back to the same current-time values as the pick-up picker.
	 */
	private void setInitMinTime_returnCar(SlideDateTimePicker slideDateTimePicker) {
		if (temp_returnCarDate != null && temp_returnCarMinDate != null) {
			slideDateTimePicker.setInitialDate(temp_returnCarDate);
			slideDateTimePicker.setMinDate(TimeUtil.makeDateHourMinZone(temp_returnCarMinDate));
        } else {
            slideDateTimePicker.setInitialDate(TimeUtil.getNowDayFor_12Hour().getTime());
            slideDateTimePicker.setMinDate(TimeUtil.makeDateHourMinZone(TimeUtil.getNowDayFor_12Hour().getTime()));
        }
    }

    /**
     * Sends nothing unless checkInfoComplete passes; that method shows its own message for the
     * first missing field.
     */
    private void searchCarList(){
        if(checkInfoComplete()){
            // Common parameters from AlamoClient, plus the user token and each bean field.
            // pickupdate and dropoffdate are yyyy-MM-dd and the times are HH:mm, as built by
            // date2StringArray.
            RequestParams requestParams = AlamoClient.getInitRequestParams();
            requestParams.add("token", dbHelper.getUserToken());
            requestParams.add("country", searchInfoBean.str_country_param);
            requestParams.add("pickup_area", searchInfoBean.str_getCar_placeType_param);
            requestParams.add("pickup_address", searchInfoBean.str_getCarPlace_param);
            requestParams.add("pickupdate", searchInfoBean.str_getCarDate_param);
            requestParams.add("dropoffdate", searchInfoBean.str_returnCarDate_param);
            requestParams.add("pickuptime", searchInfoBean.str_getCarTime_param);
            requestParams.add("dropofftime", searchInfoBean.str_returnCarTime_param);
            requestParams.add("contractName", searchInfoBean.str_package_param);
            requestParams.add("typeName", searchInfoBean.str_packageType_param);
            requestParams.add("driverAge", searchInfoBean.str_age_param);
            Log.i("search", "country: " + searchInfoBean.str_country_param);
            Log.i("search", "pickup_area: " + searchInfoBean.str_getCar_placeType_param);
            Log.i("search", "pickup_address: " + searchInfoBean.str_getCarPlace_param);
            Log.i("search", "pickupdate: " + searchInfoBean.str_getCarDate_param);
            Log.i("search", "dropoffdate: " + searchInfoBean.str_returnCarDate_param);
            Log.i("search", "pickuptime: " + searchInfoBean.str_getCarTime_param);
            Log.i("search", "dropofftime: " + searchInfoBean.str_returnCarTime_param);
            Log.i("search", "contractName: " + searchInfoBean.str_package_param);
            Log.i("search", "typeName: " + searchInfoBean.str_packageType_param);
            Log.i("search", "driverAge: " + searchInfoBean.str_age_param);

           	// With separate return on, the return place and area are sent; otherwise the pick-up
           	// place and area are sent again as the drop-off values.
           	if (isAllopatry_ReturnCar) {
           		requestParams.add("dropoff_address", searchInfoBean.str_returnCarPlace_param);
           		Log.i("search", "dropoff_address: " + searchInfoBean.str_returnCarPlace_param);
           		requestParams.add("dropoff_area", searchInfoBean.str_returnCar_placeType_param);
           		Log.i("search", "dropoff_area: " + searchInfoBean.str_returnCar_placeType_param);
           	} else {
           		requestParams.add("dropoff_address", searchInfoBean.str_getCarPlace_param);
           		Log.i("search", "dropoff_address: " + searchInfoBean.str_getCarPlace_param);
           		requestParams.add("dropoff_area", searchInfoBean.str_getCar_placeType_param);
           		Log.i("search", "dropoff_area: " + searchInfoBean.str_getCar_placeType_param);
           	}

            AlamoClient.post(context, "https://www.car-search.example/mob/car/searchCar.htm", requestParams, new AlamoResponseHandler(context){
                @Override
                protected void onAlamoSuccess(JSONObject jsonObject) {
                    // batchid is stored before gotoCarTypeListActivity copies the bean, so the
                    // copy carries it.
                    searchInfoBean.batchid = jsonObject.optString("batchid");

					carInfoList = json2CarBean(jsonObject);
					gotoCarTypeListActivity();
					// Disabled so a second search cannot start after the list opens; onResume
					// enables it again when the user comes back.
					mBtn_search.setEnabled(false);
                }

                // Array and empty success responses do nothing: no list opens and the button stays
                // enabled.
                @Override
                protected void onAlamoSuccessArray(JSONArray jsonArray) {
                }

                @Override
                protected void onAlamoStart() {
                    // The host context is cast to BaseActivity for its progress dialog, so this
                    // fragment needs a BaseActivity host.
                    super.onAlamoStart();
                    ((BaseActivity) SearchFragment.this.context).showProgressDialog(R.string.string_dialog_getDataNow);
                }

                @Override
                protected void onAlamoSuccessEmpty() {

                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables search after the list screen; the analytics page timer started here is ended
        // under the same name in onPause.
        mBtn_search.setEnabled(true);
        MobclickAgent.onPageStart("SearchScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchScreen");
    }


    /**
     * 检查搜索信息是否完整
     * @return 是否完整
     */
    private boolean checkInfoComplete() {
        // Checks run in a fixed order, and only the first missing field is reported. The return
        // place is checked even in single-place mode, where choosing a pick-up place fills it with
        // the same value, so the check still passes there.
        boolean isInfoComplete = false;
        if(TextUtils.isEmpty(searchInfoBean.str_country_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_country);
        }else if(TextUtils.isEmpty(searchInfoBean.str_getCarPlace_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_getCarLocation);
        }else if(TextUtils.isEmpty(searchInfoBean.str_returnCarPlace_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_returnCarLocation);
        }else if(TextUtils.isEmpty(searchInfoBean.str_getCarTime_param) || TextUtils.isEmpty(searchInfoBean.str_getCarDate_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_getCarTime);
        }else if(TextUtils.isEmpty(searchInfoBean.str_returnCarTime_param) || TextUtils.isEmpty(searchInfoBean.str_returnCarDate_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_returnCarTime);
        }else if(TextUtils.isEmpty(searchInfoBean.str_package_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_package);
        }else if(TextUtils.isEmpty(searchInfoBean.str_age_param)){
            ToastUtils.showMsg(context, R.string.string_please_input_driverAge);
        }else {
            isInfoComplete = true;
        }

        return isInfoComplete;
    }

    /**
     * 解析出carInfoList数据
     * @param jsonObject 返回结果
     * @return carInfoList
     */
    private List<CarInfoBean> json2CarBean(JSONObject jsonObject) {
        // Parses the response's "car" array into CarInfoBean objects with Gson; the anonymous
        // TypeToken keeps the generic element type at runtime.
        Gson gson = new Gson();
        List<CarInfoBean> carInfoList = gson.fromJson(jsonObject.optJSONArray("car").toString(),
                new TypeToken<List<CarInfoBean>>() {
                }.getType());
        return carInfoList;
    }

    /**
     * 跳转到列出车辆信息的界面
     */
    private void gotoCarTypeListActivity() {
        // A copy of searchInfoBean, so the display texts and the return place written below for the
        // list do not change the form's own choices.
        Parcel parcel = Parcel.obtain();
        // setDataPosition(0) rewinds the parcel so CREATOR reads from the start; recycle returns
        // the parcel to the pool after the copy is made.
        searchInfoBean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchInfoBean searchInfoBean_temp = SearchInfoBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Intent intent = new Intent(context, CarTypeListActivity.class);
        // Display texts are read from the views at this moment, and each date-time text joins the
        // bean's date and time with one space.
        searchInfoBean_temp.str_country_Txt = mTv_show_country.getText().toString();
		searchInfoBean_temp.str_package_Txt = mTv_vehicle_plan.getText().toString();
        searchInfoBean_temp.str_age_Txt = mTv_diver_age.getText().toString();
        searchInfoBean_temp.str_getCarPlaceTxt = mTv_show_getCarLocation.getText().toString();
		searchInfoBean_temp.str_getCarDateTime_Txt = searchInfoBean.str_getCarDate_param + " " + searchInfoBean.str_getCarTime_param;
        searchInfoBean_temp.str_returnCarDateTime_Txt = searchInfoBean.str_returnCarDate_param + " " + searchInfoBean.str_returnCarTime_param;
        // In single-place mode, the list screen gets the pick-up place twice, as pick-up and as
        // return, in both the extras and the copy.
        intent.putExtra("PlaceType_getCar", searchInfoBean.str_getCar_placeType_param);
        intent.putExtra("PlaceCode_getCar", searchInfoBean.str_getCarPlace_param);
		if (isAllopatry_ReturnCar) {
			intent.putExtra("PlaceType_returnCar", searchInfoBean.str_returnCar_placeType_param);
			intent.putExtra("PlaceCode_returnCar", searchInfoBean.str_returnCarPlace_param);
			searchInfoBean_temp.str_returnCarPlace_param = searchInfoBean.str_returnCarPlace_param;
			searchInfoBean_temp.str_returnCarPlaceTxt = mTv_returnCarlocation.getText().toString();
		} else {
			intent.putExtra("PlaceType_returnCar", searchInfoBean.str_getCar_placeType_param);
			intent.putExtra("PlaceCode_returnCar", searchInfoBean.str_getCarPlace_param);
			searchInfoBean_temp.str_returnCarPlace_param = searchInfoBean.str_getCarPlace_param;
			searchInfoBean_temp.str_returnCarPlaceTxt = mTv_show_getCarLocation.getText().toString();
		}
        intent.putExtra("searchInfoBean", searchInfoBean_temp);
        // Gson builds an ArrayList for a List type, which is why this cast holds.
        intent.putParcelableArrayListExtra("carInfoList", (ArrayList<? extends Parcelable>) carInfoList);
        startActivity(intent);
    }

	/**
	 * 把返回的的json解析出来存入数据库中
	 * @param jsonObject jsonObject
	 */
	private void json2DB(JSONObject jsonObject) {
		// Runs on the main thread through the JSONObject event, and the response must hold arrays
		// named country, package, area, age, pickTime and desc. The fields are replaced here
		// before the worker starts, and the worker only reads them.
		countryList = json2CountryList(jsonObject);
		packageList = json2PackageList(jsonObject);
		areaList = json2Area(jsonObject);
		ageList = json2Age(jsonObject);
		pickTimeList = json2PickTime(jsonObject);
		descList = json2DescBean(jsonObject);

        // Writing runs off the main thread. The name lists and defaults are refreshed on the UI
        // thread only after all six writes finish, so makeTextDefault sees the new rows.
        thread_saveInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                saveSearchResult_CountryList2DB(countryList);
                saveSearchResult_PackageList2DB(packageList);
                saveSearchResult_AreaList2DB(areaList);
                saveSearchResult_AgeList2DB(ageList);
                saveSearchResult_PickTimeList2DB(pickTimeList);
                saveSearchResult_DescList2DB(descList);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initListItemName(countryList, ageList, packageList);
                        makeTextDefault();
                    }
                });
            }
        });

        thread_saveInfo.start();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Waits for a running save thread so its writes and UI callback finish before the fragment
        // goes away. An interrupt ends the wait, and the only handling is printing the trace.
        if(thread_saveInfo != null && thread_saveInfo.isAlive()) {
            try {
                thread_saveInfo.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用gson把列出国家名称的json字符串转换成List<SearchResult_Country>
     * @param jsonObject jsonObject
     * @return List<SearchResult_Country>
     */
    private List<SearchResult_Country> json2CountryList(JSONObject jsonObject) {
        Gson gson = new Gson();
        List<SearchResult_Country> countryList = gson.fromJson(jsonObject.optJSONArray("country").toString(),
                new TypeToken<List<SearchResult_Country>>() {
                }.getType());
        return countryList;
    }

    /**
     * 保存从服务器返回的国家数据到数据库
     * @param searchResult_countries 国家列表
     */
	private void saveSearchResult_CountryList2DB(List<SearchResult_Country> searchResult_countries) {
		// Each country is added with add_SearchResult_country; no del_ call comes before these
		// adds, unlike the package and area saves.
		for(SearchResult_Country searchResult_country : searchResult_countries) {
			dbHelper.add_SearchResult_country(searchResult_country);
		}
	}

	/**
	 * 用gson把列出车辆套餐的json字符串转换成List<SearchResult_Package>
	 * @param jsonObject jsonObject
	 * @return List<SearchResult_Package>
	 */
	private List<SearchResult_Package> json2PackageList(JSONObject jsonObject) {
		Gson gson = new Gson();
		List<SearchResult_Package> packageList = gson.fromJson(jsonObject.optJSONArray("package").toString(),
				new TypeToken<List<SearchResult_Package>>() {
				}.getType());
		return packageList;
	}

	/**
	 * 将车辆套餐列表存入数据库中
	 * @param searchResult_packages 车辆套餐列表
	 */
	private void saveSearchResult_PackageList2DB(List<SearchResult_Package> searchResult_packages) {
		// del_SearchResult_Package is called once before any package is added.
		dbHelper.del_SearchResult_Package();
		for(SearchResult_Package searchResult_package : searchResult_packages) {
			dbHelper.add_SearchResult_Package(searchResult_package);
		}
	}

	/**
	 * 用gson把列出车辆领取地区的json字符串转换成List<SearchResult_Area>
	 * @param jsonObject jsonObject
	 * @return List<SearchResult_Area>
	 */
	private List<SearchResult_Area> json2Area(JSONObject jsonObject) {
		Gson gson = new Gson();
		List<SearchResult_Area> areaList = gson.fromJson(jsonObject.optJSONArray("area").toString(),
				new TypeToken<List<SearchResult_Area>>() {
				}.getType());
		return areaList;
	}

	/**
	 * 将车辆领取地区列表存入数据库中
	 * @param searchResult_areas 车辆领取地区列表
	 */
	private void saveSearchResult_AreaList2DB(List<SearchResult_Area> searchResult_areas) {
		// del_SearchResult_Area is called once before any area is added.
		dbHelper.del_SearchResult_Area();
		for(SearchResult_Area searchResult_area : searchResult_areas) {
			dbHelper.add_SearchResult_Area(searchResult_area);
		}
	}

	/**
	 * 用gson把列出车辆年龄的json字符串转换成List<SearchResult_Age>
	 * @param jsonObject jsonObject
	 * @return List<SearchResult_Age>
	 */
	private List<SearchResult_Age> json2Age(JSONObject jsonObject) {
		Gson gson = new Gson();
		List<SearchResult_Age> ageList = gson.fromJson(jsonObject.optJSONArray("age").toString(),
				new TypeToken<List<SearchResult_Age>>() {
				}.getType());
		return ageList;
	}

	/**
	 * 将车辆年龄列表存入数据库中
	 * @param searchResult_ages 车辆年龄列表
	 */
	private void saveSearchResult_AgeList2DB(List<SearchResult_Age> searchResult_ages) {
		for(SearchResult_Age searchResult_age : searchResult_ages) {
			dbHelper.add_SearchResult_Age(searchResult_age);
		}
	}

	/**
	 * 用gson把列出车辆可领取时间的json字符串转换成List<SearchResult_PickTime>
	 * @param jsonObject jsonObject
	 * @return List<SearchResult_PickTime>
	 */
	private List<SearchResult_PickTime> json2PickTime(JSONObject jsonObject) {
		Gson gson = new Gson();
		List<SearchResult_PickTime> pickTimeList = gson.fromJson(jsonObject.optJSONArray("pickTime").toString(),
				new TypeToken<List<SearchResult_PickTime>>() {
				}.getType());
		return pickTimeList;
	}

	/**
	 * Parses the "desc" array; saveSearchResult_DescList2DB stores these rows, and
	 * generateNoticeView reads them by key through dbHelper.
	 */
	private List<SearchResult_Desc> json2DescBean(JSONObject jsonObject){
		Gson gson = new Gson();
		List<SearchResult_Desc> descList = gson.fromJson(jsonObject.optJSONArray("desc").toString(),
				new TypeToken<List<SearchResult_Desc>>() {
				}.getType());
		return descList;
	}

	/**
	 * 将车辆可领取时间列表存入数据库中
	 * @param searchResult_pickTimes 车辆可领取时间列表
	 */
	private void saveSearchResult_PickTimeList2DB(List<SearchResult_PickTime> searchResult_pickTimes) {
		for(SearchResult_PickTime searchResult_pickTime : searchResult_pickTimes) {
			dbHelper.add_SearchResult_PickTime(searchResult_pickTime);
		}
	}

	private void saveSearchResult_DescList2DB(List<SearchResult_Desc> searchResult_descs){
		for(SearchResult_Desc searchResult_desc : searchResult_descs) {
			dbHelper.add_SearchResult_Desc(searchResult_desc);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing; a RESULT_OK result is read through its content,
		// placeCode and placeType extras.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
            case RequestCode_getCarLoaction:
            	String content = data.getStringExtra("content");
            	mTv_show_getCarLocation.setText(content);
            	searchInfoBean.str_getCarPlace_param = data.getStringExtra("placeCode");
                searchInfoBean.str_getCar_placeType_param = data.getStringExtra("placeType");
				// A return place that is still unset takes the pick-up place, and the return info
				// icon is disabled because the two match.
				if (TextUtils.isEmpty(searchInfoBean.str_returnCarPlace_param) && TextUtils.isEmpty(searchInfoBean.str_returnCar_placeType_param)) {
					mTv_returnCarlocation.setText(content);
					searchInfoBean.str_returnCarPlace_param = searchInfoBean.str_getCarPlace_param;
					searchInfoBean.str_returnCar_placeType_param = searchInfoBean.str_getCar_placeType_param;
					setReturnCarLoaction_info_NotEnable();
				} else {
                    Log.e(TAG, searchInfoBean.str_returnCarPlace_param);
                    Log.e(TAG, searchInfoBean.str_getCarPlace_param);
                    Log.e(TAG, searchInfoBean.str_returnCar_placeType_param);
                    Log.e(TAG, searchInfoBean.str_getCar_placeType_param);
					// Separate-return mode keeps the chosen return place and only updates the
					// icon, enabling it when return and pick-up differ in code or type.
					// Single-place mode overwrites the return place with the pick-up one.
					if (isAllopatry_ReturnCar) {
                        if (searchInfoBean.str_returnCarPlace_param.equals(searchInfoBean.str_getCarPlace_param)
                                && searchInfoBean.str_returnCar_placeType_param.equals(searchInfoBean.str_getCar_placeType_param)) {
                            setReturnCarLoaction_info_NotEnable();
                        } else {
                            setReturnCarLoaction_info_enable();
                        }
                    }else{
                        mTv_returnCarlocation.setText(content);
                        searchInfoBean.str_returnCarPlace_param = searchInfoBean.str_getCarPlace_param;
                        searchInfoBean.str_returnCar_placeType_param = searchInfoBean.str_getCar_placeType_param;
                        setReturnCarLoaction_info_NotEnable();
                    }
				}
				break;
			case RequestCode_returnCarLoaction:
				mTv_returnCarlocation.setText(data.getStringExtra("content"));
				searchInfoBean.str_returnCarPlace_param = data.getStringExtra("placeCode");
                searchInfoBean.str_returnCar_placeType_param = data.getStringExtra("placeType");

                // 领车地点可能还未选择，为空时也要能记录
                Log.e(TAG, String.valueOf(searchInfoBean.str_returnCarPlace_param));
                Log.e(TAG, String.valueOf(searchInfoBean.str_getCarPlace_param));
                Log.e(TAG, String.valueOf(searchInfoBean.str_returnCar_placeType_param));
                Log.e(TAG, String.valueOf(searchInfoBean.str_getCar_placeType_param));
				// The return info icon is enabled only when the return place differs from the
				// pick-up place in code or type.
				if (searchInfoBean.str_returnCarPlace_param.equals(searchInfoBean.str_getCarPlace_param)  && searchInfoBean.str_returnCar_placeType_param.equals(searchInfoBean.str_getCar_placeType_param)) {
					setReturnCarLoaction_info_NotEnable();
				} else {
					setReturnCarLoaction_info_enable();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置导车地点按钮可按的外观样式
	 */
	private void setReturnCarLoaction_info_enable() {
		// Info image, clicks enabled and a visible bar; setReturnCarLoaction_info_NotEnable below
		// undoes all three.
		mIv_select_returnCar_location.setImageResource(R.drawable.icon_i);
		mIv_select_returnCar_location.setEnabled(true);
		mItem_returnCar_bar.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置导车地点按钮不可按的外观样式
	 */
	private void setReturnCarLoaction_info_NotEnable() {
		mIv_select_returnCar_location.setImageResource(R.drawable.icon_arrow);
		mIv_select_returnCar_location.setEnabled(false);
		mItem_returnCar_bar.setVisibility(View.INVISIBLE);
	}

    /**
     * Posts the type and display names on the default EventBus. The chosen position comes back in
     * onEventMainThread(Bean_DrawerLayout_position) with the same type, where it indexes that
     * type's data list.
     */
    public void openDrawerLayout(int type, List datas){
        EventBus.getDefault().post(new Bean_DrawerLayout_Data(type, datas));
    }

	/**
	 * EventBus calls this on the main thread for each posted JSONObject, which carries the lists
	 * to store.
	 */
	public void onEventMainThread(JSONObject jsonObject) {
		json2DB(jsonObject);
	}

	public void onEventMainThread(EventBus_Notice eventBus_notice) {
		// This notice resets the whole form to its defaults.
		if (eventBus_notice.getType() == EventBus_Notice.EBNOTICE_CLEAR_SEARCH_PAGE_VALUE) {
			clearAllSelectData();
		}
	}

    /**
     * position indexes countryList, packageList or ageList. This holds because each name list was
     * built from the data list that is still in place.
     */
    public void onEventMainThread(Bean_DrawerLayout_position bean_drawerLayout_position){
        int type = bean_drawerLayout_position.getType();
        int position = bean_drawerLayout_position.getPosition();

        // A new country first drops the places, package and separate-return mode chosen under the
        // old one.
        if(type == RightSlideFragment.TYPE_DATA_COUNTRY){
            clearOtherContentByCityChange();
            mTv_show_country.setText(countryList.get(position).getSTxt());
            searchInfoBean.str_country_param = countryList.get(position).getSVal();
            generateNoticeView(countryList.get(position).getDesc());
		}else if(type == RightSlideFragment.TYPE_DATA_PACKAGE){
            mTv_vehicle_plan.setText(packageList.get(position).getSTxt());
            // The package's sTxt is both the shown name and the contractName that is sent, and its
            // sVal replaces the pay type sent as typeName.
            searchInfoBean.str_package_param = packageList.get(position).getSTxt();
            searchInfoBean.str_packageType_param = packageList.get(position).getSVal();
            select_package_id = packageList.get(position).getId();

            returnCar_DayNumber_forInit = packageList.get(position).getDfDays();
            // getSMin must be a numeric string, because parseInt throws on anything else.
            returnCar_afterDayNumber_forMin = Integer.parseInt(packageList.get(position).getSMin());

            // temp_getCarDate is known only once a pick-up date and time are set. In that case the
            // minimum is recomputed, and a return date shorter than the package minimum is reset.
            if(searchInfoBean.str_getCarDate_param != null && searchInfoBean.str_getCarTime_param != null){
                temp_returnCarMinDate = TimeUtil.getDateAfterDay(temp_getCarDate, returnCar_afterDayNumber_forMin);
                checkGetReturnCarDateVaild(mTv_returnCarTime, temp_getCarDate, temp_returnCarDate, returnCar_afterDayNumber_forMin, returnCar_DayNumber_forInit);
            }
        }else if(type == RightSlideFragment.TYPE_DATA_AGE){
            mTv_diver_age.setText(ageList.get(position).getSTxt());
            searchInfoBean.str_age_param = ageList.get(position).getSVal();
        }
	}

    /**
     * Packages are listed per pay type, so a pay-type change clears the chosen package, its id and
     * its text. The return day counts taken from that package stay as they were.
     */
    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if(id == mRg_prepaid.getId()){
                searchInfoBean.str_packageType_param = TYPE_PACKAGE_PREPAID;
            }else if(id == mRg_forward.getId()){
                searchInfoBean.str_packageType_param = TYPE_PACKAGE_FORWARD;
            }
            searchInfoBean.str_package_param = null;
            select_package_id = null;
            mTv_vehicle_plan.setText("");
        }
    }

}
