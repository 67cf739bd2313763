/*
 * Stand-in for the agency server that the app talks to (the real server is not part of this
 * project). A small HTTP server on a loopback port that keeps its state in memory, starting from
 * the seed file stubs/seed.json (or the file named by the system property "agency.seed"). It
 * serves the paths of the app–server contract (the requests the app's screens send) on any host, replies
 * {"code":0,"msg":"","data":...}, and serves the placeholder pictures in stubs/pics and the
 * vouchers of paid orders. Dates are read as "yyyy-MM-dd" and times as "HH:mm".
 */
package com.lorsano.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class AgencyServer {
	/** The app sends dates as "yyyy-MM-dd" and times as "HH:mm" (SearchFragment.date2StringArray). */
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DAY_CODE = DateTimeFormatter.ofPattern("yyMMdd");
	private static final String[] WEEK = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	private final HttpServer http;
	private final JsonObject state;
	private final File picsDir;

	/** A refused request: becomes a reply with this non-zero code and message. */
	private static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private AgencyServer(HttpServer http, JsonObject state, File picsDir) {
		this.http = http;
		this.state = state;
		this.picsDir = picsDir;
	}

	/** Starts on the port (0 = a free one) of 127.0.0.1 with a fresh state read from the seed. */
	public static AgencyServer start(int port) {
		File seed = new File(System.getProperty("agency.seed", "stubs/seed.json")).getAbsoluteFile();
		try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
			JsonObject state = JsonParser.parseReader(reader).getAsJsonObject();
			state.add("orders", new JsonArray());
			state.add("payments", new JsonArray());
			state.add("tokens", new JsonObject());
			state.add("batches", new JsonObject());
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			AgencyServer server = new AgencyServer(http, state, new File(seed.getParentFile(), "pics"));
			http.createContext("/", server::handle);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The live state: the seed plus "orders", "payments", "tokens" and the search "batches". */
	public JsonObject state() {
		return state;
	}

	/** Starts the stand-in for a person to try: port from args[0], 8089 by default. */
	public static void main(String[] args) {
		AgencyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Agency server stand-in at " + server.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/pics/")) {
				servePicture(exchange, path.substring("/pics/".length()));
				return;
			}
			if (path.startsWith("/voucher/")) {
				serveVoucher(exchange, path.substring("/voucher/".length()).replace(".htm", ""));
				return;
			}
			Form form = Form.read(exchange);
			JsonObject reply = new JsonObject();
			try {
				JsonElement data;
				synchronized (state) {
					data = route(path, form);
				}
				reply.addProperty("code", 0);
				reply.addProperty("msg", "");
				if (data != null) {
					reply.add("data", data);
				}
			} catch (Refused refused) {
				reply.addProperty("code", refused.code);
				reply.addProperty("msg", refused.getMessage());
			}
			send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Returns the reply's data; null means an empty reply. */
	private JsonElement route(String path, Form f) {
		if (path.equals("/mob/user/login.htm")) {
			return login(f);
		}
		if (path.equals("/mob/common/commonList.htm")) {
			return object("accTopPic", baseUrl() + "/pics/" + text(state, "headPic"));
		}
		String token = f.get("token");
		if (token == null || !map("tokens").has(token)) {
			throw new Refused(2, "Please sign in again");
		}
		JsonObject agent = state.getAsJsonObject("agent");
		switch (path) {
		case "/mob/user/logout.htm":
			map("tokens").remove(token);
			return new JsonObject();
		case "/mob/car/searchCond.htm":
			JsonObject cond = new JsonObject();
			for (String key : new String[] {"country", "package", "area", "age", "pickTime", "desc"}) {
				cond.add(key, list(key).deepCopy());
			}
			return cond;
		case "/mob/car/locList.htm":
			JsonArray places = new JsonArray();
			for (JsonElement e : list("locations")) {
				JsonObject place = e.getAsJsonObject();
				if (need(f, "country").equals(text(place, "cnty")) && need(f, "area").equals(text(place, "air"))) {
					places.add(place.deepCopy());
				}
			}
			return places;
		case "/mob/car/searchCar.htm":
			return searchCar(f, agent);
		case "/mob/car/book.htm":
			return book(f);
		case "/mob/car/recordList.htm":
			return recordList(f);
		case "/mob/car/recordDetail.htm":
			return detail(order(need(f, "bId")));
		case "/mob/pay/payorder.htm":
			payOrder(f, agent);
			return null;
		case "/mob/car/cancel.htm":
			JsonObject order = order(need(f, "bId"));
			if (!text(order, "opers").contains("2")) {
				throw new Refused(1, "This order can no longer be cancelled");
			}
			order.addProperty("status", 2);
			order.addProperty("orderStat", "Cancelled");
			order.addProperty("opers", "0");
			order.addProperty("cancelAt", now());
			return null;
		case "/mob/agent/userinfo.htm":
			return agent.get("profile").deepCopy();
		case "/mob/agent/upuserinfo.htm":
			update(agent.getAsJsonObject("profile"), f);
			return agent.get("profile").deepCopy();
		case "/mob/agent/companyinfo.htm":
			return agent.get("company").deepCopy();
		case "/mob/agent/upcompanyinfo.htm":
			update(agent.getAsJsonObject("company"), f);
			return null;
		case "/mob/pay/mybalance.htm":
			return object("balance", text(agent, "balance"), "currency", text(agent, "currency"));
		case "/mob/pay/topupCond.htm":
			return state.get("topupCond").deepCopy();
		case "/mob/pay/mypayments.htm":
			return page(list("payments"), f);
		case "/mob/pay/topup.htm":
			topUp(f, agent);
			return null;
		case "/mob/user/upLoginPwd.htm":
			changePassword(agent, "password", f);
			return null;
		case "/mob/user/upPayPwd.htm":
			changePassword(agent, "payPwd", f);
			return null;
		default:
			throw new Refused(404, "Unknown request " + path);
		}
	}

	private JsonElement login(Form f) {
		JsonObject agent = state.getAsJsonObject("agent");
		if (!text(agent, "account").equals(f.get("account")) || !text(agent, "password").equals(f.get("password"))) {
			throw new Refused(1, "Wrong account or password");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		map("tokens").add(token, object("account", text(agent, "account"), "loginTime", now()));
		return object("token", token);
	}

	/** Prices each car of the country from its daily rates × the started days, and keeps the offers as a batch. */
	private JsonElement searchCar(Form f, JsonObject agent) {
		String country = need(f, "country");
		if (find(list("country"), "sVal", country) == null) {
			throw new Refused(1, "Unknown country " + country);
		}
		JsonObject pickup = place(need(f, "pickup_address"), country, need(f, "pickup_area"));
		JsonObject dropoff = place(need(f, "dropoff_address"), country, need(f, "dropoff_area"));
		JsonObject pack = null;
		for (JsonElement e : list("package")) {
			JsonObject p = e.getAsJsonObject();
			if (country.equals(text(p, "sCountry")) && need(f, "contractName").equals(text(p, "sTxt"))
					&& need(f, "typeName").equals(text(p, "sVal"))) {
				pack = p;
			}
		}
		if (pack == null) {
			throw new Refused(1, "No such package in this country");
		}
		JsonObject age = find(list("age"), "sVal", need(f, "driverAge"));
		if (age == null) {
			throw new Refused(1, "Unknown driver age");
		}
		LocalDateTime from = dateTime(need(f, "pickupdate"), need(f, "pickuptime"));
		LocalDateTime to = dateTime(need(f, "dropoffdate"), need(f, "dropofftime"));
		long minutes = Duration.between(from, to).toMinutes();
		if (minutes <= 0) {
			throw new Refused(1, "The return must come after the pick-up");
		}
		long days = (minutes + 24 * 60 - 1) / (24 * 60);
		if (days < Long.parseLong(text(pack, "sMin"))) {
			throw new Refused(1, text(pack, "sTxt") + " needs at least " + text(pack, "sMin") + " days");
		}
		JsonArray offers = new JsonArray();
		for (JsonElement e : list("cars")) {
			JsonObject car = e.getAsJsonObject();
			if (country.equals(text(car, "country")) && Integer.parseInt(text(age, "sVal")) >= car.get("minAge").getAsInt()) {
				offers.add(object("id", text(car, "id"), "name", text(car, "name"), "desc", text(car, "desc"),
						"pic", baseUrl() + "/pics/" + text(car, "pic"), "priceName", text(pack, "sTxt"),
						"currency", text(car, "currency"), "price", money(amount(car, "rate").multiply(BigDecimal.valueOf(days))),
						"agent_cur", text(agent, "currency"), "agent_price", money(amount(car, "agentRate").multiply(BigDecimal.valueOf(days)))));
			}
		}
		JsonObject batches = map("batches");
		String batchid = String.valueOf(5001 + batches.size());
		JsonObject batch = object("batchid", batchid, "createdAt", now(), "country", country,
				"pickup", text(pickup, "code"), "dropoff", text(dropoff, "code"), "pickupTime", from.format(DATE_TIME),
				"dropOffTime", to.format(DATE_TIME), "days", days, "packageId", text(pack, "id"), "driverAge", text(age, "sVal"));
		batch.add("car", offers);
		batches.add(batchid, batch);
		JsonObject result = object("batchid", batchid);
		result.add("car", offers.deepCopy());
		return result;
	}

	/** Books a car of a search batch: the order holds BookingDetail's fields plus bId and a numeric status. */
	private JsonElement book(Form f) {
		JsonObject batch = map("batches").getAsJsonObject(need(f, "batchid"));
		if (batch == null) {
			throw new Refused(1, "This search has expired, please search again");
		}
		JsonObject offer = find(batch.getAsJsonArray("car"), "id", need(f, "carId"));
		if (offer == null) {
			throw new Refused(1, "This car is not among the search results");
		}
		String name = need(f, "name").trim();
		int space = name.lastIndexOf(' ');
		JsonObject pack = find(list("package"), "id", text(batch, "packageId"));
		JsonArray orders = list("orders");
		int n = orders.size() + 1;
		LocalDateTime created = LocalDateTime.now();
		LocalDateTime pickTime = LocalDateTime.parse(text(batch, "pickupTime"), DATE_TIME);
		LocalDateTime payDead = created.plusDays(1).isBefore(pickTime) ? created.plusDays(1) : pickTime;
		String bId = String.valueOf(1000 + n);
		JsonObject order = object("bId", bId, "refNum", String.format("AR%s%04d", created.format(DAY_CODE), n),
				"batchid", text(batch, "batchid"), "carId", text(offer, "id"), "createAt", created.format(STAMP),
				"name", text(offer, "name"), "desc", text(offer, "desc"), "pic", text(offer, "pic"),
				"brandBookingName", text(find(list("cars"), "id", text(offer, "id")), "brand"),
				"driver", name, "sname", space < 0 ? name : name.substring(0, space), "lname", space < 0 ? "" : name.substring(space + 1),
				"email", need(f, "email"), "age", text(find(list("age"), "sVal", text(batch, "driverAge")), "sTxt"),
				"packageId", text(pack, "id"), "contractName", text(pack, "sTxt"), "typeName", text(pack, "sVal"),
				"priceName", text(offer, "priceName"), "currency", text(offer, "currency"), "price", text(offer, "price"),
				"agent_cur", text(offer, "agent_cur"), "agent_price", text(offer, "agent_price"),
				"pickTime", text(batch, "pickupTime"), "dropTime", text(batch, "dropOffTime"),
				"payDead", payDead.format(STAMP), "cancelDead", pickTime.format(STAMP),
				"status", 0, "orderStat", "Booked", "payStat", "Unpaid", "opers", "0|1|2");
		placeFields(order, "pick", text(batch, "pickup"));
		placeFields(order, "drop", text(batch, "dropoff"));
		orders.add(order);
		return object("bId", bId);
	}

	/** pickName, pickAddrCode, pickAddrName, pickCnyCode, pickCnyName, pickLat, pickLng, pickArea (and drop...). */
	private void placeFields(JsonObject order, String prefix, String code) {
		JsonObject place = find(list("locations"), "code", code);
		String country = text(place, "cnty");
		order.addProperty(prefix + "Name", text(place, "name"));
		order.addProperty(prefix + "AddrCode", code);
		order.addProperty(prefix + "AddrName", text(place, "addr"));
		order.addProperty(prefix + "CnyCode", country);
		order.addProperty(prefix + "CnyName", text(find(list("country"), "sVal", country), "sTxt"));
		order.addProperty(prefix + "Lat", text(place, "lat"));
		order.addProperty(prefix + "Lng", text(place, "lng"));
		for (JsonElement e : list("area")) {
			JsonObject area = e.getAsJsonObject();
			if (country.equals(text(area, "sCountry")) && text(place, "air").equals(text(area, "sVal"))) {
				order.addProperty(prefix + "Area", text(area, "sTxt"));
			}
		}
	}

	/** status below 0 lists every order, else the orders of that status (0 booked, 1 paid, 2 cancelled). */
	private JsonElement recordList(Form f) {
		int status = Integer.parseInt(f.fields.getOrDefault("status", "-1"));
		String ref = f.get("referenceNumber");
		String createAt = f.get("createAt");
		JsonArray records = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			if ((status < 0 || status == o.get("status").getAsInt())
					&& (ref == null || ref.isEmpty() || text(o, "refNum").contains(ref))
					&& (createAt == null || createAt.isEmpty() || text(o, "createAt").startsWith(createAt))) {
				records.add(object("bId", text(o, "bId"), "refno", text(o, "refNum"), "createdAt", text(o, "createAt"),
						"model", text(o, "name"), "pickupTime", text(o, "pickTime"), "dropOffTime", text(o, "dropTime"),
						"pickup", text(o, "pickName"), "pickupAddr", text(o, "pickAddrName"),
						"dropOff", text(o, "dropName"), "dropOffAddr", text(o, "dropAddrName"),
						"orderStat", text(o, "orderStat"), "payStat", text(o, "payStat"),
						"price", text(o, "agent_price"), "currency", text(o, "agent_cur"), "opers", text(o, "opers")));
			}
		}
		return page(records, f);
	}

	/** The order as BookingDetail, with its sections info0..info5 made from the order and the seed. */
	private JsonElement detail(JsonObject o) {
		JsonObject d = o.deepCopy();
		JsonObject pack = find(list("package"), "id", text(o, "packageId"));
		JsonObject country = find(list("country"), "sVal", text(o, "pickCnyCode"));
		JsonArray data = new JsonArray();
		for (String s : text(pack, "contents").split("\\|")) {
			data.add(object("isMulti", "0", "sParam", "content", "sVal", s, "sTxt", s));
		}
		d.add("info0", info("Package", text(pack, "sTxt"), data));
		data = new JsonArray();
		for (String code : text(country, "desc").split("\\|")) {
			JsonObject desc = find(list("desc"), "sVal", code);
			if (desc != null) {
				data.add(object("isMulti", "0", "sParam", "notice", "sVal", code, "sTxt", text(desc, "sTxt")));
			}
		}
		d.add("info1", info("Notices", text(country, "sTxt"), data));
		d.add("info2", info("Pick-up opening hours", text(o, "pickName"), hours(text(o, "pickAddrCode"))));
		d.add("info3", info("Return opening hours", text(o, "dropName"), hours(text(o, "dropAddrCode"))));
		d.add("info4", info("Driver", text(o, "driver"), lines("Name", text(o, "driver"), "Email", text(o, "email"), "Age", text(o, "age"))));
		data = lines("Retail price", text(o, "currency") + " " + text(o, "price"), "Agent price", text(o, "agent_cur") + " " + text(o, "agent_price"),
				"Pay by", text(o, "payDead"));
		if (text(o, "payAt") != null) {
			data.addAll(lines("Paid at", text(o, "payAt")));
		}
		d.add("info5", info("Payment", text(o, "payStat"), data));
		return d;
	}

	private JsonArray hours(String code) {
		JsonObject place = find(list("locations"), "code", code);
		JsonArray data = new JsonArray();
		for (int i = 0; i < 7; i++) {
			data.addAll(lines(WEEK[i], text(place, "o" + i) + "-" + text(place, "c" + i)));
		}
		return data;
	}

	private static JsonObject info(String title, String desc, JsonArray data) {
		JsonObject info = object("title", title, "desc", desc);
		info.add("data", data);
		return info;
	}

	/** Data items "label: value" from label, value pairs. */
	private static JsonArray lines(String... pairs) {
		JsonArray data = new JsonArray();
		for (int i = 0; i < pairs.length; i += 2) {
			data.add(object("isMulti", "0", "sParam", pairs[i], "sVal", pairs[i + 1], "sTxt", pairs[i] + ": " + pairs[i + 1]));
		}
		return data;
	}

	private void payOrder(Form f, JsonObject agent) {
		JsonObject order = order(need(f, "bId"));
		if (!text(order, "opers").contains("1")) {
			throw new Refused(1, "This order cannot be paid");
		}
		if (!text(agent, "payPwd").equals(f.get("payPwd"))) {
			throw new Refused(1, "Wrong pay password");
		}
		if (!"0".equals(f.get("method"))) {
			throw new Refused(1, "Unknown pay method");
		}
		BigDecimal price = amount(order, "agent_price");
		BigDecimal balance = amount(agent, "balance");
		if (balance.compareTo(price) < 0) {
			throw new Refused(1, "The balance is too low");
		}
		String now = now();
		agent.addProperty("balance", money(balance.subtract(price)));
		order.addProperty("status", 1);
		order.addProperty("orderStat", "Confirmed");
		order.addProperty("payStat", "Paid");
		order.addProperty("opers", "0");
		order.addProperty("payAt", now);
		order.addProperty("brandRefNum", "BR" + text(order, "bId"));
		order.addProperty("voucherURL", baseUrl() + "/voucher/" + text(order, "bId") + ".htm");
		list("payments").add(object("refno", text(order, "refNum"), "createAt", now, "currency", text(order, "agent_cur"),
				"price", text(order, "agent_price"), "payStat", "Order payment", "orderStat", "Paid", "bId", text(order, "bId")));
	}

	/** Records a pending top-up with the uploaded voucher picture; the balance rises once the agency checks it. */
	private void topUp(Form f, JsonObject agent) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(need(f, "amount"));
		} catch (NumberFormatException e) {
			throw new Refused(1, "The amount is not a number");
		}
		JsonObject cond = state.getAsJsonObject("topupCond");
		if (amount.compareTo(amount(cond, "minPrice")) < 0) {
			throw new Refused(1, "The top-up must be at least " + text(cond, "minPrice"));
		}
		byte[] picture = f.files.get("imageFile");
		if (picture == null || picture.length == 0) {
			throw new Refused(1, "Please add the voucher picture");
		}
		String fileName = f.fileNames.get("imageFile");
		String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		if (!Arrays.asList(text(cond, "fileSufixs").split("\\|")).contains(suffix)) {
			throw new Refused(1, "The voucher must be a " + text(cond, "fileSufixs").replace("|", " or ") + " picture");
		}
		JsonArray payments = list("payments");
		payments.add(object("refno", String.format("TU%s%04d", LocalDateTime.now().format(DAY_CODE), payments.size() + 1),
				"createAt", now(), "currency", text(agent, "currency"), "price", money(amount), "payStat", "Top-up",
				"orderStat", "Pending", "voucherFile", fileName, "voucherBytes", picture.length));
	}

	private static void changePassword(JsonObject agent, String key, Form f) {
		if (!text(agent, key).equals(f.get("oldPwd"))) {
			throw new Refused(1, "The old password is wrong");
		}
		agent.addProperty(key, need(f, "newPwd"));
	}

	/** Stores the sent fields that the record has; numbers (sex) stay numbers. */
	private static void update(JsonObject record, Form f) {
		for (String key : new ArrayList<String>(record.keySet())) {
			String value = f.get(key);
			if (value == null) {
				continue;
			}
			if (record.get(key).isJsonPrimitive() && record.get(key).getAsJsonPrimitive().isNumber()) {
				try {
					record.addProperty(key, Integer.parseInt(value));
				} catch (NumberFormatException e) {
					throw new Refused(1, key + " must be a number");
				}
			} else {
				record.addProperty(key, value);
			}
		}
	}

	/** Newest first: page (from 1) of pageSize items. */
	private static JsonArray page(JsonArray items, Form f) {
		int page = Integer.parseInt(f.fields.getOrDefault("page", "1"));
		int size = Integer.parseInt(f.fields.getOrDefault("pageSize", "10"));
		JsonArray result = new JsonArray();
		for (int i = items.size() - 1 - (page - 1) * size; i >= 0 && result.size() < size; i--) {
			result.add(items.get(i).deepCopy());
		}
		return result;
	}

	private JsonObject order(String bId) {
		JsonObject order = find(list("orders"), "bId", bId);
		if (order == null) {
			throw new Refused(1, "Unknown order " + bId);
		}
		return order;
	}

	private JsonObject place(String code, String country, String area) {
		JsonObject place = find(list("locations"), "code", code);
		if (place == null || !country.equals(text(place, "cnty")) || !area.equals(text(place, "air"))) {
			throw new Refused(1, "Unknown place " + code);
		}
		return place;
	}

	private static LocalDateTime dateTime(String date, String time) {
		try {
			return LocalDateTime.parse(date + " " + time, DATE_TIME);
		} catch (DateTimeParseException e) {
			throw new Refused(1, "Bad date or time: " + date + " " + time);
		}
	}

	private void servePicture(HttpExchange exchange, String name) throws IOException {
		File file = new File(picsDir, name);
		if (!name.matches("[\\w-]+\\.png") || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=utf-8", "No such picture".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		}
	}

	/** The voucher of a paid order, as a small HTML page. */
	private void serveVoucher(HttpExchange exchange, String bId) throws IOException {
		JsonObject o;
		synchronized (state) {
			o = find(list("orders"), "bId", bId);
			o = o == null ? null : o.deepCopy();
		}
		if (o == null || o.get("status").getAsInt() != 1) {
			send(exchange, 404, "text/plain; charset=utf-8", "No voucher for this order".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Voucher ")
				.append(html(text(o, "refNum"))).append("</title></head><body><h1>Rental voucher</h1><table>");
		String[] rows = {"Reference", "refNum", "Confirmation", "brandRefNum", "Driver", "driver", "Car", "name", "Package", "contractName",
				"Pick-up", "pickName", "Pick-up time", "pickTime", "Return", "dropName", "Return time", "dropTime", "Paid at", "payAt"};
		for (int i = 0; i < rows.length; i += 2) {
			html.append("<tr><th>").append(rows[i]).append("</th><td>").append(html(text(o, rows[i + 1]))).append("</td></tr>");
		}
		html.append("</table></body></html>");
		send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	private JsonArray list(String key) {
		return state.getAsJsonArray(key);
	}

	private JsonObject map(String key) {
		return state.getAsJsonObject(key);
	}

	private static JsonObject find(JsonArray items, String key, String value) {
		for (JsonElement e : items) {
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String need(Form f, String key) {
		String value = f.get(key);
		if (value == null || value.isEmpty()) {
			throw new Refused(1, "Missing " + key);
		}
		return value;
	}

	private static String text(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
	}

	private static BigDecimal amount(JsonObject o, String key) {
		return new BigDecimal(text(o, key));
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	/** An object from key, value pairs; values are strings or numbers. */
	private static JsonObject object(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Number) {
				o.addProperty((String) pairs[i], (Number) pairs[i + 1]);
			} else {
				o.addProperty((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return o;
	}
}
