/*
 * Collects real-name identity details (name, ID number, phone, plus a password when the account
 * has none stored) and submits them through DkmUserModel.AuthIdCheck. onCreate copies the shared
 * DKMConfigManager.idno_check flag and inflates the form. initView then picks which name row to
 * show, based on whether the platform UserData holds a password, and initListen wires the buttons.
 * Every edit in any field clears the error text and recolours the submit button through
 * setBtnState. A result code of 1 sets DKMConfigManager.idno_check to true and swaps the content
 * view to the success layout in initauthSuccessAct; any other code shows the server message inline
 * and as a toast.
 */
package com.obbenex.sdk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.dkmproxy.framework.util.AKLogUtil;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.framework.util.ResourcesUtil;
import cc.dkmproxy.framework.util.UserData;
import cc.dkmproxy.openapi.AkSDK;

import com.obbenex.sdk.DKMConfigManager;
import com.obbenex.sdk.DKMPlatform;
import com.obbenex.sdk.listener.DkmCallBack;
import com.obbenex.sdk.model.DkmUserModel;
import com.obbenex.sdk.result.DkmBaseResult;
import com.obbenex.sdk.util.ToastUtil;

public class DkmAuthentication extends DkmuserBaseActivity{

	// 顶部控件
	private TextView iv_logo;
	private ImageView iv_close; // 点击关闭按钮
	private ImageView iv_callback; // 点击返回按钮
	/**
	 * 认证成功
	 */
	public static final int SUCCESS = 1;
	private Button btn_sure;
	private EditText ed_name, ed_idcard, ed_phonenum, ed_pwd,ed_name2;// 姓名、证件号码、手机号、密码、姓名
	private TextView ed_errortips;// 错误提示
	private LinearLayout ll_nameandpwd;// 密码和姓名在同一LinearLayout中的组件
	private LinearLayout ll_name; // 如果密码为空，需要显示此组件

	/**
	 * Copy of DKMConfigManager.idno_check, taken once in onCreate.
	 */
	private boolean bAuthentication = false;

	/**
	 * Minimum gap in milliseconds between two AuthIdCheck requests, compared against
	 * mLastIdCheckTime in authentication().
	 */
	private long mTimeOut = 4000;// ms

