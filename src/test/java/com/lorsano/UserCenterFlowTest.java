/*
 * Exercises the agent's account screens under Robolectric with native graphics, so bitmaps hold
 * real pixels that can be decoded, compared and measured. Every test starts signed in through the
 * @Before method and drives one screen, feeding activity results back with receiveResult because
 * Robolectric does not deliver them. edit and save share editRequest: edit keeps the request a row
 * started and save answers it, so save must follow the edit that opened the editor. Results are
 * checked both on screen and in the server's JSON state, which some tests also seed beforehand or
 * lock to control when replies come.
 */
package com.lorsano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.achillesl.lorsano.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsano.activity.AccountMangerActivity;
import com.lorsano.activity.CompanyActivity;
import com.lorsano.activity.InfoChangeActivity;
import com.lorsano.activity.LoginActivity;
import com.lorsano.activity.LoginPwdActivity;
import com.lorsano.activity.MainActivity;
import com.lorsano.activity.OrderDetailActivity;
import com.lorsano.activity.PayPwdActivity;
import com.lorsano.activity.RecordInfoListActivity;
import com.lorsano.activity.UserCenterActivity;
import com.lorsano.activity.UserInfoActivity;
import com.lorsano.utils.Constants;
import com.lorsano.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user center with its head picture, rows and log out; user and company info edited
 * through InfoChangeActivity; the account screen with balance, payments and top-ups; and the login
 * and pay passwords, each then used. Each screen is opened with the intent the screen before it builds.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterFlowTest extends FlowTest {
	/** the request of the last row opened by edit() */
	private ShadowActivity.IntentForResult editRequest;

	/**
	 * Each test starts with a token stored, so every screen can talk to the server.
	 */
	@Before
	public void signIn() {
		TestSupport.signIn();
	}

	// ---- user center ----

	@Test
	public void userCenter_headPictureIsCached_rowsOpenTheirScreens_logOutReturnsToSignIn() {
		// The first launch gets the head picture and writes it to headpic.png under DATA_PATH;
		// head is the same picture read from the stubs folder for comparing pixels.
		File saved = new File(Constants.DATA_PATH, "headpic.png");
		Bitmap head = BitmapFactory.decodeFile("stubs/pics/head.png");
		UserCenterActivity first = launch(UserCenterActivity.class, null);
		// (under Robolectric, reading a missing file leaves an empty one: wait for the content)
		TestSupport.waitUntil(() -> saved.length() > 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_userShow_pic).getVisibility());
		assertTrue(head.sameAs(BitmapFactory.decodeFile(saved.getPath())));

		// the next time the picture is there at once, from the saved file
		UserCenterActivity center = launch(UserCenterActivity.class, null);
		ImageView pic = center.findViewById(R.id.iv_userShow_pic);
		assertEquals(View.VISIBLE, pic.getVisibility());
		assertTrue(head.sameAs(((BitmapDrawable) pic.getDrawable()).getBitmap()));

		// Rows and screens pair up by index; taking each started intent out lets the next tap's
		// intent be checked on its own.
		int[] rows = {R.id.view_rentCarOrder, R.id.view_AccountManget, R.id.view_userInfo, R.id.view_companyInfo,
				R.id.view_LoginPwd, R.id.view_PayPwd};
		Class<?>[] screens = {RecordInfoListActivity.class, AccountMangerActivity.class, UserInfoActivity.class,
				CompanyActivity.class, LoginPwdActivity.class, PayPwdActivity.class};
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		}

		String token = dbHelper.getUserToken();
		// An entry is added so the clearing on log out can be seen.
		Constants.country_set4hasLoadData.add("AU");
		center.findViewById(R.id.tv_logOut).performClick();
		// Log out asks for confirmation first; once confirmed, the server drops the token, the
		// stored token goes, both center screens finish and the login screen shows its form.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(center::isFinishing);
		assertFalse(server.state().getAsJsonObject("tokens").has(token));
		assertNull(dbHelper.getUserToken());
		assertTrue(Constants.country_set4hasLoadData.isEmpty());
		assertTrue(first.isFinishing());
		LoginActivity login = follow(center, LoginActivity.class);
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
	}

	// ---- user info ----

	@Test
	public void userInfo_nameAndSexChanged_areSaved() {
		// The profile is read live from the server state, so later checks see what the saves
		// wrote.
		JsonObject profile = server.state().getAsJsonObject("agent").getAsJsonObject("profile");
		// a save before the profile has come overwrites nothing
		refuseToken();
		UserInfoActivity unloaded = launch(UserInfoActivity.class, null);
		restoreToken();
		unloaded.findViewById(R.id.actionbar_ll_rightText).performClick();
		settle();
		// The seed sex stays 1, which the screen shows with the man label, as checked below.
		assertEquals(1, profile.get("sex").getAsInt());

		UserInfoActivity info = launch(UserInfoActivity.class, null);
		TextView name = rowValue(info, R.id.view_englishName);
		TextView sex = rowValue(info, R.id.view_sex);
		// The name row is filled from the server, so wait for it before reading the rows.
		TestSupport.waitUntil(() -> "Alex Morgan".contentEquals(name.getText()));
		assertEquals(info.getString(R.string.string_changeText_man), sex.getText().toString());

		// The editor for the name has its own title, no right button and the current value filled
		// in; saving it changes only the row, and the server gets the change when the info screen
		// itself saves.
		InfoChangeActivity edit = edit(info, R.id.view_englishName);
		assertEquals(info.getString(R.string.string_changeText_changeEnglistName), text(edit, R.id.actionbar_tv_title));
		assertEquals(View.GONE, edit.findViewById(R.id.actionbar_ll_rightBtn).getVisibility());
		EditText field = edit.findViewById(R.id.ed_value);
		assertEquals("Alex Morgan", field.getText().toString());
		field.setText("Alexis Morgan");
		save(info, edit);
		assertEquals("Alexis Morgan", name.getText().toString());

		// For the sex row the editor hides the text field and shows radio buttons, checked from
		// the current value.
		edit = edit(info, R.id.view_sex);
		assertEquals(View.GONE, edit.findViewById(R.id.ed_value).getVisibility());
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());
		edit.findViewById(R.id.rb_women).performClick();
		save(info, edit);
		assertEquals(info.getString(R.string.string_changeText_women), sex.getText().toString());

		// The screen's save sends every field: the new name, sex 0 for the women choice, and the
		// untouched phone unchanged.
		info.findViewById(R.id.actionbar_ll_rightText).performClick();
		TestSupport.waitUntil(() -> info.getString(R.string.string_changeText_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Alexis Morgan", profile.get("name").getAsString());
		assertEquals(0, profile.get("sex").getAsInt());
		assertEquals("+1 555 0100", profile.get("phone").getAsString());
	}

	// ---- company info ----

	@Test
	public void companyInfo_addressChanged_isSavedAndTheScreenCloses() {
		CompanyActivity company = launch(CompanyActivity.class, null);
		TextView name = rowValue(company, R.id.view_companyName);
		TextView address = rowValue(company, R.id.view_companyAdress);
		TestSupport.waitUntil(() -> "Morgan Travel Ltd".contentEquals(name.getText()));

		// back returns nothing: the row keeps its value
		InfoChangeActivity edit = edit(company, R.id.view_companyName);
		((EditText) edit.findViewById(R.id.ed_value)).setText("Other Ltd");
		// The left button finishes the editor with RESULT_CANCELED; handed back through
		// editRequest, that result leaves the row as it was.
		edit.findViewById(R.id.actionbar_ll_leftBtn).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		shadowOf(company).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("Morgan Travel Ltd", name.getText().toString());

		edit = edit(company, R.id.view_companyAdress);
		assertEquals(company.getString(R.string.string_changeText_changeCompanyAdress), text(edit, R.id.actionbar_tv_title));
		((EditText) edit.findViewById(R.id.ed_value)).setText("7 Quay Road, Springfield");
		save(company, edit);
		assertEquals("7 Quay Road, Springfield", address.getText().toString());

		// Saving the company shows the success toast and finishes the screen; the server has the
		// new address and the unchanged name.
		company.findViewById(R.id.actionbar_ll_rightText).performClick();
		TestSupport.waitUntil(company::isFinishing);
		assertEquals(company.getString(R.string.string_changeText_success), ShadowToast.getTextOfLatestToast());
		JsonObject saved = server.state().getAsJsonObject("agent").getAsJsonObject("company");
		assertEquals("7 Quay Road, Springfield", saved.get("companyAddress").getAsString());
		assertEquals("Morgan Travel Ltd", saved.get("companyName").getAsString());
	}

	// ---- account ----

	@Test
	public void account_balancePaymentsAndTopUpsFromGalleryAndCamera() throws Exception {
		// The cached balance and currency kept in shared preferences are what the screen shows
		// before the server answers.
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "balance_Key", "150.00");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "currency_Key", "USD");
		JsonArray payments = server.state().getAsJsonArray("payments");
		// Eight top-ups, P1 to P8, are added to the server's payments, oldest first.
		for (int i = 1; i <= 8; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("refno", "P" + i);
			p.addProperty("createAt", "2024-01-0" + i + " 10:00:00");
			p.addProperty("currency", "USD");
			p.addProperty("price", "120.00");
			p.addProperty("payStat", "Top-up");
			p.addProperty("orderStat", "Accepted");
			payments.add(p);
		}

		AccountMangerActivity account;
		// the server answers once the lock is left: meanwhile the cached balance shows
		synchronized (server.state()) {
			account = launch(AccountMangerActivity.class, null);
			assertEquals("Balance: USD 150.00", text(account, R.id.tv_balance));
		}
		ListView list = account.findViewById(R.id.lv_payment);
		// The list's adapter wraps the payment rows with a header at position 0 and a load-more
		// footer at the end; the wrapped adapter counts only the rows.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		View header = adapter.getView(0, null, list);
		TextView balance = header.findViewById(R.id.tv_balance);
		// The balance from the server replaces the cached one and is also written back to shared
		// preferences.
		TestSupport.waitUntil(() -> "Balance: USD 2000.00".contentEquals(balance.getText()));
		assertEquals("2000.00", SharedPreferencesUtils.getString(account, "balance_Key"));
		String tip = text(header, R.id.tv_TopUpCond_tip);
		// The tip is built from the server's top-up rules: a minimum of 100 and the allowed
		// picture formats.
		assertTrue(tip, tip.contains("Minimum amount 100") && tip.contains("jpg、png"));

		// The first page holds seven rows, newest first, so P8 sits right under the header; P1
		// comes with the next page, at position 8.
		TestSupport.waitUntil(() -> adapter.getWrappedAdapter().getCount() == 7);
		assertEquals("Ref. no. P8", rowText(list, 1, R.id.tv_reference_no));
		// a load of the next page that fails is asked for again, so no page is skipped
		refuseToken();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		restoreToken();
		// the footer loads the next page
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		TestSupport.waitUntil(() -> adapter.getWrappedAdapter().getCount() == 8);
		assertEquals("Ref. no. P1", rowText(list, 8, R.id.tv_reference_no));

		EditText amount = header.findViewById(R.id.ed_account_topupCond);
		TextView voucher = header.findViewById(R.id.tv_account_voucher);
		View upload = header.findViewById(R.id.btn_voucher_upload);
		// Upload is refused first for a missing amount, then for a missing picture, each with a
		// toast and no request.
		upload.performClick();
		assertEquals(account.getString(R.string.string_account_manger_please_input_price), ShadowToast.getTextOfLatestToast());
		amount.setText("250");
		upload.performClick();
		assertEquals(account.getString(R.string.string_account_manger_please_take_photo), ShadowToast.getTextOfLatestToast());

		// from the gallery
		File picked = writePng(new File(account.getCacheDir(), "receipt.png"), 300, 200);
		// The gallery entry starts ACTION_PICK; the file handed back fills the voucher field with
		// a name ending in .png.
		ShadowActivity.IntentForResult pick = choosePicture(account, voucher, R.id.tv_alumb);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(voucher.getText().toString().endsWith(".png"));
		// The upload adds a ninth payment on the server, priced 250.00 and Pending, then clears
		// the amount and the voucher field.
		upload.performClick();
		TestSupport.waitUntil(() -> payments.size() == 9);
		JsonObject topUp = payments.get(8).getAsJsonObject();
		assertEquals("250.00", topUp.get("price").getAsString());
		assertEquals("Pending", topUp.get("orderStat").getAsString());
		TestSupport.waitUntil(() -> amount.length() == 0);
		assertEquals(account.getString(R.string.string_account_manger_upload_voucher_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", voucher.getText().toString());

		// from the camera: a large photo is shrunk to a fifth before the upload
		ShadowActivity.IntentForResult capture = choosePicture(account, voucher, R.id.tv_carema);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera intent names an output file; the test writes a 1000×800 picture there in
		// place of a photo, and a fifth of it is 200×160, kept in TEMP_PATH under the voucher's
		// name.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(output.getPath()), 1000, 800);
		shadowOf(account).receiveResult(capture.intent, Activity.RESULT_OK, null);
		File shrunk = new File(Constants.TEMP_PATH, voucher.getText().toString());
		Bitmap sent = BitmapFactory.decodeFile(shrunk.getPath());
		assertEquals(200, sent.getWidth());
		assertEquals(160, sent.getHeight());
		// The size taken before the upload must equal the voucherBytes the server received, so the
		// shrunk file is what was sent; it is deleted afterwards.
		long size = shrunk.length();
		amount.setText("300");
		upload.performClick();
		TestSupport.waitUntil(() -> payments.size() == 10);
		assertEquals(size, payments.get(9).getAsJsonObject().get("voucherBytes").getAsLong());
		TestSupport.waitUntil(() -> !shrunk.exists());

		// the screen opened again loads the payments afresh: the pending top-ups come first
		// (a pull gesture is not used: the pull frame's scroll animation never ends under a paused clock)
		AccountMangerActivity again = launch(AccountMangerActivity.class, null);
		ListView fresh = again.findViewById(R.id.lv_payment);
		String newest = "Ref. no. " + payments.get(9).getAsJsonObject().get("refno").getAsString();
		TestSupport.waitUntil(() -> fresh.getAdapter().getCount() > 2 && newest.equals(rowText(fresh, 1, R.id.tv_reference_no)));
		assertEquals("Amount: USD 300.00", rowText(fresh, 1, R.id.tv_money));
		assertEquals("Status: Pending", rowText(fresh, 1, R.id.tv_status));
		assertEquals("Amount: USD 250.00", rowText(fresh, 2, R.id.tv_money));
	}

	// ---- login password ----

	@Test
	public void loginPassword_changed_thenSignInWithTheNewOne() {
		LoginPwdActivity change = launch(LoginPwdActivity.class, null);
		assertEquals(change.getString(R.string.string_loginPwd), text(change, R.id.actionbar_tv_title));
		assertEquals(View.GONE, change.findViewById(R.id.actionbar_ll_rightBtn).getVisibility());
		// The old password is the seed agent's; success shows its toast and finishes the screen.
		changePassword(change, "pass1234", "newpass99");
		TestSupport.waitUntil(change::isFinishing);
		assertEquals(change.getString(R.string.string_pwd_change_success), ShadowToast.getTextOfLatestToast());

		// With the database emptied no token is stored, so the login screen shows its form and the
		// new password must work at the server.
		dbHelper.deleteAllData();
		LoginActivity login = launch(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_account)).setText("agent01");
		((EditText) login.findViewById(R.id.et_password)).setText("newpass99");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitUntil(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.state().getAsJsonObject("tokens").has(dbHelper.getUserToken()));
	}

	// ---- pay password ----

	@Test
	public void payPassword_changed_thenAnOrderIsPaidWithIt() {
		PayPwdActivity change = launch(PayPwdActivity.class, null);
		assertEquals(change.getString(R.string.string_payPwd), text(change, R.id.actionbar_tv_title));
		// The seed pay password 135790 becomes 246802 on the server.
		changePassword(change, "135790", "246802");
		TestSupport.waitUntil(change::isFinishing);
		assertEquals("246802", server.state().getAsJsonObject("agent").get("payPwd").getAsString());

		// The order is booked through post, and its detail screen is opened directly with the bId
		// and opers extras.
		String bId = TestSupport.bookOnServer("Kim Lee");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		open.putExtra("bId", bId);
		open.putExtra("opers", "0|1|2");
		OrderDetailActivity detail = launch(OrderDetailActivity.class, open);
		TestSupport.waitUntil(() -> text(detail, R.id.tv_car_title).length() > 0);
		// Pay opens a popup where next leads to the password field; a paid order hides the pay
		// button, and the server marks the first order Paid.
		detail.findViewById(R.id.btn_pay).performClick();
		View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pay.findViewById(R.id.btn_next).performClick();
		((EditText) pay.findViewById(R.id.ed_pwd)).setText("246802");
		pay.findViewById(R.id.tv_try2pay).performClick();
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_pay).getVisibility() == View.GONE);
		assertEquals("Paid", server.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("payStat").getAsString());
	}

	// ---- rules these rest on ----

	@Test
	public void passwordChange_emptyFieldOrWrongOldPassword_isRefused() {
		PayPwdActivity change = launch(PayPwdActivity.class, null);
		// Empty old or new passwords are refused with toasts before any request; settle then shows
		// no later reply replaced the last toast.
		changePassword(change, "", "246802");
		assertEquals(change.getString(R.string.string_pwd_please_input_old), ShadowToast.getTextOfLatestToast());
		changePassword(change, "135790", "");
		assertEquals(change.getString(R.string.string_pwd_please_input_new), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(change.getString(R.string.string_pwd_please_input_new), ShadowToast.getTextOfLatestToast());

		// A wrong old password is refused by the server; the screen stays open and the pay
		// password is unchanged.
		changePassword(change, "000000", "246802");
		TestSupport.waitUntil(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		assertEquals("135790", server.state().getAsJsonObject("agent").get("payPwd").getAsString());
		// the message still shown goes with the screen
		close(change);
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void infoChange_inputTypeFollowsTheRow() {
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		// The QQ row's value means the profile has loaded and every row has its value.
		TestSupport.waitUntil(() -> rowValue(info, R.id.view_qq).length() > 0);
		int[][] rows = {{R.id.view_chineseName, InputType.TYPE_CLASS_TEXT}, {R.id.view_phone, InputType.TYPE_CLASS_PHONE},
				{R.id.view_qq, InputType.TYPE_CLASS_NUMBER}};
		// Each row sets the editor's input type and fills it with the row's value; the editors are
		// never saved, and editRequest is overwritten on every turn.
		for (int[] row : rows) {
			EditText field = edit(info, row[0]).findViewById(R.id.ed_value);
			assertEquals(row[1], field.getInputType());
			assertEquals(rowValue(info, row[0]).getText().toString(), field.getText().toString());
		}
	}

	@Test
	public void topUpAmount_keepsTwoDecimals_andRefusesThreeDigitsBelowTheMinimum() {
		AccountMangerActivity account = launch(AccountMangerActivity.class, null);
		ListView list = account.findViewById(R.id.lv_payment);
		View header = list.getAdapter().getView(0, null, list);
		// The tip becomes visible once the top-up rules, minimum included, have loaded.
		TestSupport.waitUntil(() -> header.findViewById(R.id.tv_TopUpCond_tip).getVisibility() == View.VISIBLE);
		EditText amount = header.findViewById(R.id.ed_account_topupCond);
		// Typed key by key, the letter and the third decimal are dropped, which leaves 12.34.
		type(amount, "12a.345");
		assertEquals("12.34", amount.getText().toString());
		amount.setText("");
		// with a minimum of 100, a three-digit amount below it is refused
		type(amount, "099");
		// 0 and 09 are accepted, but 099 has three digits and is below 100, so the last key is
		// refused.
		assertEquals("09", amount.getText().toString());
	}

	@Test
	public void cancelledOrUnreadablePicture_isReported_andLeavesNoVoucher() throws Exception {
		AccountMangerActivity account = launch(AccountMangerActivity.class, null);
		ListView list = account.findViewById(R.id.lv_payment);
		TextView voucher = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_account_voucher);
		ShadowActivity.IntentForResult pick = choosePicture(account, voucher, R.id.tv_alumb);
		// A cancelled pick shows the photo error toast and leaves no voucher.
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(account.getString(R.string.string_account_manger_payment_takePhoto_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", voucher.getText().toString());

		// A file named .png that holds text cannot be decoded, which gives the pickupPhoto_error
		// toast and no voucher.
		File notAPicture = new File(account.getCacheDir(), "notes.png");
		try (FileOutputStream out = new FileOutputStream(notAPicture)) {
			out.write("not a picture".getBytes("UTF-8"));
		}
		pick = choosePicture(account, voucher, R.id.tv_alumb);
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
		assertEquals(account.getString(R.string.pickupPhoto_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", voucher.getText().toString());
	}

	// ---- helpers ----

	private static TextView rowValue(Activity activity, int rowId) {
		// Each row is a layout with its own tv_value, so the search is kept inside the given row.
		return activity.findViewById(rowId).findViewById(R.id.tv_value);
	}

	/** Taps the row and starts InfoChangeActivity with the intent the row built. */
	private InfoChangeActivity edit(Activity parent, int rowId) {
		// The row must start InfoChangeActivity for a result; its request is kept in editRequest
		// for save or for a result handed back by hand.
		parent.findViewById(rowId).performClick();
		editRequest = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(InfoChangeActivity.class.getName(), editRequest.intent.getComponent().getClassName());
		return launch(InfoChangeActivity.class, editRequest.intent);
	}

	/** Taps save in the editor and hands its result back to the row's screen. */
	private void save(Activity parent, InfoChangeActivity edit) {
		// Save must finish the editor with RESULT_OK before its result goes back to the row's
		// screen.
		edit.findViewById(R.id.actionbar_ll_rightText).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		shadowOf(parent).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static void changePassword(Activity screen, String oldPwd, String newPwd) {
		((EditText) screen.findViewById(R.id.ed_oldPwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.ed_newPwd)).setText(newPwd);
		// Fills both fields and taps save without waiting, so callers wait for or check the
		// outcome themselves.
		screen.findViewById(R.id.actionbar_ll_rightText).performClick();
	}

	/** Taps the voucher field, then the camera or gallery entry of the sheet; returns the started request. */
	private static ShadowActivity.IntentForResult choosePicture(Activity account, TextView voucher, int entryId) {
		// The voucher field opens a popup sheet, found through the application's latest popup
		// window; the entry tapped then starts the picture request.
		voucher.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entryId).performClick();
		return shadowOf(account).getNextStartedActivityForResult();
	}

	private static void type(EditText field, String keys) {
		for (char c : keys.toCharArray()) {
			// Each character goes through the field's input filters as its own insertion, as
			// typing does, not as one whole replacement.
			field.getText().append(c);
		}
	}

	private static File writePng(File file, int width, int height) throws Exception {
		// A solid-colour picture of the given size, saved as PNG with its parent folders created
		// first.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.rgb(40, 90, 160));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
