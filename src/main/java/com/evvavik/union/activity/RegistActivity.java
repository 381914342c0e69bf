/*
 * Runs sign-up by phone number. The code button checks the number, starts a countdown on the
 * button and requests an SMS code by GET. The register button checks the fields, then posts the
 * registration and creates a chat account on a background thread. Both server replies arrive at
 * onResponse, which tells them apart by response class. The countdown is a Handler runnable that
 * reposts itself and is removed in onDestroy.
 */
package com.evvavik.union.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.RegisterRequestVo;
import com.evvavik.union.net.response.RegisterResponseVo;
import com.evvavik.union.net.response.SendVerFlyCodeResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;

/**
 * 注册
 * 
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	private EditText etPhone;
	private EditText etPwd;
	private TextView tvLogin;
	private TextView tvRegist;
	private TextView code_btn;
	private EditText et_code_regist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.et_Phone_regist);
		etPwd = (EditText) findViewById(R.id.et_pwd_regist);
		et_code_regist = (EditText) findViewById(R.id.et_code_regist);
		tvLogin = (TextView) findViewById(R.id.tv_regist_login);
		tvRegist = (TextView) findViewById(R.id.tv_regist_regist);
		code_btn = (TextView) findViewById(R.id.code_btn);

		tvLogin.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回登录
		case R.id.tv_regist_login:
			onBackPressed();

			break;

		// 注册
		case R.id.tv_regist_regist:
			String phone = etPhone.getText().toString();
			String pwd = etPwd.getText().toString();
			String registerCode = et_code_regist.getText().toString();

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)
					|| TextUtils.isEmpty(registerCode)) {

				// When the code is empty its toast wins even if phone or password are also empty.
				if (TextUtils.isEmpty(registerCode)) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "手机号或密码为空", Toast.LENGTH_LONG).show();
				}

			} else {
				// 验证通过，连接服务器注册
				if (checkEditInput(phone, pwd)) {
					showDialog(false);
					// Both registrations start together, so the chat account is created whatever
					// the server's registration result.
					register(phone, pwd, registerCode);
					registerHuanXin(phone, pwd);
				}
			}

			break;

		case R.id.code_btn:
			String etphone = etPhone.getText().toString().trim();
			if (String_U.isMobileNum(etphone)) {
				// Resetting timer before disabling makes each new countdown start its label at
				// TOTAL_TIME.
				timer = TOTAL_TIME;
				setSendSmsButtonEnabled(false);
				getRegisterSmsCode(etphone);
			} else {
				Toast_U.showToast(RegistActivity.this,
						R.string.register_phone_illegal_str);
			}
			break;
		default:
			break;
		}

	}

	private boolean checkEditInput(String name, String pwd) {
		boolean valid = false;
		if (!String_U.isMobileNum(name)) {
			Toast.makeText(this, "输入的手机号错误", Toast.LENGTH_LONG).show();
		} else if (!String_U.checkPassword(pwd)) {
			Toast.makeText(this, "输入的密码格式错误", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Starting value of the countdown shown on the SMS button.
	 */
	private static final int TOTAL_TIME = 10;
	private Handler handler = new Handler();
	private int timer = TOTAL_TIME;

	private void setSendSmsButtonEnabled(boolean enabled) {
		code_btn.setEnabled(enabled);
		if (enabled) {
			code_btn.setText(getResources().getString(
					R.string.get_verification_againg));
			code_btn.setTextColor(0xffFFFFFF);
		} else {
			code_btn.setText(String.format(getResources().getString(
					R.string.verification_tip), timer));
			code_btn.setTextColor(getResources().getColor(
					R.color.color_FF999999));
			// Each disabled call schedules the next tick one second later, so the chain keeps
			// going until a tick enables the button.
			handler.postDelayed(runnable, 1000);
		}
	}

	// 倒计时，每秒刷新一次按钮
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Decrements then tests: from 10 the labels go 9 down to 0, and the tick that makes
			// timer -1 re-enables the button and schedules no further tick.
			setSendSmsButtonEnabled(--timer < 0);

		}
	};

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so it no longer redraws a finished activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 注册
	 */
	private void register(String phone, String pwd, String registerCode) {
		RegisterRequestVo registerRequestVo = new RegisterRequestVo();
		registerRequestVo.mobileNumber = phone;
		registerRequestVo.password = pwd;
		registerRequestVo.verifyCode = registerCode;
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, RegisterResponseVo.class);
		String postMap = URL_U.assemURLPostData(this, registerRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.REGISTER_URL, postMap);
	}

	private void getRegisterSmsCode(String phone) {
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, SendVerFlyCodeResponseVo.class);
		// The trimmed phone number is appended straight to the URL as the request's only
		// parameter.
		String url = Constants.SENDVERFLYCODE_URL + phone;
		mUpdateResponseImpl.startNetGet(url);
	}

	private void registerHuanXin(final String username, final String pwd) {
		new Thread(new Runnable() {
			public void run() {
				// Runs off the main thread; any failure is caught and dropped, so neither the user
				// nor this activity learns the result.
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username,
							pwd);
				} catch (final Exception e) {

				}
			}
		}).start();
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		if (responseVo instanceof RegisterResponseVo) {
			RegisterResponseVo registerResponseVo = (RegisterResponseVo) responseVo;
			// Success and failure both show the server message, and the screen stays open either
			// way.
			if (String_U.equal(registerResponseVo.getRetCode(), "00000")) {
				Toast_U.showLong(this, registerResponseVo.getRetInfo());
			} else {
				Toast_U.showLong(this, registerResponseVo.getRetInfo());
			}
		} else if (responseVo instanceof SendVerFlyCodeResponseVo) {
			SendVerFlyCodeResponseVo sendVerFlyCodeResponseVo = (SendVerFlyCodeResponseVo) responseVo;
			// An SMS-code reply shows its message only on code "00000"; a failed send shows
			// nothing and the countdown keeps running.
			if (String_U.equal(sendVerFlyCodeResponseVo.getRetCode(), "00000")) {
				Toast_U.showLong(this, sendVerFlyCodeResponseVo.getRetInfo());
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		dismissDialog();
		// The toast uses the message carried in responseVo.
		Toast_U.showLong(this, responseVo.getRetInfo());
	}

}
