/*
 * Shared Robolectric setup for the screen tests. Before each test it gives AkSDK a fresh host
 * activity and logs in auth with its server password. If nothing is listening on the
 * account_server port, it starts stubs/AccountServer.java in a separate JVM with three seeded
 * users, destroyed when the test JVM exits. The static helpers find views by name through
 * ResourcesUtil, type into them, and wait for answers that other threads post to the main looper.
 */
package com.obbenex.sdk.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.framework.util.UserData;
import cc.dkmproxy.openapi.AkSDK;

import com.obbenex.sdk.DKMPlatform;

/**
 * Starts the SDK as a host app does, logs a user in and runs the stand-in account server from
 * stubs/ on the port the settings file gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	@Before
	public void startSdk() throws Exception {
		// This must come first, because PlatformConfig and every name lookup read AkSDK's
		// activity.
		AkSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
		logIn("auth", "pass123456");
		// The port is taken from the account_server URL; getPort gives -1 when the URL names none.
		int port = URI.create(PlatformConfig.getInstance().getData("account_server", "")).getPort();
		// A server left running from an earlier test is reused, together with any passwords
		// changed since it started.
		if (!listening(port)) {
			Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"stubs/AccountServer.java", "" + port, "auth:pass123456", "change:old123456", "wrongold:old123456")
					.inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			await(() -> listening(port));
		}
	}

	static boolean listening(int port) {
		// Only a successful connection counts as ready; any failure counts as not listening.
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static void logIn(String user, String password) {
		DKMPlatform.getInstance().setUserData(new UserData(user, "10001", password));
	}

	/** Runs the main looper until the condition holds, as answers come back from other threads. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times at 20 ms intervals, about 20 s in all, idling the main looper
		// each time so posted callbacks run. The final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static <T extends View> T view(Activity screen, String name) {
		// Ids are looked up in the screen's own package. The result is null when the current
		// layout holds no such view, which the success-layout test relies on.
		return screen.findViewById(ResourcesUtil.getViewID(screen, name));
	}

	static <T extends View> T view(Dialog dialog, String name) {
		return dialog.findViewById(ResourcesUtil.getViewID(dialog.getContext(), name));
	}

	/**
	 * setText fires the field's text watchers as a user's typing would.
	 */
	static void type(Activity screen, String name, String text) {
		TextView field = view(screen, name);
		field.setText(text);
	}
}
