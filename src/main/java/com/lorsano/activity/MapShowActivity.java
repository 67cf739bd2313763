/*
 * Reads one or two LocationInfo extras and adds a marker for each, with an airport or city icon.
 * The camera then either zooms to a fixed level on the pick-up place alone, or fits both places
 * when the return place is a different one. addMarker returns each marker's LatLng so that
 * showLocations can build the bounds from them.
 */
package com.lorsano.activity;

import android.content.Intent;

import com.achillesl.lorsano.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorsano.bean.LocationInfo;
import com.lorsano.utils.Constants;
import com.lorsano.utils.DisplayUtils;

/**
 * Shows the pick-up place, or the pick-up and return places, on a map. Opened from the car list's
 * map icons (CarTypeListActivity.gotoGoogleMap_getCar / gotoGoogleMap_returnCar).
 */
public class MapShowActivity extends BaseActionBarActivity {
	/** Type 0: pick-up place only; Type 1: pick-up and return places */
	private final int Type_getCar = 0;
	private final int Type_getAndReturnCar = 1;
	/** TypeLocation 0: airport, 1: other location */
	private final int TypeLocation_airport = 0;
	/**
	 * The zoom level used when only one place is shown.
	 */
	private final float ZOOM_ONE_PLACE = 14f;

	private MapView mMapView;
	private GoogleMap googleMap;

	@Override
	int getLayoutId() {
		return R.layout.activity_map_show;
	}

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	void initView() {
		super.initView();
		setActionBar_Title(R.string.string_map_actionbar_title);
		setActionBar_RightDrawable(-1);
		mMapView = (MapView) findViewById(R.id.mapview);
		googleMap = mMapView.getMap();
		showLocations();
	}

	private void showLocations() {
		Intent intent = getIntent();
		// A missing Type means the pick-up place only.
		int type = intent.getIntExtra("Type", Type_getCar);
		// TypeLocationGetCar defaults to 1, so without the extra the city icon is used.
		LatLng getCar = addMarker((LocationInfo) intent.getParcelableExtra("GetCarLocation"),
				intent.getIntExtra("TypeLocationGetCar", 1), intent.getStringExtra("mark_icon_title_getCar"));
		// With Type 1 but isSamePlace true, only the pick-up marker is added and the single-place
		// zoom is used.
		if (type == Type_getAndReturnCar && !intent.getBooleanExtra("isSamePlace", false)) {
			LatLng returnCar = addMarker((LocationInfo) intent.getParcelableExtra("ReturnCarLocation"),
					intent.getIntExtra("TypeLocationReturnCar", 1), intent.getStringExtra("mark_icon_title_returnCar"));
			// 两个地点都要在屏幕内
			LatLngBounds bounds = new LatLngBounds.Builder().include(getCar).include(returnCar).build();
			// Fits both points into an area the size of the screen, with 60 dp of padding on each
			// side.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, Constants.screenWidth,
					Constants.screenHeight, DisplayUtils.dip2px(context, 60)));
		} else {
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCar, ZOOM_ONE_PLACE));
		}
	}

	/**
	 * LocationInfo holds longitude first; LatLng takes latitude first.
	 */
	private LatLng addMarker(LocationInfo locationInfo, int typeLocation, String title) {
		LatLng latLng = new LatLng(locationInfo.getLat(), locationInfo.getLng());
		// Any typeLocation other than 0 gets the city icon.
		int icon = typeLocation == TypeLocation_airport ? R.drawable.ic_flight : R.drawable.ic_location_city;
		googleMap.addMarker(new MarkerOptions().position(latLng).title(title)
				.icon(BitmapDescriptorFactory.fromResource(icon)));
		return latLng;
	}
}
