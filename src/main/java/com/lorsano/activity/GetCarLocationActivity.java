/*
 * Builds one tab and one LocationFragment for each area of the country given in the "CountryCode"
 * extra, and shows only the checked tab's fragment. Every change to the search box is posted on
 * EventBus as a Bean_location_content, so the fragments can filter their places. Whether the
 * fragments load from the server is decided once per country per process, through the shared
 * Constants.country_set4hasLoadData set.
 */
package com.lorsano.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.achillesl.lorsano.R;
import com.lorsano.database.SearchResult_Area;
import com.lorsano.eventbusBean.Bean_location_content;
import com.lorsano.fragment.LocationFragment;
import com.lorsano.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择领车/还车地点：每个地区一个LocationFragment，用标签切换；输入的文字用来过滤地点
 */
public class GetCarLocationActivity extends BaseActionBarActivity {
	private EditText mEt_search_location;
	private RadioGroup mRg_location_tabs;
	/**
	 * Kept in the same order as the tabs in mRg_location_tabs, so a tab's position in the group
	 * picks its fragment here.
	 */
	private List<LocationFragment> fragmentList = new ArrayList<LocationFragment>();

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_get_car_location;
	}

	@Override
	void initView() {
		super.initView();
		setActionBar_Title(R.string.string_getcar_location_title);
		setActionBar_RightDrawable(-1);
		mEt_search_location = (EditText) findViewById(R.id.et_search_location);
		mRg_location_tabs = (RadioGroup) findViewById(R.id.rg_location_tabs);
		mEt_search_location.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Posted after every edit, including the edit that clears the box to an empty
				// string.
				EventBus.getDefault().post(new Bean_location_content(s.toString()));
			}
		});
		initTabs(getIntent().getStringExtra("CountryCode"));
	}

	/**
	 * 本次启动后还没加载过该国家的地点时，各地区的碎片从服务器加载
	 */
	private void initTabs(String countryCode) {
		// Read before the add on the next line, so the first call for a country gives true and
		// every later call gives false. For example, opening this screen twice for the same code
		// loads from the server only the first time.
		boolean isLoad = !Constants.country_set4hasLoadData.contains(countryCode);
		Constants.country_set4hasLoadData.add(countryCode);
		List<SearchResult_Area> areaList = dbHelper.getSearchResult_Area_By_countryCode(countryCode);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < areaList.size(); i++) {
			// The area's value goes to the fragment, and its text becomes the tab label below.
			LocationFragment fragment = LocationFragment.newInstance(areaList.get(i).getSVal(), countryCode, isLoad);
			fragmentList.add(fragment);
			transaction.add(R.id.fl_location_content, fragment);
			RadioButton tab = new RadioButton(context);
			tab.setText(areaList.get(i).getSTxt());
			// RadioGroup给每个标签生成id，切换时按标签的位置找碎片
			mRg_location_tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
			// 先显示第一个地区
			if (i == 0) {
				mRg_location_tabs.check(tab.getId());
			} else {
				transaction.hide(fragment);
			}
		}
		// One commit covers all areas; with an empty area list, no tabs or fragments are added.
		transaction.commit();
		// The listener is set after the first tab is checked, so that initial check does not run
		// it.
		mRg_location_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// checkedId is a view id, so it is turned back into the tab's position, which is
				// also the fragment's index in fragmentList.
				int index = group.indexOfChild(group.findViewById(checkedId));
				for (int i = 0; i < fragmentList.size(); i++) {
					if (i == index) {
						transaction.show(fragmentList.get(i));
					} else {
						transaction.hide(fragmentList.get(i));
					}
				}
				transaction.commit();
			}
		});
	}
}
