/*
 * Drives the rental search screens end to end under Robolectric, against the AgencyServer the base
 * class holds in server, with the app's database reached through dbHelper. Most tests begin with
 * openSearch, which stores a token through TestSupport.signIn so the login screen forwards
 * straight to MainActivity, then waits for the server's conditions to fill the form. Anything
 * answered by the server is awaited with TestSupport.waitUntil, which keeps running the main
 * looper; checks on local input come right after the tap. pickPlace and pickDateTime open the
 * place screen or the date dialog and hand the outcome back to MainActivity with receiveResult,
 * since Robolectric does not deliver activity results itself. The server's JSON state is seeded
 * before a screen opens and read afterwards to see what the app sent.
 */
package com.lorsano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.achillesl.lorsano.R;
import com.google.gson.JsonArray;
import com.lorsano.activity.CarTypeListActivity;
import com.lorsano.activity.GetCarLocationActivity;
import com.lorsano.activity.LoginActivity;
import com.lorsano.activity.MainActivity;
import com.lorsano.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job from the launcher against the agency server stand-in: sign in, the search form
 * with its conditions, the drawer choices, places, date-times and the car search.
 */
public class SearchFlowTest extends FlowTest {
    @Test
    public void signInStoresTokenAndOpensMain() {
        // No token is stored yet, so the login screen stays open with its form; the two
        // empty-field toasts are checked right after the tap because they come without a server
        // round trip.
        LoginActivity login = launch(LoginActivity.class, null);
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.string_login_input_account), ShadowToast.getTextOfLatestToast());
        account.setText("agent01");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.string_login_input_password), ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password is refused by the server, so its toast only shows once the reply is
        // handled on the main looper; no token may be stored and the screen must stay open.
        TestSupport.waitUntil(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dbHelper.getUserToken());
        assertFalse(login.isFinishing());

        password.setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        // Finishing is the sign of success; the stored token must be one the server issued, since
        // issued tokens are the keys of its tokens object.
        TestSupport.waitUntil(login::isFinishing);
        assertTrue(server.state().getAsJsonObject("tokens").has(dbHelper.getUserToken()));
        assertEquals("agent01", dbHelper.getUserAccountName());
        follow(login, MainActivity.class);
    }

    @Test
    public void storedTokenSkipsFormAndConditionsShowDefaults() {
        MainActivity main = openSearch();
        assertEquals("Australia", text(main, R.id.tv_show_country));
        assertEquals("25-69", text(main, R.id.tv_diver_age));
        assertEquals(Arrays.asList("The driver needs a full licence held for at least one year.",
                "Toll roads are charged to the renter after the rental."), notices(main));
        // The country is also kept in the database by its code, AU, apart from the name the form
        // shows.
        assertEquals("AU", dbHelper.getSearchResult_Country_By_default().getSVal());
    }

    @Test
    public void countryPackageAndAgeFromDrawer() {
        JsonArray packages = server.state().getAsJsonArray("package");
        // The package array is trimmed before openSearch so the app's first load sees the change;
        // New Zealand is then left with the single package the next choice checks.
        packages.remove(packages.size() - 1); // New Zealand's pay-on-arrival package
        MainActivity main = openSearch();

        // choose returns the entries the drawer offered, so each call checks the list and makes
        // the pick.
        assertEquals(Arrays.asList("Australia", "New Zealand"), choose(main, R.id.rl_show_country, "New Zealand"));
        assertEquals("New Zealand", text(main, R.id.tv_show_country));
        // The second notice is the one that changes with the country.
        assertEquals("Ferry crossings between the islands need the rental desk's consent.", notices(main).get(1));

        assertEquals(Arrays.asList("Basic Prepaid"), choose(main, R.id.tv_vehicle_plan, "Basic Prepaid"));
        assertEquals("Basic Prepaid", text(main, R.id.tv_vehicle_plan));
        // The info icon opens a dialog with the package name in its first field and one row per
        // included item; here there are three, the last being Local taxes.
        click(main, R.id.iv_select_plan);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Basic Prepaid", text(info.findViewById(R.id.tv_content1)));
        LinearLayout contents = info.findViewById(R.id.ll_content2);
        assertEquals(3, contents.getChildCount());
        assertEquals("Local taxes", text(contents.getChildAt(2)));
        info.dismiss();

        // Switching rg_forward empties the package, after which the package row answers with the
        // no-package toast and opens no list.
        click(main, R.id.rg_forward);
        assertEquals("", text(main, R.id.tv_vehicle_plan));
        click(main, R.id.tv_vehicle_plan);
        assertEquals(main.getString(R.string.string_search_noPackage), ShadowToast.getTextOfLatestToast());

        assertEquals(Arrays.asList("21-24", "25-69", "70+"), choose(main, R.id.rl_diver_age, "70+"));
        assertEquals("70+", text(main, R.id.tv_diver_age));
    }

    @Test
    public void placesLoadedKeptFilteredAndPicked() {
        MainActivity main = openSearch();
        // The pickup row starts GetCarLocationActivity; launching it with that very intent lets
        // the screen see what MainActivity sent.
        click(main, R.id.tv_show_getCarLocation);
        Intent request = shadowOf(main).getNextStartedActivity();
        GetCarLocationActivity places = launch(GetCarLocationActivity.class, request);
        RadioGroup tabs = places.findViewById(R.id.rg_location_tabs);
        assertEquals("Airport", text(tabs.getChildAt(0)));
        assertEquals("City", text(tabs.getChildAt(1)));
        ListView list = shownList(places);
        // The first tab's rows come from the server, so wait until both are bound; the row text
        // runs name, address, city and code together with no separators.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sydney Airport Arrivals Hall, Terminal 1 SydneySYD", rowText(list, 0, R.id.tv_content));
        // Loaded places are also written to the database, and the Sydney City entry under SYDC
        // must be there before a later pick can use it.
        TestSupport.waitUntil(() -> dbHelper.getSearchResult_Location_By_Code("SYDC") != null);

        EditText search = places.findViewById(R.id.et_search_location);
        // The search field filters the shown list as it is typed, with no wait: zzz matches
        // nothing and shows the no-data text, mel leaves one row.
        search.setText("zzz");
        assertEquals(places.getString(R.string.string_location_fragment_search_noData), text(places, R.id.tv_notData));
        search.setText("mel");
        assertEquals(1, list.getAdapter().getCount());
        // Picking a row finishes the place screen; with no separate return, the place handed back
        // fills both the pickup and the return rows.
        list.performItemClick(null, 0, 0);
        assertTrue(places.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Melbourne AirportGround Floor, Terminal 2Melbourne", text(main, R.id.tv_show_getCarLocation));
        assertEquals("Melbourne AirportGround Floor, Terminal 2Melbourne", text(main, R.id.tv_returnCarlocation));

        // The toggle shows the separate return row, which then gets its own pick: row 0 of tab 1.
        click(main, R.id.togglebutton_allopatry_returnCar);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_allopatry_returnCar).getVisibility());
        pickPlace(main, R.id.tv_returnCarlocation, 1, 0); // from the database this time
        assertEquals("Sydney City88 George StreetSydney", text(main, R.id.tv_returnCarlocation));

        // The return place's info dialog shows the address in its first field and seven
        // opening-hour rows, starting with Sunday.
        click(main, R.id.iv_select_returnCar_location);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("88 George Street,Sydney City,Sydney,AU", text(info.findViewById(R.id.tv_content1)));
        LinearLayout hours = info.findViewById(R.id.ll_content2);
        assertEquals(7, hours.getChildCount());
        assertEquals("Sunday", text(hours.getChildAt(0).findViewById(R.id.tv_weekName)));
        assertEquals("09:00 - 16:00", text(hours.getChildAt(0).findViewById(R.id.tv_opentime)));
    }

    @Test
    public void returnFollowsPackageDaysAndTooCloseReturnIsReset() {
        MainActivity main = openSearch();
        choose(main, R.id.tv_vehicle_plan, "Basic Prepaid"); // minimum 1 day, default 2
        // Ten days ahead keeps the pickup clear of today whatever the clock says.
        Calendar pick = dayAt(10, 10, 0);
        pickDateTime(main, R.id.rl_getCar_time, pick);
        // Picking the pickup also sets the return to the package's default length: with Basic
        // Prepaid, a pickup on day D at 10:00 gives a return on day D+2 at 10:00.
        assertEquals(shown(pick, 0), text(main, R.id.tv_getCarTime));
        assertEquals(shown(pick, 2), text(main, R.id.tv_returnCarTime));

        Calendar ret = (Calendar) pick.clone();
        ret.add(Calendar.DATE, 1);
        // One day later meets Basic Prepaid's one-day minimum and is kept; Full Cover Prepaid then
        // needs three days, so the one-day return is replaced by that package's four-day default.
        pickDateTime(main, R.id.rl_returnCar_time, ret);
        assertEquals(shown(pick, 1), text(main, R.id.tv_returnCarTime));
        choose(main, R.id.tv_vehicle_plan, "Full Cover Prepaid"); // minimum 3 days, default 4
        assertEquals(shown(pick, 4), text(main, R.id.tv_returnCarTime));
    }

    @Test
    public void searchNamesMissingFieldThenListsPricedCars() {
        MainActivity main = openSearch();
        // Without a pickup place the search stops with a toast naming the missing field and sends
        // nothing.
        click(main, R.id.btn_search);
        assertEquals(main.getString(R.string.string_please_input_getCarLocation), ShadowToast.getTextOfLatestToast());

        // Tab 1, row 0 is Sydney City; with no separate return it is also the return place the
        // header shows below.
        pickPlace(main, R.id.tv_show_getCarLocation, 1, 0);
        choose(main, R.id.tv_vehicle_plan, "Basic Prepaid");
        Calendar pick = dayAt(10, 9, 30);
        pickDateTime(main, R.id.rl_getCar_time, pick);
        click(main, R.id.btn_search);
        // The car list starts only once the server's search reply is handled, so wait for the
        // started intent before following it.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CarTypeListActivity cars = follow(main, CarTypeListActivity.class);

        ListView list = cars.findViewById(R.id.lv_cartype_list);
        // Position 0 of the list is a summary header built from the search conditions, not a car;
        // its pickup time uses yyyy-MM-dd HH:mm, unlike the form's longer format.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Country: Australia", text(header.findViewById(R.id.tv_country)));
        assertEquals("Package: Basic Prepaid", text(header.findViewById(R.id.tv_plan)));
        assertEquals("Driver age: 25-69", text(header.findViewById(R.id.tv_age)));
        assertEquals("Sydney City88 George StreetSydney", text(header.findViewById(R.id.tv_returnCar_location)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(pick.getTime()),
                text(header.findViewById(R.id.tv_getCar_time)));
        assertEquals(4, list.getAdapter().getCount()); // the header and the three cars for age 25

        View car = list.getAdapter().getView(1, null, list);
        assertEquals("Economy hatchback", text(car.findViewById(R.id.tv_car_title)));
        // The agent price names the package and is in USD, while the retail price is in AUD and
        // struck through by exactly one StrikethroughSpan.
        assertEquals("Agent price (Basic Prepaid): USD 56.00", text(car.findViewById(R.id.tv_car_proxy_price)));
        TextView retail = car.findViewById(R.id.tv_car_retail_price);
        assertEquals("Retail price: AUD 90.00", text(retail));
        assertEquals(1, ((Spanned) retail.getText()).getSpans(0, retail.length(), StrikethroughSpan.class).length);

        // the list opened first after the process was killed still sizes the car pictures
        int picWidth = Constants.carPicWidth;
        // With the statics at 0, as a fresh process has them, the relaunched list must work out
        // the picture size again and come back to the width recorded first.
        Constants.screenWidth = Constants.carPicWidth = Constants.carPicHeight = 0;
        CarTypeListActivity again = launch(CarTypeListActivity.class, cars.getIntent());
        ListView list2 = again.findViewById(R.id.lv_cartype_list);
        ViewGroup.LayoutParams pic = list2.getAdapter().getView(1, null, list2).findViewById(R.id.iv_car_pic).getLayoutParams();
        assertEquals(picWidth, pic.width);
        assertTrue(pic.height > 0);
    }

    @Test
    public void packageChangeKeepsReturnThatMeetsItsMinimum() {
        MainActivity main = openSearch();
        choose(main, R.id.tv_vehicle_plan, "Full Cover Prepaid");
        // With Full Cover Prepaid a pickup five days ahead at 08:00 puts the return four days
        // later; Basic Prepaid's one-day minimum is already met, so the switch keeps that return,
        // unlike the reset in the earlier test.
        Calendar pick = dayAt(5, 8, 0);
        pickDateTime(main, R.id.rl_getCar_time, pick);
        assertEquals(shown(pick, 4), text(main, R.id.tv_returnCarTime));
        choose(main, R.id.tv_vehicle_plan, "Basic Prepaid");
        assertEquals(shown(pick, 4), text(main, R.id.tv_returnCarTime));
    }

    @Test
    public void countryChangeClearsPackageAndSeparateReturn() {
        MainActivity main = openSearch();
        choose(main, R.id.tv_vehicle_plan, "Basic Prepaid");
        click(main, R.id.togglebutton_allopatry_returnCar);
        // Changing the country empties the package and hides the separate return row, and the
        // place label goes back to its combined pickup-and-return text.
        choose(main, R.id.rl_show_country, "New Zealand");
        assertEquals("", text(main, R.id.tv_vehicle_plan));
        // The latest dialog is noted before the info tap; finding the same one afterwards proves
        // no package dialog opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(main, R.id.iv_select_plan);
        assertEquals(shown, ShadowDialog.getLatestDialog()); // no package info for the cleared package
        assertEquals(View.GONE, main.findViewById(R.id.rl_allopatry_returnCar).getVisibility());
        assertEquals(main.getString(R.string.string_get_return_vehicle_location), text(main, R.id.tv_get_car_label));
    }

    @Test
    public void searchAfterReturnToggledBackOnUsesShownReturn() {
        MainActivity main = openSearch();
        // The pickup is tab 0, row 0 and the separate return is tab 0, row 1, then the return is
        // switched off again before the first search.
        pickPlace(main, R.id.tv_show_getCarLocation, 0, 0);
        click(main, R.id.togglebutton_allopatry_returnCar);
        pickPlace(main, R.id.tv_returnCarlocation, 0, 1);
        assertEquals("Melbourne AirportGround Floor, Terminal 2Melbourne", text(main, R.id.tv_returnCarlocation));
        click(main, R.id.togglebutton_allopatry_returnCar);
        choose(main, R.id.tv_vehicle_plan, "Basic Prepaid");
        pickDateTime(main, R.id.rl_getCar_time, dayAt(10, 9, 30));
        click(main, R.id.btn_search);
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Taking the pending start away lets the second wait see only the next search's intent.
        shadowOf(main).getNextStartedActivity();
        back(main);

        // Switched back on without a new pick, the return row still shows Melbourne; of the two
        // batches the server stored, the search with the return off must carry SYDA as its dropoff
        // and the later one MELA.
        click(main, R.id.togglebutton_allopatry_returnCar);
        click(main, R.id.btn_search);
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("SYDA", server.state().getAsJsonObject("batches").getAsJsonObject("5001").get("dropoff").getAsString());
        assertEquals("MELA", server.state().getAsJsonObject("batches").getAsJsonObject("5002").get("dropoff").getAsString());
    }

    /** Starts at the launcher with a stored token and waits for the search conditions. */
    private MainActivity openSearch() {
        // With a token stored the login screen finishes at once and starts MainActivity, which the
        // test then follows.
        TestSupport.signIn();
        LoginActivity login = launch(LoginActivity.class, null);
        assertTrue(login.isFinishing());
        MainActivity main = follow(login, MainActivity.class);
        // The country text is filled only from the server's conditions reply, so a non-empty text
        // means the form is ready.
        TestSupport.waitUntil(() -> text(main, R.id.tv_show_country).length() > 0);
        return main;
    }

    /** Taps a place row and picks the given row of the given tab in the place list. */
    private void pickPlace(MainActivity main, int rowId, int tab, int index) {
        click(main, rowId);
        Intent request = shadowOf(main).getNextStartedActivity();
        GetCarLocationActivity places = launch(GetCarLocationActivity.class, request);
        ((RadioGroup) places.findViewById(R.id.rg_location_tabs)).getChildAt(tab).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = shownList(places);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > index);
        list.performItemClick(null, index, 0);
        // The place screen's result is handed back by hand, as in the places test.
        shadowOf(main).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** Taps a time row and sets the date picker's dialog to the given moment. */
    private static void pickDateTime(MainActivity main, int rowId, Calendar when) {
        click(main, rowId);
        // The dialog holds both pickers, which find reaches through the decor view by type;
        // Calendar.MONTH counts from 0 just as updateDate does, so it passes straight through.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        find(content, DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        TimePicker time = find(content, TimePicker.class);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        // The positive button commits the pick, and idling lets MainActivity update the time rows
        // before the caller asserts on them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The place screen's content holds one child per tab with only the current one visible; the
     * list inside that child is returned, and the test fails if no child is visible.
     */
    private static ListView shownList(Activity places) {
        ViewGroup content = places.findViewById(R.id.fl_location_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i).findViewById(R.id.fragment_lv_getCarlist);
            }
        }
        throw new AssertionError("no place list shown");
    }

    /**
     * Depth-first search returning the first view of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts from today in the default time zone and zeroes seconds and milliseconds so the
     * formatted text matches the form's exactly.
     */
    private static Calendar dayAt(int daysFromNow, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromNow);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The form's text for the moment days after the given one, e.g. "2025-03-07  Friday  10:00". */
    private static String shown(Calendar from, int days) {
        Calendar c = (Calendar) from.clone();
        c.add(Calendar.DATE, days);
        // Two spaces separate the date, the weekday and the time, and Locale.US gives English
        // weekday names, matching the form's text.
        return new SimpleDateFormat("yyyy-MM-dd  EEEE  HH:mm", Locale.US).format(c.getTime());
    }

    private static List<String> notices(Activity main) {
        // Gathers the notice texts in their on-screen order.
        LinearLayout notices = main.findViewById(R.id.ll_notice_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < notices.getChildCount(); i++) texts.add(text(notices.getChildAt(i)));
        return texts;
    }
}
