/*
 * Robolectric tests of the real-name check screen, run against the account server that
 * ScreenTestBase starts. Each test fills the named fields and taps btn_sure. It then checks one of
 * these: the button style once the form is filled, the tip of the first failing check, the
 * server's message as both tip and toast, the switch to a success layout, or the gap after a
 * request during which taps are dropped.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cc.dkmproxy.framework.util.ResourcesUtil;

import com.obbenex.sdk.DKMConfigManager;

public class DkmAuthenticationTest extends ScreenTestBase {

	private DkmAuthentication open() {
		// Resets the shared static flag, so that a success from an earlier test cannot satisfy
		// this test's await.
		DKMConfigManager.idno_check = false;
		return Robolectric.buildActivity(DkmAuthentication.class).setup().get();
	}

	private void fill(DkmAuthentication screen, String idNumber) {
		type(screen, "ed_idcard", idNumber);
		type(screen, "ed_phonenum", "13800138000");
	}

	private String tip(DkmAuthentication screen) {
		TextView tip = view(screen, "ed_errortips");
		// A hidden tip reads as empty, so the tests can tell "no tip shown" apart from any
		// message.
		return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
	}

	@Test
	public void filledFormTurnsIntoSuccessLayout() throws Exception {
		DkmAuthentication screen = open();
		type(screen, "ed_name", "张三");
		fill(screen, "110101199003071234");
		// Once the form is filled, btn_sure's background is expected to be the blue drawable,
		// compared by the resource id it was created from.
		assertEquals(ResourcesUtil.getDrawableId(screen, "dkm_rect_bg_blue"),
				shadowOf(view(screen, "btn_sure").getBackground()).getCreatedFromResId());

		view(screen, "btn_sure").performClick();
		await(() -> DKMConfigManager.idno_check);
		// A null lookup means the form's button is gone, so the success layout has replaced the
		// form.
		assertNull(view(screen, "btn_sure"));
		assertTrue(view(screen, "iv_close").hasOnClickListeners());
	}

	@Test
	public void emptyIdNumberShowsItsTipAndSendsNothing() throws Exception {
		DkmAuthentication screen = open();
		type(screen, "ed_name", "张三");
		fill(screen, "");
		view(screen, "btn_sure").performClick();
		assertEquals("请输入有效的证件号码", tip(screen));

		// Editing hides the tip; the next tap is not held back by the 4 s gap, as nothing was sent.
		type(screen, "ed_idcard", "110101199003071234");
		assertEquals("", tip(screen));
		view(screen, "btn_sure").performClick();
		await(() -> DKMConfigManager.idno_check);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		// An empty stored password makes the screen ask for one in ed_pwd. The server holds
		// pass123456 for auth, so wrong123 gets the wrong-password answer.
		logIn("auth", "");
		DkmAuthentication screen = open();
		type(screen, "ed_pwd", "wrong123");
		type(screen, "ed_name2", "张三");
		fill(screen, "110101199003071234");
		view(screen, "btn_sure").performClick();
		await(() -> tip(screen).equals("密码错误"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachPasswordBranchReadsItsOwnFields() {
		DkmAuthentication stored = open();
		// With a stored password the name-and-password group is hidden, so a name typed into
		// ed_name2 goes unread and the name check fails.
		assertEquals(View.GONE, view(stored, "ll_nameandpwd").getVisibility());
		type(stored, "ed_name2", "张三");
		fill(stored, "110101199003071234");
		view(stored, "btn_sure").performClick();
		assertEquals("请输入正确的中文姓名", tip(stored));

		logIn("auth", "");
		DkmAuthentication typed = open();
		// With an empty stored password the other group is shown instead, and the checks run on
		// the password first, then on the name in ed_name.
		assertEquals(View.GONE, view(typed, "ll_name").getVisibility());
		type(typed, "ed_name", "张三");
		fill(typed, "110101199003071234");
		view(typed, "btn_sure").performClick();
		assertEquals("请输入正确的密码", tip(typed));
		type(typed, "ed_pwd", "pass123456");
		view(typed, "btn_sure").performClick();
		assertEquals("请输入正确的中文姓名", tip(typed));
	}

	@Test
	public void tapsWithinFourSecondsOfARequestAreDropped() throws Exception {
		DkmAuthentication screen = open();
		type(screen, "ed_name", "张三");
		fill(screen, "110101199003071234");
		// The user is switched after the form is filled and the request still goes out as nobody,
		// whom the server does not know, so the user is read at tap time.
		logIn("nobody", "pass123456");
		view(screen, "btn_sure").performClick();
		await(() -> tip(screen).equals("用户不存在"));

		logIn("auth", "pass123456");
		ShadowLog.clear();
		// This tap comes within 4 s of the last request, so it is expected to be dropped, leaving
		// an AKSDK log entry.
		view(screen, "btn_sure").performClick();
		assertFalse(ShadowLog.getLogsForTag("AKSDK").isEmpty());
		// Waits out the gap, so the next tap is sent, now as auth, and succeeds.
		Thread.sleep(4000);
		view(screen, "btn_sure").performClick();
		await(() -> DKMConfigManager.idno_check);
	}
}
