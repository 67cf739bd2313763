/*
 * Puts SearchFragment in the main content and RightSlideFragment in the right drawer, then fetches
 * the search conditions and posts the reply JSONObject on EventBus. Drawer requests come back over
 * EventBus too: a Bean_DrawerLayout_Data fills the drawer and opens it, and a close notice shuts
 * it.
 */
package com.lorsano.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.achillesl.lorsano.R;
import com.lorsano.eventbusBean.Bean_DrawerLayout_Data;
import com.lorsano.eventbusBean.EventBus_Notice;
import com.lorsano.fragment.RightSlideFragment;
import com.lorsano.fragment.SearchFragment;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 主界面：搜索页为内容，右侧抽屉列出国家、套餐、驾驶员年龄供选择
 */
public class MainActivity extends BaseActivity {
	private DrawerLayout mDrawerLayout;
	private RightSlideFragment rightSlideFragment;

	@Override
	boolean hasEventBus() {
		return true;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	void initView() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		rightSlideFragment = new RightSlideFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_main_content, new SearchFragment())
				.add(R.id.fl_main_right, rightSlideFragment)
				.commit();
		loadSearchCond();
	}

	/**
	 * 获取搜索条件，交给SearchFragment存库并显示
	 */
	private void loadSearchCond() {
		RequestParams requestParams = AlamoClient.getInitRequestParams();
		requestParams.add("token", dbHelper.getUserToken());
		AlamoClient.post(context, "https://www.car-search.example/mob/car/searchCond.htm", requestParams, new AlamoResponseHandler(context) {
			@Override
			protected void onAlamoSuccess(JSONObject jsonObject) {
				// The raw JSONObject is posted as it is, so any subscriber that takes a JSONObject
				// receives it; nothing is parsed here.
				EventBus.getDefault().post(jsonObject);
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

	@SuppressWarnings("unchecked")
	public void onEventMainThread(Bean_DrawerLayout_Data bean_drawerLayout_data) {
		rightSlideFragment.setDataTypeAndData(bean_drawerLayout_data.getType(), bean_drawerLayout_data.getDatas());
		// The data is set before the drawer opens, so it never slides in showing older content.
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}

	public void onEventMainThread(EventBus_Notice eventBus_notice) {
		// Other notice types are ignored here.
		if (eventBus_notice.getType() == EventBus_Notice.EBNOTICE_CLOSED_RAWERLAYOUT) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
		}
	}
}
