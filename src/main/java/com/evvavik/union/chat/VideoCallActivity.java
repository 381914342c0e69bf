/*
 * Reuses the voice-call screen and its buttons, changing only the layout and the call name in the
 * incoming text.
 */
package com.evvavik.union.chat;

import com.evvavik.union.R;

/**
 * 视频来电：和语音来电一样接听、拒绝、挂断，只是页面和说法不同。不开摄像头。
 */
public class VideoCallActivity extends VoiceCallActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_call;
	}

	@Override
	protected String getCallName() {
		return "视频通话";
	}
}
