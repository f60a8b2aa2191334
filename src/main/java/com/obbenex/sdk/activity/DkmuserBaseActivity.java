package com.obbenex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.openapi.AkSDK;

import com.obbenex.sdk.listener.DkmCallBack;
import com.obbenex.sdk.result.DkmBaseResult;

/**
 * Base of the user-center screens, with the helpers their password fields share.
 */
public class DkmuserBaseActivity extends Activity {

	/**
	 * The clear icon shows only while the field holds text, and tapping it empties the field. Each
	 * change of the text calls the callback.
	 */
	protected void setEditTextWithDelete(final EditText et, final ImageView iv, final DkmCallBack<DkmBaseResult> callBack) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				iv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
				callBack.onCallback(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et.setText("");
			}
		});
	}

	/**
	 * Switches the field between shown and hidden and sets the icon to the drawable named for the
	 * new state; the cursor stays at the end.
	 */
	protected void setPasswordTransformat(EditText et, ImageView iv, String seeName, String noseeName) {
		boolean show = et.getTransformationMethod() instanceof PasswordTransformationMethod;
		et.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		iv.setImageResource(ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), show ? seeName : noseeName));
		et.setSelection(et.getText().length());
	}

	/**
	 * Shows a page made of the header (title and a close icon that finishes the page) and entries.
	 */
	protected void initPage(String layoutName, String title) {
		setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), layoutName));
		((TextView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_logo"))).setText(title);
		findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_close")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Tapping the view opens the screen. */
	protected void setEntry(String viewName, final Class<? extends Activity> screen) {
		findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), viewName)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DkmuserBaseActivity.this, screen));
			}
		});
	}
}
