/*
 * Writes debug messages to the Android log under the tag AKSDK.
 */
package cc.dkmproxy.framework.util;

import android.util.Log;

public class AKLogUtil {

	public static void d(String msg) {
		Log.d("AKSDK", msg);
	}
}
