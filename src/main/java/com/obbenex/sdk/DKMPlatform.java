package com.obbenex.sdk;

import cc.dkmproxy.framework.util.UserData;

/**
 * Holds the logged-in user. The SDK's login is not part of this code: the host fills the user in.
 */
public class DKMPlatform {

	private static final DKMPlatform instance = new DKMPlatform();

	private UserData mUserData;

	public static DKMPlatform getInstance() {
		return instance;
	}

	public UserData getUserData() {
		return mUserData;
	}

	public void setUserData(UserData userData) {
		mUserData = userData;
	}
}
