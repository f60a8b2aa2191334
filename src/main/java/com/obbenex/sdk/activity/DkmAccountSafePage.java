package com.obbenex.sdk.activity;

import android.os.Bundle;

/**
 * Account safety page: opens the change-password and real-name check screens.
 */
public class DkmAccountSafePage extends DkmuserBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPage("dkm_account_safe", "账号安全");
		setEntry("tv_modify_pwd", DkmModifyPayPwdPage.class);
		setEntry("tv_authentication", DkmAuthentication.class);
	}
}
