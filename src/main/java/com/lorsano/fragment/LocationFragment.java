/*
 * Shows a list of locations for one place type and country and returns the tapped one to the host
 * activity as a result. Cached rows from DBHelper are shown first. When newInstance was given
 * isLoad true, a network request then replaces them and writes the fresh rows back to the database
 * on a background thread. locationList keeps the full set while temp_locationList holds what the
 * adapter shows, and search text arriving through EventBus refills temp_locationList with matches.
 */
package com.lorsano.fragment;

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
import com.lorsano.database.SearchResult_Location;
import com.lorsano.eventbusBean.Bean_location_content;
import com.lorsano.utils.AlamoClient;
import com.lorsano.utils.AlamoResponseHandler;
import com.lorsano.utils.Constants;
import com.lorsano.utils.ToastUtils;
import com.lorsano.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationFragment extends BaseFragment implements View.OnClickListener {

    private String str_placeType;
    private String str_Country;
    /**
     * Full, unfiltered set from the database or the last successful response; it is replaced
     * wholesale and never edited in place.
     */
    private List<SearchResult_Location> locationList = new LinkedList<SearchResult_Location>();
    private ListViewBaseAdapter listViewBaseAdapter;
    private TextView mTextView_noData;
    /**
     * Rows the adapter displays and that item positions index; always refilled from locationList.
     */
    private List<SearchResult_Location> temp_locationList = new LinkedList<SearchResult_Location>();
    private JumpingBeans tvJumpingBeans;
    private ListView mFragment_lv_getCarlist;
    private boolean isLoadDateFromIntent = true;

    /**
     * placeType and countryIndex become the area and country request parameters and the database
     * lookup key; isLoad decides whether initView also fetches from the network.
     */
    public static LocationFragment newInstance(String placeType, String countryIndex, boolean isLoad) {
        LocationFragment fragment = new LocationFragment();
        fragment.str_placeType = placeType;
        fragment.str_Country = countryIndex;
        fragment.isLoadDateFromIntent = isLoad;
        return fragment;
    }


    @Override
    int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    void initView(View rootView) {
        // Order matters: views must be bound and the adapter attached before cached rows are
        // pushed into the list, and the network call comes last so its results replace the cached
        // ones.
        bindViews();
        initListView();
        initListView_FormDB();
        if (isLoadDateFromIntent) {
            loadDataFromInternet();
        }

    }

    private void bindViews() {
        mFragment_lv_getCarlist = (ListView) rootView.findViewById(R.id.fragment_lv_getCarlist);
        mTextView_noData = (TextView) rootView.findViewById(R.id.tv_notData);
        mTextView_noData.setOnClickListener(this);
    }

    private void initListView() {
        listViewBaseAdapter = new ListViewBaseAdapter(getActivity());
        mFragment_lv_getCarlist.setAdapter(listViewBaseAdapter);

        mFragment_lv_getCarlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                returnSearchActivity(position);
            }
        });
    }

    private void returnSearchActivity(int position) {
        // Indexes temp_locationList, the same list the adapter shows, so positions stay correct
        // while a search filter is active.
        SearchResult_Location searchResult_location = temp_locationList.get(position);
        // Joins name, address and city with no separator and deletes the text null left by missing
        // fields: name Terminal 1, address null, city Rome gives Terminal 1Rome.
        String content = (searchResult_location.getName() + searchResult_location.getAddr() + searchResult_location.getCity()).replace("null", "");
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("placeType", searchResult_location.getAir());
        intent.putExtra("placeCode", searchResult_location.getCode());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    boolean hasEventBus() {
        return true;
    }


    private void loadDataFromInternet() {

        RequestParams requestParams = AlamoClient.getInitRequestParams();
        requestParams.add("token", dbHelper.getUserToken());
        requestParams.add("country", str_Country);
        requestParams.add("area", str_placeType);

        AlamoClient.post(getActivity(), "https://www.rentals.example/mob/car/locList.htm", requestParams, new AlamoResponseHandler(context) {
            @Override
            protected void onAlamoSuccessArray(JSONArray jsonArray) {
                // Replaces the full set and refreshes the display, then saves each row to the
                // database off the calling thread.
                locationList = json2Bean(jsonArray);
                updateListViewData(locationList);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        saveSearchResult_LocationList2DB(locationList);
                    }
                }.start();

            }

            @Override
            protected void onAlamoSuccess(JSONObject jsonObject) {

            }

            @Override
            protected void onAlamoSuccessEmpty() {

            }

            // Failure and cancel both empty the shared Constants.country_set4hasLoadData set; on
            // failure the no-data view also shows its message and loses its animated dots.
            @Override
            protected void onAlamoFailure() {
                super.onAlamoFailure();
                Constants.country_set4hasLoadData.clear();
                ToastUtils.showNetWorkError(getActivity());
                mTextView_noData.setText(context.getString(R.string.string_location_fragment_noData));
                // tvJumpingBeans is created only in onAlamoStart, so this call depends on start
                // having run before failure.
                tvJumpingBeans.stopJumping();
            }

            @Override
            protected void onAlamoCancel() {
                super.onAlamoCancel();
                Constants.country_set4hasLoadData.clear();
            }

            @Override
            protected void onAlamoStart() {
                super.onAlamoStart();
                mTextView_noData.setText(context.getString(R.string.string_location_fragment_loading));
                tvJumpingBeans = JumpingBeans.with(mTextView_noData).appendJumpingDots().build();
            }
        });
    }

    private List<SearchResult_Location> json2Bean(JSONArray jsonArray) {
        Gson gson = new Gson();
        // Gson maps the array's JSON text onto SearchResult_Location fields; an empty array gives
        // an empty list, which updateListViewData then ignores.
        List<SearchResult_Location> searchResult_locations = gson.fromJson(jsonArray.toString(), new TypeToken<List<SearchResult_Location>>() {
        }.getType());
        return searchResult_locations;
    }

    private void saveSearchResult_LocationList2DB(List<SearchResult_Location> searchResult_locations) {
        for (SearchResult_Location searchResult_location : searchResult_locations) {
            dbHelper.add_SearchResult_Location(searchResult_location);
        }
    }

    private void initListView_FormDB() {
        // Loads rows cached under the same place type and country, so the list can show before any
        // network response.
        locationList = dbHelper.getSearchResult_Location_By_Key(str_placeType, str_Country);
        updateListViewData(locationList);
    }

    private void updateListViewData(List<SearchResult_Location> locationList) {
        // An empty list changes nothing: the previous rows, or the no-data view with its current
        // text, stay on screen.
        if (locationList.size() != 0) {
            temp_locationList.clear();
            temp_locationList.addAll(locationList);
            listViewBaseAdapter.notifyDataSetChanged();
            mFragment_lv_getCarlist.setVisibility(View.VISIBLE);
            mTextView_noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notData:
                // Tapping the no-data or loading text starts another request.
                loadDataFromInternet();
                break;
        }
    }


    /**
     * Called by EventBus on the main thread while the view exists, since BaseFragment registers in
     * onCreateView and unregisters in onDestroyView because hasEventBus returns true.
     */
    public void onEventMainThread(Bean_location_content bean_location_content) {
        String content = bean_location_content.getLocation_content();
        temp_locationList.clear();
        // Empty search text restores the full list.
        if (TextUtils.isEmpty(content)) {
            temp_locationList.addAll(locationList);
        } else {
            for (SearchResult_Location searchResult_location : locationList) {
                // Case-insensitive substring match over address, name, city and AirCode joined
                // without spaces: address Via Roma, name Fiumicino, city null, code FCO gives via
                // romafiumicinofco, which the query FCO matches.
                String text = (searchResult_location.getAddr() + searchResult_location.getName() + searchResult_location.getCity() + searchResult_location.getAirCode()).replace("null", "").toLowerCase();
                if (text.toLowerCase().contains(content.toLowerCase())) {
                    temp_locationList.add(searchResult_location);
                }
            }
        }

        // No match hides the list and switches the no-data text to the search message; otherwise
        // the list is refreshed and scrolled back to the first row.
        if (temp_locationList.size() == 0) {
            mFragment_lv_getCarlist.setVisibility(View.GONE);
            mTextView_noData.setVisibility(View.VISIBLE);
            mTextView_noData.setText(context.getString(R.string.string_location_fragment_search_noData));
        } else {
            listViewBaseAdapter.notifyDataSetChanged();
            mFragment_lv_getCarlist.setSelection(0);
            mFragment_lv_getCarlist.setVisibility(View.VISIBLE);
            mTextView_noData.setVisibility(View.GONE);
        }
    }


    class ListViewBaseAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;

        ListViewBaseAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_listview_getcar_location, null);
            }
            SearchResult_Location searchResult_location = (SearchResult_Location) getItem(pos);

            // Display text separates name, address and city with spaces, appends the AirCode
            // directly, and removes the literal null left by missing fields.
            String show_addr = (searchResult_location.getName() + " " + searchResult_location.getAddr() + " " + searchResult_location.getCity() + searchResult_location.getAirCode()).replace("null", "");

            TextView mTv_content = ViewHolder.get(convertView, R.id.tv_content);

            mTv_content.setText(show_addr);

            return convertView;
        }

        @Override
        public int getCount() {
            return temp_locationList.size();
        }

        @Override
        public Object getItem(int position) {
            return temp_locationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; callers here use the position instead.
            return 0;
        }

    }

}
