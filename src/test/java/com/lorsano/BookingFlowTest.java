/*
 * Drives the app end to end under Robolectric against the AgencyServer held by FlowTest: it fills
 * the main search form, checks map markers, books a car, pages through order records, and pays for
 * or cancels an order, checking both the screens and the server's JSON state. Each screen is
 * launched from the intent the previous one started, so the tests follow the same handoffs as the
 * app. Helpers at the end wrap the recurring steps: searching, picking places, opening records and
 * orders, dragging lists and finding server orders by bId.
 */
package com.lorsano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorsano.activity.CarTypeListActivity;
import com.lorsano.activity.GetCarLocationActivity;
import com.lorsano.activity.MainActivity;
import com.lorsano.activity.MapShowActivity;
import com.lorsano.activity.OrderDetailActivity;
import com.lorsano.activity.OrderPagerActivity;
import com.lorsano.activity.RecordInfoListActivity;
import com.lorsano.activity.WebActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The places on the map, booking a car, the order records and the order detail with pay,
 * cancel and the voucher, against the server stand-in. Each job starts at the main screen's search
 * form or at the screen that opens it, with the intent that screen builds.
 */
public class BookingFlowTest extends FlowTest {
	/**
	 * Set by searchCars so a test can check the search form again after booking.
	 */
	private MainActivity main;

	@Before
	public void signInByTouch() {
		TestSupport.signIn();
		// a person's fingers put the screens in touch mode
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	// ---- map ----

	@Test
	public void map_showsThePickUpPlace_thenBothPlaces() {
		CarTypeListActivity list = searchCars("Sydney Airport", "Sydney City");

		// The map opened from the pick-up icon shows only the pick-up place, with the icon for its
		// kind of place.
		MapView map = openMap(list, R.id.iv_getCar_map);
		assertEquals(1, map.getMarkers().size());
		assertMarker(map, map.getMarkers().get(0), "Sydney Airport", -33.9399, 151.1753, R.drawable.ic_flight);

		// The map opened from the return icon adds the return place as a second marker after the
		// pick-up place.
		map = openMap(list, R.id.iv_returnCar_map);
		assertEquals(2, map.getMarkers().size());
		assertMarker(map, map.getMarkers().get(0), "Sydney Airport", -33.9399, 151.1753, R.drawable.ic_flight);
		assertMarker(map, map.getMarkers().get(1), "Sydney City", -33.8688, 151.2093, R.drawable.ic_location_city);
		// The two markers must fall on different screen points, which shows the camera frames both
		// places apart.
		assertNotEquals(map.toScreen(map.getMarkers().get(0).getPosition()), map.toScreen(map.getMarkers().get(1).getPosition()));
	}

	@Test
	public void map_samePickUpAndReturnPlace_showsOneMarker() {
		// With no return place the toggle is never switched on, so return equals pick-up and the
		// map draws one marker rather than two on the same spot.
		CarTypeListActivity list = searchCars("Sydney City", null);
		MapView map = openMap(list, R.id.iv_returnCar_map);
		assertEquals(1, map.getMarkers().size());
		assertMarker(map, map.getMarkers().get(0), "Sydney City", -33.8688, 151.2093, R.drawable.ic_location_city);
	}

	// ---- booking ----

	@Test
	public void book_carFromTheList_opensTheOrderAndClearsTheSearchForm() {
		CarTypeListActivity list = searchCars("Sydney Airport", null);
		ListView cars = list.findViewById(R.id.lv_cartype_list);
		// position 0 is the search summary header
		cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 0);
		OrderPagerActivity pager = launch(OrderPagerActivity.class, shadowOf(list).getNextStartedActivity());
		// The expected name and agent price come from the first car of the server's batch keyed
		// "5001", so the test does not hard-code catalog data.
		String car = server.state().getAsJsonObject("batches").getAsJsonObject("5001").getAsJsonArray("car").get(0)
				.getAsJsonObject().get("name").getAsString();
		assertEquals(car, text(pager, R.id.tv_car_title));
		// endsWith lets the shown text carry anything before the price itself.
		assertTrue(text(pager, R.id.tv_car_proxy_price).endsWith(server.state().getAsJsonObject("batches")
				.getAsJsonObject("5001").getAsJsonArray("car").get(0).getAsJsonObject().get("agent_price").getAsString()));
		assertTrue(text(pager, R.id.tv_getCar_location).contains("Sydney Airport"));
		assertTrue(text(pager, R.id.tv_plan).contains("Basic Prepaid"));

		// an empty name is refused before any request
		((EditText) pager.findViewById(R.id.ed_email)).setText("kim@example.com");
		pager.findViewById(R.id.actionbar_ll_rightText).performClick();
		assertEquals(pager.getString(R.string.string_order_pager_please_input_name), ShadowToast.getTextOfLatestToast());
		// settle gives any stray request real time to reach the server before the check that no
		// order was created.
		settle();
		assertEquals(0, server.state().getAsJsonArray("orders").size());

		((EditText) pager.findViewById(R.id.ed_driver_name)).setText("Kim Lee");
		pager.findViewById(R.id.actionbar_ll_rightText).performClick();
		// The pager finishes once the server has accepted the order, so finishing marks the
		// booking as done.
		TestSupport.waitUntil(() -> pager.isFinishing());
		JsonObject order = server.state().getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("Kim Lee", order.get("driver").getAsString());
		assertEquals("kim@example.com", order.get("email").getAsString());
		assertEquals(car, order.get("name").getAsString());
		// follow asserts that the pager started OrderDetailActivity and launches it with that
		// intent.
		OrderDetailActivity orderScreen = follow(pager, OrderDetailActivity.class);
		assertEquals(order.get("bId").getAsString(), orderScreen.getIntent().getStringExtra("bId"));
		// the new order opens payable: its opers come with the loaded detail
		TestSupport.waitUntil(() -> car.equals(text(orderScreen, R.id.tv_car_title)));
		assertEquals(View.VISIBLE, orderScreen.findViewById(R.id.btn_pay).getVisibility());
		// the search form is cleared: no places, times or package
		assertEquals("", text(main, R.id.tv_show_getCarLocation));
		assertEquals("", text(main, R.id.tv_getCarTime));
		assertEquals("", text(main, R.id.tv_vehicle_plan));
	}