	/**
	 * Starts at 0, so the first tap is never throttled.
	 */
	private long mLastIdCheckTime = 0; // 上次调用实名认证接口时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The orientation value defaults to "0" when it is not configured.
		String orientation = PlatformConfig.getInstance().getData("orientation", "0");
		bAuthentication = DKMConfigManager.idno_check;
		if(orientation.equals("1")){
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_authentication"));
		}else{
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_authentication"));
		}
		initView();
		initListen();
	}

	private void initView() {
		iv_logo = (TextView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_logo"));
		iv_logo.setText("实名认证");

		iv_close = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_close"));
		iv_callback = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_callback"));
		btn_sure = (Button) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "btn_sure"));// 实名认证
		ed_name = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_name"));
		ed_idcard = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_idcard"));
		ed_phonenum = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_phonenum"));
		ll_nameandpwd = (LinearLayout) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ll_nameandpwd"));
		ll_name = (LinearLayout) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ll_name"));
		ed_pwd = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_pwd"));
		ed_name2 = (EditText) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_name2"));
		ed_errortips = (TextView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "ed_errortips"));

		UserData userdata = DKMPlatform.getInstance().getUserData();
		// An empty stored password hides ll_name, so the row holding ed_pwd and ed_name2 is used.
		// Otherwise that row is hidden and only ed_name is used. authentication() and
		// setBtnState() branch on the same test so they read the fields that are visible.
		if (userdata.getPassword().equals("")) {
			ll_name.setVisibility(View.GONE);
		} else {
			ll_nameandpwd.setVisibility(View.GONE);
		}

		// Every input gets the same watcher, so editing any field hides the error and re-evaluates
		// the button.
		setEditTextWithDelete(ed_pwd, ed_errortips);
		setEditTextWithDelete(ed_name2, ed_errortips);
		setEditTextWithDelete(ed_name, ed_errortips);
		setEditTextWithDelete(ed_idcard, ed_errortips);
		setEditTextWithDelete(ed_phonenum, ed_errortips);
	}

	private void initListen() {
		// 点击关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//点击返回
		iv_callback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens DkmAccountSafePage with request code 51, then finishes this page so it
				// leaves the back stack.
				Intent intent=new Intent(DkmAuthentication.this,DkmAccountSafePage.class);
	  	    	startActivityForResult(intent,51);
	  	    	finish();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {// 实名认证
				authentication();
			}
		});
	}


	/**
	 * 显示认证成功
	 */
	private void initauthSuccessAct() {
		// The shared flag is set before the layout swap, so it reads true even if inflating the
		// success layout fails.
		DKMConfigManager.idno_check = true;
		String orientation = PlatformConfig.getInstance().getData("orientation", "0");//横竖屏
		if(orientation.equals("1")){
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_authentication_success"));
		}else{
		    setContentView(ResourcesUtil.getLayoutId(AkSDK.getInstance().getActivity(), "dkm_authentication_success"));
		}
		// setContentView replaced the form, so the earlier view fields now point at detached
		// views. Only close and back are rebound from the success layout.
		iv_close = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_close"));
		iv_callback = (ImageView) findViewById(ResourcesUtil.getViewID(AkSDK.getInstance().getActivity(), "iv_callback"));

		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//点击返回
		iv_callback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(DkmAuthentication.this,DkmAccountSafePage.class);
	  	    	startActivityForResult(intent,51);
	  	    	finish();
			}
		});
	}

	private void authentication() {// 实名验证
		// Fields are read in full on every tap. Which name and password fields matter depends on
		// the stored password below.
		String str_pwd = ed_pwd.getText().toString().trim();// 密码
		String str_name2 = ed_name2.getText().toString().trim();// 姓名
		String str_name = ed_name.getText().toString().trim();// 姓名
		String str_idcard = ed_idcard.getText().toString().trim();// 证件号码
		String str_phonenum = ed_phonenum.getText().toString().trim();// 手机号

		UserData userdata =  DKMPlatform.getInstance().getUserData();
		
		String pwd = userdata.getPassword();
		// Checks stop at the first empty field. With no stored password these are the typed
		// password, then ed_name2; otherwise only ed_name is checked.
		if(pwd.equals("")) {
			if (str_pwd.equals("")) {
				ed_errortips.setVisibility(View.VISIBLE);
				ed_errortips.setText("请输入正确的密码");
		        return;
			}
			if (str_name2.equals("")) {
				ed_errortips.setVisibility(View.VISIBLE);
				ed_errortips.setText("请输入正确的中文姓名");
		        return;
			}
		} else {
			if (str_name.equals("")) {
				ed_errortips.setVisibility(View.VISIBLE);
				ed_errortips.setText("请输入正确的中文姓名");
		        return;
			}
		}

		// ID and phone are checked only after the name and password checks pass. Here the if/else
		// chain stops at the first empty field without a return.
		if (str_idcard.equals("")) {
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入有效的证件号码");
		} else if (str_phonenum.equals("")) {
			ed_errortips.setVisibility(View.VISIBLE);
			ed_errortips.setText("请输入有效的手机号");
		} else {
			//需要判断上次调用是否超过4s
			if (System.currentTimeMillis() - mLastIdCheckTime  < mTimeOut){
				AKLogUtil.d(mTimeOut/1000+"秒钟之内调用过该pay接口，无法继续调用");
				return;
			}
			// The time is recorded before the request goes out, so the window counts from sending,
			// whether or not a response has arrived.
			mLastIdCheckTime = System.currentTimeMillis();
			if(pwd.equals("")) {
				// With no stored password, the typed password and the ed_name2 name are sent.
				DkmUserModel.AuthIdCheck(userdata.getUserName(), userdata.getUid(), str_pwd, str_idcard, str_phonenum, str_name2, new DkmCallBack<DkmBaseResult>() {
						public void onCallback(DkmBaseResult result) {
	
							int code = result.getCode();
							switch (code) {
							// Only code 1 counts as success. Any other code puts result.getMsg()
							// in the error view and also toasts it.
							case SUCCESS:// 认证成功
								initauthSuccessAct();
								break;
							default:
								ed_errortips.setVisibility(View.VISIBLE);
								ed_errortips.setText(result.getMsg());
								ToastUtil.showToast(AkSDK.getInstance().getActivity(),result.getMsg());
								break;
							}
						}
					});
			} else {
				// With a stored password, that password and the ed_name name are sent instead of
				// any typed value.
				DkmUserModel.AuthIdCheck(userdata.getUserName(), userdata.getUid(), userdata.getPassword(), str_idcard, str_phonenum, str_name, new DkmCallBack<DkmBaseResult>() {
						public void onCallback(DkmBaseResult result) {

							int code = result.getCode();
							switch (code) {
							case SUCCESS:// 认证成功
								initauthSuccessAct();
								break;
							default:
								ed_errortips.setVisibility(View.VISIBLE);
								ed_errortips.setText(result.getMsg());
								ToastUtil.showToast(AkSDK.getInstance().getActivity(),result.getMsg());
								break;
							}
						}
					});
			}
			
		}
	}

	/**
	 * 清除提示
	 * 
	 * @param et
	 *            输入框
	 * @param iv
	 *            清除提示的TextView
	 */
	protected void setEditTextWithDelete(final EditText et, final TextView iv) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {// 输入变化时隐藏错误提示并刷新按钮状态
				// INVISIBLE keeps the error view's space in the layout, so the form does not shift
				// when the text is cleared.
				iv.setVisibility(View.INVISIBLE);
				iv.setText("");
				setBtnState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Gaining or losing focus both clear the message.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				iv.setVisibility(View.INVISIBLE);
				iv.setText("");
			}
		});
	}

	/**
	 * Only recolours the button and never enables or disables it, so taps always reach
	 * authentication(). Backgrounds change only on API 16 and above.
	 */
	private void setBtnState() {
		// With no stored password the visible fields are ed_pwd and ed_name2, as in authentication().
		boolean noPwd = DKMPlatform.getInstance().getUserData().getPassword().equals("");
		String str_ed_name = (noPwd ? ed_name2 : ed_name).getText().toString().trim();
		String str_ed_idcard = ed_idcard.getText().toString().trim();
		String str_ed_phonenum = ed_phonenum.getText().toString().trim();

		if (str_ed_name.equals("") || str_ed_idcard.equals("")||str_ed_phonenum.equals("")
				|| (noPwd && ed_pwd.getText().toString().trim().equals(""))) {
			// "dkm_rect_bg_blue2" is used while any required field is empty.
			int drawId = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_rect_bg_blue2");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				btn_sure.setBackground(getResources().getDrawable(drawId));
		} else {
			// Lengths are counted in bytes of the default charset. In UTF-8 one Chinese character
			// is 3 bytes, so a one-character Chinese name passes while "ab" (2 bytes) does not.
			// Filled but short fields leave the current background unchanged.
			if ((str_ed_name.getBytes().length >= 3) && (str_ed_idcard.getBytes().length >= 10) && (str_ed_phonenum.getBytes().length >= 11)) {
				int drawId = ResourcesUtil.getDrawableId(AkSDK.getInstance().getActivity(), "dkm_rect_bg_blue");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					btn_sure.setBackground(getResources().getDrawable(drawId));
			}
		}
	}

	private void showToast(String str) {
		ToastUtil.showToast(this, str);
	}
}
