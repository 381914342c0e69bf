/*
 * Shows the screen for an incoming or outgoing call with the peer's name, avatar and call state,
 * and passes answer, reject and hang-up taps to the chat SDK's call methods. Subclasses change
 * only the layout and the call label, through getLayoutId and getCallName, which onCreate calls
 * before it finds any view.
 */
package com.evvavik.union.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.baselib.net.DataTransfer;

/**
 * 语音来电：extras "username"（对方聊天账号）、"isComingCall"。显示对方和通话状态；接听、拒绝、挂断交给
 * 聊天服务，拒绝和挂断后关闭页面。不开麦克风。
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {
	private TextView callStateTextView;
	private View comingBtnContainer;
	private View hangupBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		String username = getIntent().getStringExtra("username");
		boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);

		// With no stored user, the name falls back to the raw account and the avatar URL is null.
		User user = UserUtils.getUser(this, username);
		String name = user != null ? user.getNickName() : null;
		((TextView) findViewById(R.id.tv_nick)).setText(TextUtils.isEmpty(name) ? username : name);
		DataTransfer.getDataTransferInstance(this).requestImage((ImageView) findViewById(R.id.swing_card),
				user != null ? user.getImageUrl() : null, R.drawable.touxiang_default);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		comingBtnContainer = findViewById(R.id.ll_coming_call);
		hangupBtn = findViewById(R.id.btn_hangup_call);
		findViewById(R.id.btn_answer_call).setOnClickListener(this);
		findViewById(R.id.btn_refuse_call).setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		// An outgoing call hides the incoming-call buttons and shows only hang-up at once; an
		// incoming call keeps the layout's first state until it is answered.
		if (isComingCall) {
			callStateTextView.setText("邀请你进行" + getCallName());
		} else {
			callStateTextView.setText("正在呼叫…");
			showHangup();
		}
	}

	protected int getLayoutId() {
		return R.layout.activity_voice_call;
	}

	protected String getCallName() {
		return "语音通话";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer_call:
			EMChatManager.getInstance().answerCall();
			// Answering keeps the page open and switches to the hang-up button, while refusing and
			// hanging up both close it.
			callStateTextView.setText("通话中");
			showHangup();
			break;
		case R.id.btn_refuse_call:
			EMChatManager.getInstance().rejectCall();
			finish();
			break;
		case R.id.btn_hangup_call:
			EMChatManager.getInstance().endCall();
			finish();
			break;
		}
	}

	private void showHangup() {
		comingBtnContainer.setVisibility(View.GONE);
		hangupBtn.setVisibility(View.VISIBLE);
	}
}
