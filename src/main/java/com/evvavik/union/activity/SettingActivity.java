/*
 * Settings screen with back, an update check, placeholder items and logout. Logout clears the two
 * stored ids "User_ID" and "myUserId", which StartActivity checks to choose between login and the
 * main tabs. It then opens LoginActivity, logs out of the chat manager, and one second later calls
 * the application's exit.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.base.MainApplication;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.Update_U;
import com.evvavik.union.view.CommTextView;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.SlipSwitch;
import com.evvavik.union.view.SlipSwitch.OnSwitchListener;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private ImageView img_back;
	private CommTextView loginOutTextview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("系统设置");
		
		loginOutTextview = (CommTextView) findViewById(R.id.loginOutTextview);
		loginOutTextview.setOnClickListener(this);
		
		SlipSwitch slipswitch = (SlipSwitch) findViewById(R.id.slipswitch);
		// The switch gets its on, off and knob images and is drawn in the on state at start.
		slipswitch.setImageResource(R.drawable.switch_on, R.drawable.switch_off, R.drawable.switch_circle);
		slipswitch.updateSwitchState(true);
		slipswitch.setOnSwitchListener(new OnSwitchListener() {
		    @Override
		    public void onSwitched(boolean isSwitchOn) {
		    }
		});
		
		findViewById(R.id.updatelinearlayout).setOnClickListener(this);
		findViewById(R.id.messagelinearlayout).setOnClickListener(this);
		findViewById(R.id.scorelinearlayout).setOnClickListener(this);
		findViewById(R.id.cowlinearlayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.updatelinearlayout:
			updateAppVerson();
			break;
		case R.id.scorelinearlayout:
		// Both items show the same "not yet available" notice dialog and do nothing else.
		case R.id.cowlinearlayout:
			final MyDialog myDialog = Dialog_U.showMessageDialog(this, "温馨提示", "尚未开通，敬请期待!");
			myDialog.show();
			break;
		case R.id.loginOutTextview:
			// With both ids removed, the next launch through StartActivity goes to LoginActivity
			// instead of the main tabs.
			Utils.RemoveValue(SettingActivity.this, "User_ID");
			Utils.RemoveValue(SettingActivity.this, "myUserId");
			startActivity(new Intent(SettingActivity.this,LoginActivity.class));
			EMChatManager.getInstance().logout();
			// The Handler is made on the main thread, so exit(true) runs there 1000 ms after
			// LoginActivity was started and the chat logout was called.
			Handler handler = new Handler();
             handler.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     ((MainApplication) SettingActivity.this.getApplication()).exit(true);
                 }
             }, 1000);
			break;
		default:
			break;
		}
	}

	private void updateAppVerson() {
		// A new Update_U is built on every tap, and checkUpdate performs the check.
		Update_U update_u = new Update_U(SettingActivity.this, false);
		update_u.checkUpdate();
	}

}
