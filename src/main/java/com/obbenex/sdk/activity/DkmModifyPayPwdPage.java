/*
 * Changes the user's login password from old, new and confirm fields, each with a show/hide
 * toggle, and submits through DkmUserModel.changePwd. onCreate inflates the layout and runs
 * initView, then initListen. initListen routes each field's edits to setBtnState, which recolours
 * the save button. changePwd validates locally, then uses the static mIsClick flag so only one
 * request is outstanding across all instances of this page. On success a DkmpwdDialog shows the
 * server message, and its button opens DkmuserCenterActivity and finishes this page.
 */
package com.obbenex.sdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.framework.util.UserData;
import cc.dkmproxy.openapi.AkSDK;

import com.obbenex.sdk.DKMPlatform;
import com.obbenex.sdk.listener.DkmCallBack;
import com.obbenex.sdk.model.DkmUserModel;
import com.obbenex.sdk.result.DkmBaseResult;
import com.obbenex.sdk.util.ToastUtil;
import com.obbenex.sdk.view.DkmpwdDialog;

public class DkmModifyPayPwdPage extends DkmuserBaseActivity {
	// 控件
	private TextView iv_logo;
	private EditText ed_oldpwd,ed_newpwd,ed_surepwd;
	private ImageView iv_close,iv_callback,dkm_iv_oldpwd_see,dkm_iv_newpwd_see,dkm_iv_surepwd_see;
	private ImageView iv_oldpwd,iv_newpwd,iv_surepwd;
	private Button btn_save;

	// 变量
	/**
	 * 修改密码成功
	 */
	public static final int PWCHANGESUC = 1;
	/**
	 * 密码格式错误
	 */
	public static final int PWFORMATERROR = 1004;
	/**
	 * 密码错误
	 */
	public static final int PWERROR = 1001;
	/**
	 * 用户不存在
	 */
	public static final int USERNOEXIST = 1002;
	/**
	 * 修改密码失败
	 */
	public static final int PWCHANGESUCFAIL = 1003;
	
