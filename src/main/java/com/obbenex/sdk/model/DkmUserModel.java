/*
 * Sends the SDK's account requests. Each public method names a server path and passes its
 * arguments to post as alternating name/value pairs. post builds a URL-encoded form body on a new
 * thread, sends it, parses the JSON answer into a DkmBaseResult and hands that to the callback
 * through the main looper. Any failure on the way, such as no connection, an error status or an
 * unreadable answer, becomes the NETERROR result instead.
 */
package com.obbenex.sdk.model;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.util.PlatformConfig;

import com.obbenex.sdk.listener.DkmCallBack;
import com.obbenex.sdk.result.DkmBaseResult;

/**
 * Requests to the account server whose address PlatformConfig gives (account_server). Each one is
 * a form POST answered with {"code":..,"msg":".."}; the callback runs on the main thread, also
 * when the request fails.
 */
public class DkmUserModel {

	/** Code of a request that got no answer from the server. */
	private static final int NETERROR = -1;

	public static void AuthIdCheck(String userName, String uid, String password, String idNumber, String phone,
			String realName, DkmCallBack<DkmBaseResult> callback) {
		post("/user/idcheck", callback, "user_name", userName, "uid", uid, "password", password, "idno", idNumber,
				"phone", phone, "real_name", realName);
	}

	public static void changePwd(String userName, String oldPwd, String newPwd, DkmCallBack<DkmBaseResult> callback) {
		post("/user/changepwd", callback, "user_name", userName, "old_pwd", oldPwd, "new_pwd", newPwd);
	}

	/** @param params names and values, in turn */
	private static void post(final String path, final DkmCallBack<DkmBaseResult> callback, final String... params) {
		// With no account_server setting the URL is just the path, which new URL rejects for lack
		// of a protocol, so the callback gets the error result.
		final String url = PlatformConfig.getInstance().getData("account_server", "") + path;
		new Thread(new Runnable() {
			public void run() {
				DkmBaseResult result;
				try {
					StringBuilder body = new StringBuilder();
					// Steps by two: params[i] is a name and params[i+1] its value. Only values are
					// encoded, so ("a","x y","b","1") gives a=x+y&b=1. An odd count or a null
					// value throws inside the try and ends as NETERROR.
					for (int i = 0; i < params.length; i += 2) {
						body.append(i == 0 ? "" : "&").append(params[i]).append('=')
								.append(URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buf = new byte[1024];
						// read returns -1 at the end of the stream, which stops the loop.
						for (int n; (n = in.read(buf)) > 0;) {
							answer.write(buf, 0, n);
						}
					}
					JSONObject json = new JSONObject(answer.toString("UTF-8"));
					// A missing or non-numeric code throws into the error path, while a missing
					// msg becomes an empty string.
					result = new DkmBaseResult(json.getInt("code"), json.optString("msg"));
				} catch (Exception e) {
					AKLogUtil.d(url + ": " + e);
					result = new DkmBaseResult(NETERROR, "网络连接失败，请稍后再试");
				}
				// Copied into a final local so the main-thread runnable can capture it.
				final DkmBaseResult answer = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.onCallback(answer);
					}
				});
			}
		}).start();
	}
}
