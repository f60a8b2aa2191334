package cc.dkmproxy.openapi;

import android.app.Activity;

/**
 * The SDK's entry point. The host app hands it its Activity with init(); every screen looks its
 * resources up in that activity's package.
 */
public class AkSDK {

	private static final AkSDK instance = new AkSDK();

	private Activity mActivity;

	public static AkSDK getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}
}