	/**
	 * Static, so it is shared by every instance and outlives the page. It is true from the moment
	 * a request is sent until its callback runs.
	 */
	private static boolean mIsClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orientation = PlatformConfig.getInstance().getData("orientation", "0");
		if(orientation.equals("1")){
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_change_login_pwd"));
		}else{
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_change_login_pwd"));
		}
		initView();
		initListen();
	}

	private void initView() {
		iv_logo = (TextView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_logo"));
		iv_logo.setText("修改密码");

		iv_close = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_close"));
		iv_callback = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_callback"));
		btn_save = (Button) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "btn_save"));
		ed_oldpwd = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_oldpwd"));
		ed_newpwd = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_newpwd"));
		ed_surepwd = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_surepwd"));
		iv_oldpwd = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_oldpwd"));
		iv_newpwd = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_newpwd"));
		iv_surepwd = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_surepwd"));
		dkm_iv_oldpwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "dkm_iv_oldpwd_see"));
		dkm_iv_newpwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "dkm_iv_newpwd_see"));
		dkm_iv_surepwd_see = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "dkm_iv_surepwd_see"));
	}

	private void initListen() {

		// The base-class helper calls back on input. The result argument is ignored, and each
		// field just re-evaluates the button.
		setEditTextWithDelete(ed_oldpwd, iv_oldpwd, new DkmCallBack<DkmBaseResult>() {// 当输入框输入内容时
					@Override
					public void onCallback(DkmBaseResult result) {
						setBtnState();
					}
				});
		setEditTextWithDelete(ed_newpwd, iv_newpwd, new DkmCallBack<DkmBaseResult>() {// 当输入框输入内容时
					@Override
					public void onCallback(DkmBaseResult result) {
						setBtnState();
					}
				});
		setEditTextWithDelete(ed_surepwd, iv_surepwd, new DkmCallBack<DkmBaseResult>() {// 当输入框输入内容时
					@Override
					public void onCallback(DkmBaseResult result) {
						setBtnState();
					}
				});

		// 点击关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 点击返回
		iv_callback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DkmModifyPayPwdPage.this,
						DkmAccountSafePage.class);
				// Returns to DkmAccountSafePage with request code 51 and finishes this page.
				startActivityForResult(intent, 51);
				finish();
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePwd();
			}
		});
		
		dkm_iv_oldpwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two drawable names are the toggle icons passed to the base-class helper for
				// the shown and hidden states.
				setPasswordTransformat(ed_oldpwd,dkm_iv_oldpwd_see,"dkmpsdk_see","dkmpsdk_nosee");
			}
		});
		dkm_iv_newpwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(ed_newpwd,dkm_iv_newpwd_see,"dkmpsdk_see","dkmpsdk_nosee");
			}
		});
		dkm_iv_surepwd_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordTransformat(ed_surepwd,dkm_iv_surepwd_see,"dkmpsdk_see","dkmpsdk_nosee");
			}
		});
	}

	/**
	 * Uses "dkm_uc_bg_btn_blue" while any field is empty, and "dkm_uc_bg_btn_blackblue" only when
	 * all three are at least 6 bytes. Filled but shorter input leaves the background as it was.
	 * Changes apply only on API 16 and above.
	 */
	private void setBtnState() {
		String str_oldpwd = ed_oldpwd.getText().toString().trim();
		String str_newpwd = ed_newpwd.getText().toString().trim();
		String str_surepwd = ed_surepwd.getText().toString().trim();

		if(str_oldpwd.equals("") || str_newpwd.equals("") || str_surepwd.equals("")){
			int drawId = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_uc_bg_btn_blue");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				btn_save.setBackground(getResources().getDrawable(drawId));}
		}else{
			if(str_oldpwd.getBytes().length >= 6 && str_newpwd.getBytes().length >= 6 && str_surepwd.getBytes().length >= 6){
				int drawId = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_uc_bg_btn_blackblue");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					btn_save.setBackground(getResources().getDrawable(drawId));}
			}
		}
	}

	// 修改密码
	private void changePwd() {
		String str_oldpwd = ed_oldpwd.getText().toString().trim();
		String str_newpwd = ed_newpwd.getText().toString().trim();
		String str_surepwd = ed_surepwd.getText().toString().trim();
		// Empty fields are reported in order: old, new, confirm. Only the first one gets a toast.
		if (TextUtils.isEmpty(str_oldpwd)) {
			showToast("请输入原密码");
		} else if (TextUtils.isEmpty(str_newpwd)) {
			showToast("新密码 (6-12个字母或数字)");
		} else if (TextUtils.isEmpty(str_surepwd)) {
			showToast("确认新密码 (6-12个字母或数字)");
		} else if (str_newpwd.getBytes().length >= 6 && str_newpwd.getBytes().length <= 12) {
			// The flag is captured before this tap can set it, so a tap made while a request is
			// outstanding sees true here.
			boolean pending = mIsClick;
			if (!str_newpwd.equals(str_surepwd)) {
				showToast("两次新密码输入不一致");
			} else if (str_newpwd.equals(str_surepwd) && str_surepwd.equals(str_oldpwd)) {// 新旧密码不可一致
				showToast("新密码不能与旧密码一致");
			}else{
				mIsClick = true;
			}

			// The request is sent only when this tap set mIsClick. While an earlier request is
			// unanswered it is already set and nothing is sent. The callback clears it whatever code
			// comes back.
			if (mIsClick && !pending) {
				// 获取用户信息
				UserData userdata = DKMPlatform.getInstance().getUserData();

				// Sends str_surepwd as the new password, which equals str_newpwd after the checks
				// above.
				DkmUserModel.changePwd(userdata.getUserName(), str_oldpwd,str_surepwd, new DkmCallBack<DkmBaseResult>() {
						@Override
						public void onCallback(DkmBaseResult result) {
							int code = result.getCode();
							switch (code) {
							case PWCHANGESUC:// 修改密码成功
								// The dialog uses this page as its context. Its button opens the
								// user centre with code 51 and finishes this page.
								DkmpwdDialog mGameDialog = new DkmpwdDialog(DkmModifyPayPwdPage.this);
								mGameDialog.setMessage(result.getMsg());
								mGameDialog.setDialogListener(new DkmpwdDialog.GameDialogListener() {

									@Override
									public void onclick() {
										Intent intent = new Intent(
												DkmModifyPayPwdPage.this,
												DkmuserCenterActivity.class);
										startActivityForResult(intent, 51);
										finish();
									}
								});
								mGameDialog.show();
								break;
							default:
								ToastUtil.showToast(AkSDK.getInstance().getActivity(), result.getMsg());
								break;
							}
							// Cleared after both success and failure, so a failed attempt can be
							// retried with the next tap.
							mIsClick = false;
						}
					});
			}
		} else {
			showToast("请输入密码 (6-12个字母或数字)");
		}
	}


	private void showToast(String str) {
		ToastUtil.showToast(this, str);
	}

}