	// ---- order records ----

	@Test
	public void records_listRefreshLoadMoreAndOpen() {
		// Eight orders exist, yet the first page holds seven rows with the newest order first.
		for (int i = 1; i <= 8; i++) {
			TestSupport.bookOnServer("Driver " + i);
		}
		RecordInfoListActivity records = openRecords();
		ListView listView = records.findViewById(R.id.listview);
		// waitWithClock moves the looper clock on each poll, so the list's loading and animations
		// can finish.
		waitWithClock(() -> orderCount(listView) == 7);
		assertEquals(refNum(8), refOf(listView, 0));

		TestSupport.bookOnServer("Driver 9");
		// an order whose opers lack "0" cannot be opened
		orderOnServer("1009").addProperty("opers", "1|2");
		// Dragging the pull frame from 10% to 90% of its height pulls down to refresh; afterwards
		// the list still holds seven rows, now starting with order 9.
		drag(records.findViewById(R.id.store_house_ptr_frame), 0.1f, 0.9f);
		waitWithClock(() -> refOf(listView, 0).equals(refNum(9)));
		assertEquals(7, orderCount(listView));
		// A null view is enough for performItemClick to reach the list's item-click listener.
		listView.performItemClick(null, 0, 0);
		assertNull(shadowOf(records).getNextStartedActivity());
		assertEquals(records.getString(R.string.string_car_record_cannot_watch), ShadowToast.getTextOfLatestToast());

		// a load of the next page that fails is asked for again, so no page is skipped
		refuseToken();
		waitWithClock(() -> {
			drag(listView, 0.9f, 0.1f);
			return ShadowToast.showedToast("Please sign in again");
		});
		// restoreToken waits for that toast itself before the token works again.
		restoreToken();

		// swipes up to the end of the list, which loads the next page
		waitWithClock(() -> {
			drag(listView, 0.9f, 0.1f);
			return orderCount(listView) == 9;
		});
		assertEquals(refNum(1), refOf(listView, 8));

		// Row 8 is order 1001, whose opers include "0", so tapping it starts the detail with its
		// bId and opers as extras.
		listView.performItemClick(null, 8, 0);
		Intent open = shadowOf(records).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("bId"));
		assertEquals("0|1|2", open.getStringExtra("opers"));
	}

	// ---- order detail ----

	@Test
	public void orderDetail_payWithWrongThenRightPassword_thenVoucherIsShared() {
		TestSupport.bookOnServer("Kim Lee");
		RecordInfoListActivity records = openRecords();
		OrderDetailActivity detail = openFirstOrder(records);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_voucher).getVisibility());
		ViewGroup info = detail.findViewById(R.id.ll_info);
		// Six info rows are expected; row 0 is the package and row 4 carries the driver's name.
		assertEquals(6, info.getChildCount());
		assertEquals("Package", text(info.getChildAt(0), R.id.tv_info_title));
		assertTrue(text(info.getChildAt(4), R.id.tv_info_data).contains("Name: Kim Lee"));

		// The same agent object is read again after paying, so the balance check relies on the
		// server updating it in place.
		JsonObject agent = server.state().getAsJsonObject("agent");
		BigDecimal balance = new BigDecimal(agent.get("balance").getAsString());
		detail.findViewById(R.id.btn_pay).performClick();
		// The pay popup is taken from the application shadow as the latest popup window shown.
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pay.isShowing());
		assertTrue(text(pay.getContentView(), R.id.tv_account).contains("agent01"));
		// A wrong password is refused: the popup stays open and the order's status on the server
		// stays 0.
		enterPayPassword(pay, "000000");
		TestSupport.waitUntil(() -> "Wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isShowing());
		assertEquals(0, orderOnServer("1001").get("status").getAsInt());

		// enterPayPassword skips the Next button when it is no longer visible, so it can be called
		// again on the same popup.
		enterPayPassword(pay, "135790");
		// The voucher button turning visible marks a successful payment.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_voucher).getVisibility() == View.VISIBLE);
		assertFalse(pay.isShowing());
		assertEquals(detail.getString(R.string.string_order_detail_pay_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
		JsonObject order = orderOnServer("1001");
		assertEquals("Paid", order.get("payStat").getAsString());
		// BigDecimal.equals also compares scale, so the expected and stored balances must have the
		// same number of decimal places.
		assertEquals(balance.subtract(new BigDecimal(order.get("agent_price").getAsString())),
				new BigDecimal(agent.get("balance").getAsString()));

		// The voucher button starts WebActivity with the voucher type; the web view must load the
		// order's voucherURL, and the share button wraps an ACTION_SEND carrying that URL in a
		// chooser.
		detail.findViewById(R.id.btn_voucher).performClick();
		Intent voucher = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.Type_voucher, voucher.getIntExtra("WebActivityType", -1));
		WebActivity web = launch(WebActivity.class, voucher);
		String url = order.get("voucherURL").getAsString();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.actionbar_ll_rightBtn).performClick();
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
	}

	@Test
	public void orderDetail_cancel_afterConfirming_andTheRecordsListRefreshes() {
		TestSupport.bookOnServer("Kim Lee");
		RecordInfoListActivity records = openRecords();
		OrderDetailActivity detail = openFirstOrder(records);
		// Cancel asks for confirmation first; only the dialog's positive button sends the cancel.
		detail.findViewById(R.id.btn_cancel).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.GONE);
		// After the cancel the server's status for order 1001 is 2 and the screen shows
		// "Cancelled".
		assertEquals(2, orderOnServer("1001").get("status").getAsInt());
		assertEquals("Cancelled", text(detail, R.id.tv_order_status));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		ListView listView = records.findViewById(R.id.listview);
		// The detail's RESULT_OK is handed back to the records screen for the intent it started,
		// which makes the list reload and show the row as cancelled.
		shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivity(), Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> rowText(listView, 0, R.id.tv_order_status).startsWith("Cancelled"));
	}

	// ---- rules these rest on ----

	@Test
	public void voucherPath_getsTheSiteOrigin() {
		// Builds the voucher intent directly with a site-relative path and checks that the web
		// view loads that path after the site's origin.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("WebActivityType", WebActivity.Type_voucher);
		intent.putExtra("VoucherUrl", "/voucher/1001.htm");
		WebActivity web = launch(WebActivity.class, intent);
		assertEquals("https://www.agency-site.example/voucher/1001.htm",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void orderDetail_unpayableOrder_showsNoPayButton() {
		TestSupport.bookOnServer("Kim Lee");
		// Orders booked by bookOnServer carry opers "0|1|2" and show pay; with "0|2" the detail
		// hides pay and still offers cancel.
		orderOnServer("1001").addProperty("opers", "0|2");
		RecordInfoListActivity records = openRecords();
		OrderDetailActivity detail = openFirstOrder(records);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cancel).getVisibility());
	}

	// ---- helpers ----

	/** TestSupport.waitUntil with the app's clock running, for the list's pull and load-more animations. */
	private static void waitWithClock(java.util.function.BooleanSupplier cond) {
		// Each poll first moves the main looper's clock on by 50 ms, so delayed posts run between
		// checks.
		TestSupport.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			return cond.getAsBoolean();
		});
	}

	/**
	 * The records list with its pull-to-refresh animations off (as for instrumented tests): the
	 * header scrolls by reposting itself with no delay, which never ends while the test clock stands.
	 */
	private RecordInfoListActivity openRecords() {
		RecordInfoListActivity records = launch(RecordInfoListActivity.class, null);
		PtrFrameLayout ptr = records.findViewById(R.id.store_house_ptr_frame);
		// Both close durations are set to 0 before the list starts refreshing or loading.
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		return records;
	}

	/** From the main screen: Australia, the places, the pick-up time and Basic Prepaid; then search. */
	private CarTypeListActivity searchCars(String pickUp, String returnPlace) {
		// Kept in the main field so a test can check the search form after later screens.
		main = launch(MainActivity.class, null);
		// Waits until the country row shows text before touching the form.
		TestSupport.waitUntil(() -> text(main, R.id.tv_show_country).length() > 0);
		choose(main, R.id.rl_show_country, "Australia");
		pickPlace(R.id.tv_show_getCarLocation, pickUp);
		if (returnPlace != null) {
			// The toggle is clicked only when a separate return place is given; otherwise the
			// return place follows pick-up.
			main.findViewById(R.id.togglebutton_allopatry_returnCar).performClick();
			pickPlace(R.id.tv_returnCarlocation, returnPlace);
		}
		// Tapping the time row shows the SlideDateTimePicker fragment, and its positive button
		// accepts the time the picker offers.
		click(main, R.id.rl_getCar_time);
		DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
		((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		choose(main, R.id.tv_vehicle_plan, "Basic Prepaid");
		main.findViewById(R.id.btn_search).performClick();
		// The search starts the car list only after its own work, so the test waits until
		// MainActivity has started a screen.
		TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return launch(CarTypeListActivity.class, shadowOf(main).getNextStartedActivity());
	}

	/** Opens the place list, waits for the server's places, taps the tab holding the place and the place. */
	private void pickPlace(int openerId, String name) {
		main.findViewById(openerId).performClick();
		// The intent main started is kept both to launch the picker and to hand the picker's
		// result back to main.
		Intent request = shadowOf(main).getNextStartedActivity();
		GetCarLocationActivity picker = launch(GetCarLocationActivity.class, request);
		ViewGroup pages = picker.findViewById(R.id.fl_location_content);
		// An array so the lambda can record the tab and row found; if several rows start with the
		// name, the last one wins.
		int[] found = {-1, -1};
		// every tab's places have come (the later place lists read them from the database)
		TestSupport.waitUntil(() -> {
			for (int page = 0; page < pages.getChildCount(); page++) {
				ListView places = pages.getChildAt(page).findViewById(R.id.fragment_lv_getCarlist);
				// A tab with no rows has not received its places yet, so the check returns false
				// and is polled again.
				if (places.getAdapter().getCount() == 0) {
					return false;
				}
				for (int i = 0; i < places.getAdapter().getCount(); i++) {
					if (placeName(places, i).startsWith(name)) {
						found[0] = page;
						found[1] = i;
					}
				}
			}
			// Done once there is at least one tab and none of them is empty.
			return pages.getChildCount() > 0;
		});
		assertTrue(name + " is not listed", found[0] >= 0);
		RadioGroup tabs = picker.findViewById(R.id.rg_location_tabs);
		// Clicking the tab and idling the looper shows the tab's page before its row is clicked.
		tabs.getChildAt(found[0]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView places = pages.getChildAt(found[0]).findViewById(R.id.fragment_lv_getCarlist);
		assertEquals(View.VISIBLE, pages.getChildAt(found[0]).getVisibility());
		places.performItemClick(null, found[1], 0);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// The picker's result is delivered to main by hand, because the two screens are launched
		// separately here.
		shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), result);
		// the place lists store the places in the background; the next place list and the map read them
		String country = request.getStringExtra("CountryCode");
		// Counts every row shown across all tabs, then waits until the database holds at least
		// that many places for the country under the "Y" and "N" keys together.
		int shown = 0;
		for (int page = 0; page < pages.getChildCount(); page++) {
			shown += ((ListView) pages.getChildAt(page).findViewById(R.id.fragment_lv_getCarlist)).getAdapter().getCount();
		}
		// Copied into an effectively final local so the lambda can read it.
		int all = shown;
		TestSupport.waitUntil(() -> dbHelper.getSearchResult_Location_By_Key("Y", country).size()
				+ dbHelper.getSearchResult_Location_By_Key("N", country).size() >= all);
	}

	private static String placeName(ListView places, int i) {
		// Builds a fresh row view and joins its texts with spaces, so startsWith matches a place
		// whose name is the row's first text.
		View row = places.getAdapter().getView(i, null, places);
		List<String> texts = new ArrayList<>();
		collectTexts(row, texts);
		return String.join(" ", texts);
	}

	/**
	 * Unlike AppStartTest's collectTexts, this one includes hidden views, ignores hints and does
	 * not look inside a TextView.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private MapView openMap(CarTypeListActivity list, int iconId) {
		list.findViewById(iconId).performClick();
		// The map screen is launched from the intent the list started; its right action button
		// must be hidden.
		MapShowActivity mapScreen = launch(MapShowActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals(View.GONE, mapScreen.findViewById(R.id.actionbar_ll_rightBtn).getVisibility());
		return mapScreen.findViewById(R.id.mapview);
	}

	private static void assertMarker(MapView map, Marker marker, String title, double lat, double lng, int icon) {
		assertEquals(title, marker.getTitle());
		assertEquals(lat, marker.getPosition().latitude, 1e-6);
		assertEquals(lng, marker.getPosition().longitude, 1e-6);
		assertEquals(icon, marker.getIcon().resId);
		// the camera keeps the place on the map
		Point p = map.toScreen(marker.getPosition());
		assertTrue(title + " at " + p, p.x >= 0 && p.x <= map.getWidth() && p.y >= 0 && p.y <= map.getHeight());
	}

	private OrderDetailActivity openFirstOrder(RecordInfoListActivity records) {
		ListView listView = records.findViewById(R.id.listview);
		TestSupport.waitUntil(() -> orderCount(listView) > 0);
		listView.performItemClick(null, 0, 0);
		// peek leaves the started intent in place, so the cancel test can still take it later for
		// receiveResult.
		OrderDetailActivity detail = launch(OrderDetailActivity.class, shadowOf(records).peekNextStartedActivity());
		TestSupport.waitUntil(() -> text(detail, R.id.tv_car_title).length() > 0);
		// The first row is order 1001, the first order booked in these tests.
		assertEquals(refNum(1), text(detail, R.id.tv_reference_no));
		return detail;
	}

	private static void enterPayPassword(PopupWindow pay, String pwd) {
		View content = pay.getContentView();
		// The popup may first show the account with a Next button; it is pressed only while
		// visible, so a retry on the same popup goes straight to the password.
		if (content.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE) {
			content.findViewById(R.id.btn_next).performClick();
		}
		((EditText) content.findViewById(R.id.ed_pwd)).setText(pwd);
		content.findViewById(R.id.tv_try2pay).performClick();
	}

	/** A finger dragged over the view from one height (fraction of its height) to another. */
	private static void drag(View view, float from, float to) {
		// All events share one down time and are spaced 16 ms apart, about one frame each.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() * from;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty evenly spaced moves: from 0.1 to 0.9 on a 1000-pixel view gives y = 140, 180,
			// and so on up to 900.
			y = view.getHeight() * (from + (to - from) * i / 20);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Rows of the records list, without its load-more footer. */
	private static int orderCount(ListView listView) {
		// The records list's adapter is a HeaderViewListAdapter because of its footer; the wrapped
		// adapter's count leaves out header and footer rows.
		return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String refOf(ListView listView, int position) {
		return rowText(listView, position, R.id.tv_reference_no);
	}

	private String refNum(int n) {
		// Formats the server's refNum for order 1000 + n with the same string resource the list
		// and detail screens use, so n = 1 gives order 1001's reference text.
		return String.format(RuntimeEnvironment.getApplication().getString(R.string.string_car_record_reference_no),
				orderOnServer(String.valueOf(1000 + n)).get("refNum").getAsString());
	}

	private JsonObject orderOnServer(String bId) {
		for (JsonElement e : server.state().getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("bId").getAsString().equals(bId)) {
				return e.getAsJsonObject();
			}
		}
		// Fails the test instead of returning null when no order has that bId.
		throw new AssertionError("no order " + bId);
	}
}
