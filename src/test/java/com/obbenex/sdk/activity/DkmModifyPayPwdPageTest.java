/*
 * Tests of the change-password screen. submit builds a fresh screen, types into its three fields
 * and taps btn_save. Each test then checks the outcome as a toast, as the result dialog's
 * tv_message and btn_ok, or as the state of the clear and show-password helpers. Checks made on
 * the screen are expected to toast before any request is sent. Server answers come back through
 * the main looper, so those tests await them. A successful change alters that user's password on
 * the server for as long as the server runs, so the tests use separate users.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.dkmproxy.framework.util.ResourcesUtil;

public class DkmModifyPayPwdPageTest extends ScreenTestBase {

	private DkmModifyPayPwdPage submit(String oldPwd, String newPwd, String surePwd) {
		DkmModifyPayPwdPage page = Robolectric.buildActivity(DkmModifyPayPwdPage.class).setup().get();
		type(page, "ed_oldpwd", oldPwd);
		type(page, "ed_newpwd", newPwd);
		type(page, "ed_surepwd", surePwd);
		view(page, "btn_save").performClick();
		return page;
	}

	private int shownDrawable(View view) {
		// ImageViews are compared by their image and other views by their background, each by the
		// drawable resource id it was created from.
		return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void goodChangeShowsDialogThatOpensUserCenter() throws Exception {
		logIn("change", "old123456");
		DkmModifyPayPwdPage page = submit("old123456", "new123456", "new123456");
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("密码修改成功，请牢记新密码", ((TextView) view(dialog, "tv_message")).getText().toString());

		// OK is expected to close the dialog, then open the user center and finish the page.
		view(dialog, "btn_ok").performClick();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(DkmuserCenterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void differingConfirmationToastsAndSendsNothing() throws Exception {
		// wrongold's stored password is old123456, so only the mismatch check stops this first
		// submit from succeeding.
		logIn("wrongold", "old123456");
		submit("old123456", "new123456", "new654321");
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		// Nor while an earlier change is unanswered.
		DkmModifyPayPwdPage page = submit("bad123456", "new123456", "new123456");
		// The bad123456 request is still unanswered, and this second submit has a mismatched
		// confirmation. The mismatch toast must appear and no second change may go out.
		type(page, "ed_oldpwd", "old123456");
		type(page, "ed_surepwd", "new654321");
		view(page, "btn_save").performClick();
		assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
		// Request threads started by DkmUserModel.post keep the default Thread-N names. Joining
		// them ensures their answers are posted before the looper runs.
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request.getName().startsWith("Thread-")) {
				request.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The only answer is the wrong-password one for bad123456, and no success dialog appeared.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Had it been sent, the stored password would now be new654321 and this change would fail.
		submit("old123456", "new123456", "new123456");
		await(() -> ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void wrongOldPasswordToastsServerMessage() throws Exception {
		submit("bad123456", "new123456", "new123456");
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void checksRunInOrderBeforeAnythingIsSent() {
		// Each call fails the earliest check it reaches, so the toasts show the order of the
		// checks: an empty old password, then a 13-character new password outside the 6 to 12
		// range, then a new password equal to the old one.
		submit("", "", "");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		submit("old123456", "new1234567890", "new1234567890");
		assertEquals("请输入密码 (6-12个字母或数字)", ShadowToast.getTextOfLatestToast());
		submit("old123456", "old123456", "old123456");
		assertEquals("新密码不能与旧密码一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fieldHelpersClearAndShowPasswords() {
		// With new12 (5 characters) btn_save shows dkm_uc_bg_btn_blue. Once both new fields hold
		// new123 (6 characters) it shows dkm_uc_bg_btn_blackblue.
		DkmModifyPayPwdPage page = submit("old123456", "new12", "new12");
		EditText field = view(page, "ed_oldpwd");
		View clear = view(page, "iv_oldpwd");
		View see = view(page, "dkm_iv_oldpwd_see");
		assertEquals(ResourcesUtil.getDrawableId(page, "dkm_uc_bg_btn_blue"), shownDrawable(view(page, "btn_save")));
		type(page, "ed_newpwd", "new123");
		type(page, "ed_surepwd", "new123");
		assertEquals(ResourcesUtil.getDrawableId(page, "dkm_uc_bg_btn_blackblue"), shownDrawable(view(page, "btn_save")));

		// Shown text pairs with dkmpsdk_see and hidden text with dkmpsdk_nosee, and each tap on
		// the eye flips between the two.
		see.performClick();
		assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(ResourcesUtil.getDrawableId(page, "dkmpsdk_see"), shownDrawable(see));
		assertEquals(field.length(), field.getSelectionEnd());
		see.performClick();
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(ResourcesUtil.getDrawableId(page, "dkmpsdk_nosee"), shownDrawable(see));

		// Clearing fires the text watcher, which hides the clear icon because the field is now
		// empty.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}
}
