package com.obbenex.sdk;

public class DKMConfigManager {

	/** Set once the user has passed the real-name check. */
	public static boolean idno_check = false;
}
