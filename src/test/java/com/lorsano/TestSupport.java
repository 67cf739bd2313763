/*
 * Holds one AgencyServer for all flow tests in a static field: startServer must run before signIn,
 * bookOnServer or post, and it points the app's requests at the server through a system property.
 * waitUntil is the polling loop every asynchronous check uses; it drains the main looper so
 * replies posted from network threads get handled, then tests the condition. signIn and
 * bookOnServer go through post straight to the server and skip the screens, so a test can start
 * already signed in or with an order in place.
 */
package com.lorsano;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsano.database.DBHelper;
import com.lorsano.database.UserInfo;
import com.lorsano.stub.AgencyServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;

/**
 * Shared test helpers: the agency server stand-in, waiting for replies on the main looper, a
 * signed-in agent, and forms posted and orders booked straight at the server.
 */
public class TestSupport {
	private static AgencyServer server;

	/** Starts the stand-in on a free port and points the app's requests at it. */
	public static AgencyServer startServer() {
		server = AgencyServer.start(0);
		// Set before any screen opens, so the app's requests go to this server.
		System.setProperty("alamo.server", server.baseUrl());
		return server;
	}

	/** Runs the main looper until cond holds; fails after 20 s (a loaded machine is slow). */
	public static void waitUntil(BooleanSupplier cond) {
		// The deadline is only checked after a failed test of the condition, so a condition that
		// turns true right at the limit still passes.
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within 20 s");
			}
			try {
				// The short sleep gives the server and network threads time between looper drains.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs the seed agent in at the server started by startServer and stores the token as sign-in does. */
	public static void signIn() {
		JsonObject agent = server.state().getAsJsonObject("agent");
		String account = agent.get("account").getAsString();
		// The account and password come from the server's own seed data, so they always match what
		// it expects.
		String token = post("/mob/user/login.htm", "account", account, "password", agent.get("password").getAsString())
				.get("token").getAsString();
		DBHelper dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Old user records are cleared so exactly one remains; the time is stored in seconds.
		dbHelper.del_UserInfo4DB_all();
		dbHelper.add_UserInfo2DB(new UserInfo(null, account, token, System.currentTimeMillis() / 1000));
	}

	/** An order made straight at the server: a search for Sydney Airport, then its first car booked; returns its bId. */
	public static String bookOnServer(String driver) {
		String token = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getUserToken();
		LocalDate day = LocalDate.now().plusDays(3);
		// Searches for a pickup three days ahead and a return two days after it, both at SYDA,
		// with Basic Prepaid and a 25-year-old driver; the batch id and the first car's id then
		// feed the booking.
		JsonObject search = post("/mob/car/searchCar.htm", "token", token, "country", "AU", "pickup_area", "Y",
				"pickup_address", "SYDA", "dropoff_area", "Y", "dropoff_address", "SYDA", "pickupdate", day.toString(),
				"pickuptime", "10:00", "dropoffdate", day.plusDays(2).toString(), "dropofftime", "10:00",
				"contractName", "Basic Prepaid", "typeName", "预付", "driverAge", "25");
		return post("/mob/car/book.htm", "token", token, "batchid", search.get("batchid").getAsString(),
				"carId", search.getAsJsonArray("car").get(0).getAsJsonObject().get("id").getAsString(),
				"name", driver, "email", "desk@example.com").get("bId").getAsString();
	}

	/** Posts the form (name, value, name, value...) to the server's path; checks the reply's code 0 and returns its data. */
	public static JsonObject post(String path, String... pairs) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are read two at a time; only values are URL-encoded, so names must be plain,
			// and an odd count throws on its missing value.
			for (int i = 0; i < pairs.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
				// Any reply code but 0 fails with the whole reply as the message; IO errors become
				// AssertionError so callers declare no exceptions.
				assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
				return reply.getAsJsonObject("data");
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
