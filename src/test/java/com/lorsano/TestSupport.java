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
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers: the agency server stand-in, waiting for replies on the main looper, and a
 * signed-in agent.
 */
public class TestSupport {
	private static AgencyServer server;

	/** Starts the stand-in on a free port and points the app's requests at it. */
	public static AgencyServer startServer() {
		server = AgencyServer.start(0);
		System.setProperty("alamo.server", server.baseUrl());
		return server;
	}

	/** Runs the main looper until cond holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier cond) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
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
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/mob/user/login.htm").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("account=" + URLEncoder.encode(account, "UTF-8") + "&password="
						+ URLEncoder.encode(agent.get("password").getAsString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			JsonObject reply;
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				reply = JsonParser.parseReader(in).getAsJsonObject();
			}
			String token = reply.getAsJsonObject("data").get("token").getAsString();
			DBHelper dbHelper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
			dbHelper.del_UserInfo4DB_all();
			dbHelper.add_UserInfo2DB(new UserInfo(null, account, token, System.currentTimeMillis() / 1000));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
