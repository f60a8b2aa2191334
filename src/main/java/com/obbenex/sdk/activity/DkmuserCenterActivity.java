package com.obbenex.sdk.activity;

import android.os.Bundle;

/**
 * User center: opens the account safety page.
 */
public class DkmuserCenterActivity extends DkmuserBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPage("dkm_user_center", "用户中心");
		setEntry("tv_account_safe", DkmAccountSafePage.class);
	}
}
