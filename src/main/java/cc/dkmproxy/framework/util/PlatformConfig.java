/*
 * Loads the host app's dkm_config.properties asset once into a synchronized singleton and answers
 * key lookups, falling back to a default. AkSDK.init must run first, because loading reads the
 * assets of the activity that AkSDK holds.
 */
package cc.dkmproxy.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import cc.dkmproxy.openapi.AkSDK;

/**
 * The SDK's settings, read once from assets/dkm_config.properties of the host app.
 */
public class PlatformConfig {

	private static PlatformConfig instance;

	private final Properties mData = new Properties();

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
			try (InputStream in = AkSDK.getInstance().getActivity().getAssets().open("dkm_config.properties")) {
				instance.mData.load(in);
			} catch (IOException e) {
				AKLogUtil.d("dkm_config.properties: " + e);
			}
		}
		return instance;
	}

	public String getData(String key, String defaultValue) {
		return mData.getProperty(key, defaultValue);
	}
}
