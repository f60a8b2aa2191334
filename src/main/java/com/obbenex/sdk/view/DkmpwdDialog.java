/*
 * Dialog with a message and one OK button, whose layout and views are found by name in the package
 * of AkSDK's activity. Pressing OK dismisses the dialog first and only then calls the listener, if
 * one is set.
 */
package com.obbenex.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.openapi.AkSDK;

/**
 * Tells the outcome of a password change; its one button closes it and calls the listener.
 */
public class DkmpwdDialog extends Dialog {

	public interface GameDialogListener {
		void onclick();
	}

	private final TextView tv_message;
	/**
	 * Optional; while it is null, OK only dismisses the dialog.
	 */
	private GameDialogListener mListener;

	public DkmpwdDialog(Context context) {
		super(context);
		// Resource ids come from AkSDK's activity, so AkSDK.init must have run before a dialog is
		// built.
		setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_pwd_dialog"));
		tv_message = (TextView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "tv_message"));
		findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "btn_ok")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onclick();
				}
			}
		});
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	public void setDialogListener(GameDialogListener listener) {
		mListener = listener;
	}
}
