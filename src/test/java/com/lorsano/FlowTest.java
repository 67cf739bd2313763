/*
 * Base class for Robolectric flow tests. setUp starts the AgencyServer through TestSupport and
 * empties the shared database and the loaded-country set; launch records each activity controller;
 * tearDown destroys those screens newest first and then stops the server. Subclasses use the
 * protected helpers to move between screens, toggle whether the server accepts the session token,
 * work the main screen's drawer and read texts from views and list rows.
 */
package com.lorsano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.google.gson.JsonElement;
import com.lorsano.activity.MainActivity;
import com.lorsano.database.DBHelper;
import com.lorsano.stub.AgencyServer;
import com.lorsano.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the flow tests: each test runs against a fresh server stand-in with an empty database and
 * no loaded places, and the screens it launches are closed after it. Holds the view helpers the flows share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FlowTest {
	/**
	 * Started fresh for every test; tests read and change its state() JSON directly.
	 */
	protected AgencyServer server;
	protected DBHelper dbHelper;
	/**
	 * Controllers of every launched screen in launch order, so tearDown can destroy them newest
	 * first.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	/**
	 * The session entry removed by refuseToken, kept here until restoreToken adds it back under
	 * the same token.
	 */
	private JsonElement refusedSession;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// app statics outlive a test: start from an empty database and no loaded places
		dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// DBHelper.getInstance returns one shared instance, so rows from an earlier test would
		// otherwise remain.
		dbHelper.deleteAllData();
		Constants.country_set4hasLoadData.clear();
	}

	@After
	public void tearDown() {
		// destroyed screens leave the default EventBus
		for (int i = controllers.size() - 1; i >= 0; i--) {
			controllers.get(i).pause().stop().destroy();
		}
		// The server stops only after every screen has been destroyed.
		server.stop();
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start, post-create, resume and visible, so the
		// returned activity is ready for clicks.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** Brings a launched screen to the front again, as going back to it does. */
	protected void back(Activity screen) {
		for (ActivityController<?> controller : controllers) {
			// pause followed by resume repeats the return-to-front callbacks without recreating
			// the screen.
			if (controller.get() == screen) controller.pause().resume();
		}
	}

	/** Leaves a launched screen for good: it stops and is destroyed. */
	protected void close(Activity screen) {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			// remove also drops the controller from the list, so tearDown does not destroy the
			// screen a second time.
			if (controllers.get(i).get() == screen) controllers.remove(i).pause().stop().destroy();
		}
	}

	/** The server forgets the agent's token, so it refuses each request until restoreToken. */
	protected void refuseToken() {
		// Locks the state object while its tokens map changes.
		synchronized (server.state()) {
			// remove returns the entry it took out, so restoreToken can put the same entry back.
			refusedSession = server.state().getAsJsonObject("tokens").remove(dbHelper.getUserToken());
		}
	}

	/** Waits until the app has shown the server's refusal, then gives the server the token back. */
	protected void restoreToken() {
		// Waiting for the toast first makes sure the refused reply has reached the app before the
		// token works again.
		TestSupport.waitUntil(() -> ShadowToast.showedToast("Please sign in again"));
		synchronized (server.state()) {
			server.state().getAsJsonObject("tokens").add(dbHelper.getUserToken(), refusedSession);
		}
	}

	/** Opens the screen that {@code from} started last. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The target class is asserted before launching, so a wrong screen fails here rather than
		// in later checks.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Taps a row that opens the drawer, picks the entry and returns all the drawer's entries. */
	protected static List<String> choose(MainActivity main, int rowId, String entry) {
		// click idles the looper so the drawer's open call is processed before it is checked.
		click(main, rowId);
		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		letFramesPass(main);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		ListView list = main.findViewById(R.id.lv_content);
		List<String> entries = new ArrayList<>();
		// Items are cast to String, so the drawer's adapter must hold String items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) entries.add((String) list.getAdapter().getItem(i));
		assertTrue(entry + " is not in the drawer", entries.contains(entry));
		// Picking an entry must close the drawer, which the check after the next frames confirms.
		list.performItemClick(null, entries.indexOf(entry), 0);
		letFramesPass(main);
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		return entries;
	}

	/** Lets the drawer's slide run: the clock moves on and the screen draws its frames (Robolectric draws none by itself). */
	private static void letFramesPass(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's size; a decor with zero width or height would make
		// createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Three steps of 500 ms give the slide 1.5 s of clock time, drawing the window after each
		// step.
		for (int frame = 0; frame < 3; frame++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			decor.draw(canvas);
		}
		// A final idle runs whatever the last frame posted.
		shadowOf(getMainLooper()).idle();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Gives replies that must not come time to arrive (real time: Robolectric's SystemClock.sleep only moves its clock). */
	protected static void settle() {
		// Fifteen rounds of idling plus a 20 ms real sleep allow about 300 ms of wall time for
		// replies.
		for (int i = 0; i < 15; i++) {
			shadowOf(getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	protected static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	protected static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	protected static String text(View view) {
		// The cast requires the id to name a TextView or one of its subclasses.
		return ((TextView) view).getText().toString();
	}

	protected static String rowText(ListView list, int position, int id) {
		// Builds a new row view for the position rather than reading an on-screen one, so rows
		// that are off screen can be read too.
		return text(list.getAdapter().getView(position, null, list), id);
	}
}
