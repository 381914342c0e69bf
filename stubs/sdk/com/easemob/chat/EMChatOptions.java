// Stand-in for the Easemob chat SDK 2.x (not available here): the chat options the app sets.
package com.easemob.chat;

/**
 * The options are kept as set. Only requireAck changes what the stand-in does (read receipts are
 * broadcast only when it is on); it posts no notifications, so those options rest here.
 */
public class EMChatOptions {
	private boolean useRoster;
	private boolean notificationEnable;
	private boolean noticeBySound;
	private boolean noticedByVibrate;
	private boolean showNotificationInBackgroud;
	private boolean requireAck;
	private OnMessageNotifyListener notifyText;
	private OnNotificationClickListener notificationClickListener;

	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	public void setNotificationEnable(boolean notificationEnable) {
		this.notificationEnable = notificationEnable;
	}

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate) {
		this.noticedByVibrate = noticedByVibrate;
	}

	public void setShowNotificationInBackgroud(boolean showNotificationInBackgroud) {
		this.showNotificationInBackgroud = showNotificationInBackgroud;
	}

	public void setRequireAck(boolean requireAck) {
		this.requireAck = requireAck;
	}

	public void setNotifyText(OnMessageNotifyListener notifyText) {
		this.notifyText = notifyText;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}

	boolean getRequireAck() {
		return requireAck;
	}
}
