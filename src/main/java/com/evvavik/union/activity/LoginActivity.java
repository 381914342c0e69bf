/*
 * Handles phone-number sign-in with an SMS verification code. Tapping the code button checks the
 * number, starts a 60-second countdown on the button and requests a code. Tapping login validates
 * both fields and posts them. Both requests report back through onResponse, which tells them apart
 * by response class. A successful login stores the user data, starts a chat-server login in the
 * background, saves the access token from the response headers and then opens the main tab screen
 * and closes this one.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.LoginRequestVo;
import com.evvavik.union.net.response.LoginDataResponse;
import com.evvavik.union.net.response.LoginResponseVo;
import com.evvavik.union.net.response.LoginUserInfo;
import com.evvavik.union.net.response.SendVerFlyCodeResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.DataSave_U;
import com.evvavik.union.utils.Des_U;
import com.evvavik.union.utils.Json_U;
import com.evvavik.union.utils.Log_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener {

	/**
	 * Length of the resend countdown in seconds; the button label shows the remaining value.
	 */
	private static final int TOTAL_TIME = 60;
	/**
	 * Created when the activity is constructed, so the countdown callbacks it posts run on the
	 * main thread and can touch views.
	 */
	private Handler handler = new Handler();
	private int timer = TOTAL_TIME;
	private TextView getcode_text;
	private EditText etName;
	private EditText et_vercode_login;
	/**
	 * Captured from the input fields on every click and read again in onResponse, so the saved
	 * user id and chat login use the values from the most recent click.
	 */
	private String nameStr;
	private String verCodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.et_username_login);
		et_vercode_login = (EditText) findViewById(R.id.et_vercode_login);
		getcode_text = (TextView) findViewById(R.id.getcode_text);
		getcode_text.setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Not trimmed, unlike the phone number read for the code request below.
		nameStr = etName.getText().toString();
		verCodeStr = et_vercode_login.getText().toString();
		switch (v.getId()) {
		case R.id.getcode_text:
			String etphone = etName.getText().toString().trim();
			if (String_U.isMobileNum(etphone)) {
				// Reset here so that every new request starts counting from the full 60 seconds.
				timer = TOTAL_TIME;
				// Disabling the button before sending stops a second tap while the countdown runs;
				// this call also shows the starting value and posts the first tick.
				setSendSmsButtonEnabled(false);
				getSmsCode(etphone);
			} else {
				Toast_U.showToast(LoginActivity.this,
						R.string.register_phone_illegal_str);
			}
			break;
		case R.id.tv_login:

			// This toast appears only when both fields are empty; if just one is empty,
			// checkEditInput decides.
			if (TextUtils.isEmpty(nameStr) && TextUtils.isEmpty(verCodeStr)) {
				Toast.makeText(LoginActivity.this, "用户名或验证码为空",
						Toast.LENGTH_LONG).show();
			} else {
				if (checkEditInput(nameStr, verCodeStr)) {
					// The dialog opened here is closed by dismissDialog at the start of both
					// response callbacks.
					showDialog(false);
					login(nameStr, verCodeStr);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passing true restores the resend label and colour and posts nothing, which ends the
	 * countdown. Passing false shows the formatted remaining seconds and schedules the next tick
	 * one second later.
	 */
	private void setSendSmsButtonEnabled(boolean btnEnable) {
		getcode_text.setEnabled(btnEnable);
		if (btnEnable) {
			getcode_text.setText(getResources().getString(
					R.string.get_verification_againg));
			getcode_text.setTextColor(getResources().getColor(
					R.color.btn_text_color));
		} else {
			getcode_text.setText(String.format(
					getResources().getString(R.string.verification_tip), timer));
			getcode_text.setTextColor(getResources().getColor(
					R.color.color_FF999999));
			handler.postDelayed(runnable, 1000);
		}
	}

	// Counts down once per second until the send button is enabled again
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement: starting from 60 the ticks show 59 down to 1, and the tick that
			// brings timer to 0 passes true, re-enabling the button. That makes 60 ticks in all.
			setSendSmsButtonEnabled(--timer < 1);
		}
	};

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so it no longer redraws a finished activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	/**
	 * The phone number is appended directly to the URL of a GET request. The reply arrives in
	 * onResponse as a SendVerFlyCodeResponseVo, and the countdown runs whatever the result.
	 */
	private void getSmsCode(String phone) {
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, SendVerFlyCodeResponseVo.class);
		String url = Constants.SENDVERFLYCODE_URL + phone;
		mUpdateResponseImpl.startNetGet(url);
	}

	/**
	 * The phone number is checked first, then the code (passed in as passwordStr) must be numeric;
	 * the first failing check shows its toast and returns false.
	 */
	private boolean checkEditInput(String nameStr, String passwordStr) {
		boolean result = false;
		if (!String_U.isMobileNum(nameStr)) {
			Toast.makeText(LoginActivity.this, "输入的手机号错误", Toast.LENGTH_LONG).show();

		} else if (!String_U.isNumber(passwordStr)) {
			Toast.makeText(LoginActivity.this, "输入的密码格式错误", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Request fields are turned into POST data by URL_U, and the reply is parsed as
	 * LoginResponseVo.
	 */
	private void login(String loginId, String verifyCode) {
		LoginRequestVo loginRequestVo = new LoginRequestVo();
		loginRequestVo.loginId = loginId;
		loginRequestVo.verifyCode = verifyCode;
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, LoginResponseVo.class);
		String postMap = URL_U.assemURLPostData(this, loginRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.LOGIN_URL, postMap);
	}
	
	@Override
	public void onResponse(final ResponseVo responseVo) {
		dismissDialog();
		if (responseVo instanceof LoginResponseVo) {
			LoginResponseVo loginResponseVo = (LoginResponseVo) responseVo;
			// "00000" is the success code here and in the other screens.
			if (String_U.equal("00000", loginResponseVo.getRetCode())) {
				Toast_U.showLong(this, loginResponseVo.getRetInfo());
				LoginDataResponse data = loginResponseVo.getData();
				if (data != null) {
					LoginUserInfo userInfo = data.getUserInfo();
					if (userInfo != null) {
						String userInfoData = Json_U
								.objToJsonStr(userInfo);

						// "myUserId" is the key that the account and collection screens read to
						// build their requests.
						Utils.putValue(this, "UserInfo",
								userInfoData);
						Utils.putValue(this, "myUserId",
								userInfo.getUserId());
						Utils.putValue(LoginActivity.this, "User_ID", nameStr);
					}

				}
				

				// The chat account uses the phone number as its name and the Des_U.md5 result of
				// that number as its password.
				final String password = Des_U.md5(nameStr);
				// Runs asynchronously; the code below opens the next screen without waiting for
				// any of these callbacks.
				EMChatManager.getInstance().login(nameStr,password, new EMCallBack() {
					@Override
					public void onSuccess() {
						Log_U.SystemOut("=====loginActivity==success===========");
						Log.d("main", "登陆聊天服务器成功！");
						// The login state, user id and chat password are stored only after the
						// chat server accepts the login.
						Utils.putBooleanValue(LoginActivity.this,
								"LoginState", true);
						Utils.putValue(LoginActivity.this, "User_ID", nameStr);
        				Utils.putValue(LoginActivity.this, "PWD", password);
        				
        				EMGroupManager.getInstance().loadAllGroups();
        				EMChatManager.getInstance().loadAllConversations();
					}

					@Override
					public void onProgress(int progress, String status) {
						Log_U.SystemOut("=====loginActivity==progress===========");

					}

					@Override
					public void onError(int code, String message) {
						Log_U.SystemOut("=====loginActivity==code==========="+message);

					}
				});
				Map<String, String> headersMap = responseVo.getResponseHeaders();
				if (headersMap != null) {
					// Map.get returns null when the header is missing, so null is then passed on
					// to the save call.
					String accessToken = headersMap.get("accessToken");
					DataSave_U.saveLoginAccessToken(this, accessToken);
				}
				Intent intent = new Intent(LoginActivity.this, MainTabFragmentActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so pressing back from the main screen does
				// not return here.
				finish();
			} else {
				Toast_U.showLong(this, responseVo.getRetInfo());
			}

		} else if (responseVo instanceof SendVerFlyCodeResponseVo) {
			SendVerFlyCodeResponseVo sendVerFlyCodeResponseVo = (SendVerFlyCodeResponseVo) responseVo;
			// Both outcomes show the server's message. The countdown keeps running either way.
			if (String_U.equal(sendVerFlyCodeResponseVo.getRetCode(), "00000")) {
				Toast_U.showLong(this, sendVerFlyCodeResponseVo.getRetInfo());
			} else {
				 Toast_U.showLong(this, sendVerFlyCodeResponseVo.getRetInfo());
			}
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// Network failures only close the dialog and show the message carried by the response
		// object; the countdown is unaffected.
		dismissDialog();
		Toast_U.showLong(this, responseVo.getRetInfo());
	}
	
	

}
