/*
 * Checks how the user-center screens link to each other. Back, close and entry views are tapped,
 * and the next started activity is read from the Robolectric shadow. open runs each screen through
 * its full start-up lifecycle first.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavigationTest extends ScreenTestBase {

	private Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private void assertOpens(Activity from, String viewName, Class<? extends Activity> screen) {
		view(from, viewName).performClick();
		// The started intent is compared only by the class name of its component.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOpensAccountSafetyPageAndClosesTheScreen() {
		// Both form screens are expected to open the account safety page from iv_callback and
		// finish themselves.
		for (Class<? extends Activity> screen : new Class[] { DkmAuthentication.class, DkmModifyPayPwdPage.class }) {
			Activity from = open(screen);
			assertOpens(from, "iv_callback", DkmAccountSafePage.class);
			assertTrue(from.isFinishing());
		}
	}

	@Test
	public void closeFinishesEachScreen() {
		// Every screen, including the two form screens, is expected to finish on iv_close.
		for (Class<? extends Activity> screen : new Class[] { DkmAuthentication.class, DkmModifyPayPwdPage.class,
				DkmAccountSafePage.class, DkmuserCenterActivity.class }) {
			Activity from = open(screen);
			view(from, "iv_close").performClick();
			assertTrue(from.isFinishing());
		}
	}

	@Test
	public void entriesOpenTheirScreens() {
		Activity safe = open(DkmAccountSafePage.class);
		assertOpens(safe, "tv_modify_pwd", DkmModifyPayPwdPage.class);
		assertOpens(safe, "tv_authentication", DkmAuthentication.class);
		assertOpens(open(DkmuserCenterActivity.class), "tv_account_safe", DkmAccountSafePage.class);
	}
}
