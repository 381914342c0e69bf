/*
 * Runs the app's main screen. A five-slot tab bar has four real tabs that swap fragments in one
 * shared container, and a middle slot that opens an animated menu of two action buttons over a
 * cover view. onCreate logs into the chat service, builds the tabs, configures a location client
 * and registers chat receivers and a connection listener, then checks for an app update. Chat
 * events return through those receivers to refresh the unread badge and message list, connection
 * loss either marks the message fragment or forces a logout, and incoming calls open call screens.
 * The menu flag, lastTab and the lazily created fragment fields are shared by the tab listener,
 * click handling and back handling.
 */
package com.evvavik.union.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.base.MainApplication;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.chat.VideoCallActivity;
import com.evvavik.union.chat.VoiceCallActivity;
import com.evvavik.union.main.HomeFragment;
import com.evvavik.union.main.MessageFragment;
import com.evvavik.union.main.MyInfoFragment;
import com.evvavik.union.main.RewardFragment;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.UserInfoResponse;
import com.evvavik.union.net.response.UserInfoResponseData;
import com.evvavik.union.net.response.UserInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Des_U;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.Log_U;
import com.evvavik.union.utils.MenuRightAnimations;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.Update_U;
import com.evvavik.union.view.MyDialog;

public class MainTabFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseListener{
	private static final String TAB_TAG_HOME = "home";
	private static final String TAB_TAG_REWARD = "reward";
	private static final String TAB_TAG_ADD = "add";
	private static final String TAB_TAG_MESSAGE = "message";
	private static final String TAB_TAG_MYINFO = "myinfo";
	// 中间的添加按钮没有图标
	private int[] icons = new int[] {
			R.drawable.btn_home_reward,
			R.drawable.btn_home_seekout,
			0,
			R.drawable.btn_home_message,
			R.drawable.btn_home_mine
	};
	
	private TabHost mTabHost;
	/**
	 * Time of the last back press that only showed the exit toast. onBackPressed finishes the
	 * activity only when the next press falls within 2000 ms of it.
	 */
	private long exitTime = 0;

	/**
	 * Indexed in step with text and icons; index 2 is the middle slot. The tab numbers tested in
	 * onTabChanged (0, 1, 3, 4), setMiddleSelect (2) and the receivers (3) depend on this order.
	 */
	private String[] tags = { TAB_TAG_HOME, TAB_TAG_REWARD, TAB_TAG_ADD,
			TAB_TAG_MESSAGE, TAB_TAG_MYINFO};
	private String[] text = new String[] { "约见", "悬赏", "添加", "消息", "我的" };
	private FragmentManager mFm = getSupportFragmentManager();

	/**
	 * Badge on the message tab. It stays null until addTab inflates index 3, which is why
	 * updateUnreadLabel checks it.
	 */
	private TextView unread_msg_number;

	private CallReceiver callReceiver;
	private MyConnectionListener connectionListener;
	private ImageView tab_middle_icon_imageView;
	private LinearLayout tab_middle_layout;
	private RelativeLayout composerButtonsWrapper;
	private View caverView;
	private ImageButton button1;
	private ImageButton button2;
	/**
	 * True while the two composer buttons are expanded. Only onClickView flips it, so every open
	 * and close must go through that method.
	 */
	private boolean areButtonsShowing;
	/**
	 * Restored when the menu closes, because while it is open the tab host sits on the middle
	 * slot, which has no fragment.
	 */
	private int lastTab;//上次点击的tab
	protected EMEventListener eventListener = null;
	
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Latest district from the location listener. HomeFragment receives it in its arguments only
	 * when it is first created; later fixes reach it through setCityStr.
	 */
	private String localCity;//定位地址
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initReceiver because the receivers read mTabHost and the badge
		// view. showMapWithLocationClient only configures the client, and onResume starts it.
		super.onCreate(savedInstanceState);
		initWetChat();//初始化聊天服务
		initView();
		showMapWithLocationClient();
		initReceiver();
		
		updateAppVerson();//检查版本更新
	}
	
	private void updateAppVerson(){
		Update_U update_U=new Update_U(this, true);
		update_U.checkUpdate();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	/**
	 * Configures the client without starting it. setScanSpan(30000) asks for a fix every 30
	 * seconds while the client is running, and each fix is delivered to myListener.
	 */
	private void showMapWithLocationClient() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(30000);//30秒
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		// Started on every resume and stopped on every pause, so location fixes only arrive while
		// this screen is in the foreground.
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Back presses are handled in priority order: close the open menu, then the home
		// fragment's cover, then the reward search, and only then the double-press exit.
		if(areButtonsShowing){
			tab_middle_layout.setSelected(false);
			onClickView(null,false);
		}else if(mHomeFragment!=null&&mHomeFragment.isCaverShow()){
			mHomeFragment.onBackPressed();
		}else if(rewardFragment!=null&&rewardFragment.isSearchShow()){
			rewardFragment.closeSearch();
		}else if ((System.currentTimeMillis() - exitTime) >2000) {
            Toast_U.showToast(getApplicationContext(), "再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
        	super.onBackPressed();
        }
	}

	private void initView() {
		setContentView(R.layout.activity_main_tab_layout);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		button1 = (ImageButton) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2 = (ImageButton) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		caverView = (View) findViewById(R.id.caverView);
		caverView.setOnClickListener(this);
		tab_middle_icon_imageView = (ImageView) findViewById(R.id.tab_middle_icon_imageView);
		tab_middle_layout = (LinearLayout) findViewById(R.id.tab_middle_layout);
		tab_middle_layout.setOnClickListener(this);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must be called before adding tabs when the TabHost is looked up by id rather
		// than hosted by a TabActivity.
		mTabHost.setup();
		TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Index 2 has no case, so moving to the middle slot attaches nothing and the
				// previous fragment stays on screen. Each real tab first collapses an open menu
				// through setOtherSelect and then swaps fragments.
				switch (mTabHost.getCurrentTab()) {
				case 0: // 首页
					setOtherSelect(tabId);
					attachTab(tabId);
					break;
				case 1:
					setOtherSelect(tabId);
					attachTab(tabId);
					break;
				case 3:
					setOtherSelect(tabId);
					attachTab(tabId);
					break;
				case 4:
					setOtherSelect(tabId);
					attachTab(tabId);
					// The "mine" data is reloaded on every visit, but only once the fragment
					// already exists from an earlier attach.
					if(mMyInfoFragment!=null){
						mMyInfoFragment.refreshMyInfoData();
					}
					break;
				}
			}
		};
		mTabHost.setOnTabChangedListener(tabChangeListener);
		addTab();
		mTabHost.setCurrentTab(0);
	}
	
	private MessageFragment messageFragment;
	private RewardFragment rewardFragment;
	
	private void initReceiver(){
		//注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		
		EMChatManager.getInstance().getChatOptions().setRequireAck(true);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		
		// 注册一个CMD消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(3);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);
		
		// 注册一个监听连接状态的listener
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		
		//监听视频语音通话
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		callReceiver = new CallReceiver();
		registerReceiver(callReceiver,callFilter);
		EMChat.getInstance().setAppInited();
	}
	
	private void initWetChat(){
		final String nameStr = Utils.getValue(this, "User_ID");
		final String password=Des_U.md5(nameStr);
		EMChatManager.getInstance().login(nameStr,password,new EMCallBack() {//回调
				@Override
				public void onSuccess() {
					Log_U.SystemOut("=====loginActivity==success===========");
					Log.d("main", "登陆聊天服务器成功！");
					Utils.putBooleanValue(MainTabFragmentActivity.this,"LoginState",true);
					Utils.putValue(MainTabFragmentActivity.this, "User_ID", nameStr);
					Utils.putValue(MainTabFragmentActivity.this, "PWD", password);
					// 每次进入app赖加载所有的群组列表
					EMGroupManager.getInstance().loadAllGroups();
				}

				@Override
				public void onProgress(final int progress, final String status) {
					Log_U.SystemOut("=====loginActivity==progress===========");
				}

				@Override
				public void onError(final int code, final String message) {
					Log_U.SystemOut("=====loginActivity==code==========="+message);
				}
			});
	}
	
	private void addTab() {
		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		for (int i = 0; i < text.length; i++) {
			FrameLayout mTabIndicator;
			// The middle slot gets an empty indicator. The visible middle button is
			// tab_middle_layout, handled in onClick instead.
			if(i==2){
				mTabIndicator = new FrameLayout(this);
			}else{
				mTabIndicator = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator_main,tabWidget, false);
				final TextView tvTab1 = (TextView) mTabIndicator.findViewById(R.id.tab_text_textview);
				if (i == 3) {
					unread_msg_number = (TextView) mTabIndicator.findViewById(R.id.unread_msg_number);
				}
				tvTab1.setText(text[i]);
				ImageView tab_icon_imageView = (ImageView) mTabIndicator.findViewById(R.id.tab_icon_imageView);
				tab_icon_imageView.setImageResource(icons[i]);
			}
			TabHost.TabSpec tSpecVisa = mTabHost.newTabSpec(tags[i]);
			tSpecVisa.setIndicator(mTabIndicator);
			// Each tab gets an empty placeholder view, because the real content is the fragments
			// placed in realtabcontent.
			tSpecVisa.setContent(new DummyTabContent(getBaseContext()));
			mTabHost.addTab(tSpecVisa);
		}
	}
	
	private void attachTab(String tabId) {
		// All existing fragments are hidden, then the selected one is shown, or created and added,
		// in the same transaction. Fragments are created once and then kept, so their state
		// survives tab switches. commitAllowingStateLoss lets the switch go through even after the
		// activity state has been saved.
		FragmentTransaction mFt = mFm.beginTransaction();
		if (mHomeFragment != null) {
			mFt.hide(mHomeFragment);
		}
		if (messageFragment != null) {
			mFt.hide(messageFragment);
		}
		if (rewardFragment != null) {
			mFt.hide(rewardFragment);
		}
		if (mMyInfoFragment != null) {
			mFt.hide(mMyInfoFragment);
		}
		if (tabId.equalsIgnoreCase(TAB_TAG_HOME)) {
			attachTabHome(mFt, TAB_TAG_HOME);
		} else if (tabId.equalsIgnoreCase(TAB_TAG_MESSAGE)) {
			attachTabMessage(mFt, TAB_TAG_MESSAGE);
		} else if (tabId.equalsIgnoreCase(TAB_TAG_MYINFO)) {
			attachTabMyInfo(mFt, TAB_TAG_MYINFO);
		}else if (tabId.equalsIgnoreCase(TAB_TAG_REWARD)) {
			attachTabReward(mFt, TAB_TAG_REWARD);
		}
		mFt.commitAllowingStateLoss();
	}
	
	private HomeFragment mHomeFragment;
	private MyInfoFragment mMyInfoFragment;
	
	private void attachTabHome(FragmentTransaction mFt, String tabId) {
		// The district passed here is whatever the last fix delivered, and it is null if no fix
		// has arrived yet.
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
			Bundle bundle=new Bundle();
			bundle.putString("localCity", localCity);
			mHomeFragment.setArguments(bundle);
			mFt.add(R.id.realtabcontent, mHomeFragment, TAB_TAG_HOME);
		} else {
			mFt.show(mHomeFragment);
		}
	}
	
	private void attachTabMessage(FragmentTransaction mFt, String tabId) {
		if (messageFragment == null) {
			messageFragment = new MessageFragment();
			mFt.add(R.id.realtabcontent, messageFragment, tabId);
		} else {
			mFt.show(messageFragment);
		}
	}

	private void attachTabMyInfo(FragmentTransaction mFt, String tabId) {
		if (mMyInfoFragment == null) {
			mMyInfoFragment = new MyInfoFragment();
			mFt.add(R.id.realtabcontent, mMyInfoFragment, tabId);
		} else {
			mFt.show(mMyInfoFragment);
		}
	}
	private void attachTabReward(FragmentTransaction mFt, String tabId) {
		if (rewardFragment == null) {
			rewardFragment = new RewardFragment();
			mFt.add(R.id.realtabcontent, rewardFragment, tabId);
		} else {
			mFt.show(rewardFragment);
		}
	}
	
	
	// 显示未读消息

	public void updateUnreadLabel() {
		// Total unread count across conversations from the chat manager. Example: 5 shows "5" on
		// the badge, and 0 hides it.
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		Log_U.SystemOut("=======mainTabFrament===unReadCount==="+count);
		if (unread_msg_number!=null) {
			if (count > 0) {
				unread_msg_number.setText(String.valueOf(count));
				unread_msg_number.setVisibility(View.VISIBLE);
			} else {
				unread_msg_number.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {//调用系统方法注销广播
		// Unregisters each receiver that initReceiver registered. The chat connection listener is
		// removed below as well.
		if(msgReceiver != null){
			unregisterReceiver(msgReceiver);
		}
		
		if(ackMessageReceiver != null){
			unregisterReceiver(ackMessageReceiver);
		}
		
		if(cmdMessageReceiver != null){
			unregisterReceiver(cmdMessageReceiver);
		}
		
		if(callReceiver!=null){
			unregisterReceiver(callReceiver);
		}
		// The chat manager outlives this screen, so its listener goes with it.
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if(mLocClient!=null){
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	public class DummyTabContent implements TabHost.TabContentFactory {
		private Context mContext;

		public DummyTabContent(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			// Returns an empty view of the given context, whatever the tag.
			View v = new View(mContext);
			return v;
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping either the cover or the middle button toggles the menu. button1 closes the menu
		// and opens the reward screen; button2 first fetches the user info so onResponse can check
		// the expert flag.
		switch (v.getId()) {
		case R.id.caverView:
		case R.id.tab_middle_layout:
			setMiddleSelect(v);
			break;
		case R.id.button1://悬赏
			setOtherSelect(String.valueOf(v.getId()));
			break;
		case R.id.button2://获取用户信息-判断是专家-服务
			initData();
			break;

		default:
			break;
		}

	}
	
	private void initData(){//获取用户信息
		// Does nothing when no "myUserId" is stored. Otherwise the request reports back to
		// onResponse or onErrorResponse on this activity.
		String userId = Utils.getValue(this, "myUserId");
		if (!TextUtils.isEmpty(userId)) {
			
			UpdateResponseImpl mUpdateResponseImpl=new UpdateResponseImpl(this, this, UserInfoResponseVo.class);
			String url=Constants.BASE_URL+"users/"+userId+"/getUserInfo";
			mUpdateResponseImpl.startNetGet(url);
		}
	}
	
	
	/**
	 * When opening the menu, the current tab is saved and the host moves to slot 2 so no real tab
	 * looks selected, and the cover is shown. When closing, onClickView's delayed task hides the
	 * cover and restores lastTab.
	 */
	private void setMiddleSelect(View v) {
		if (!areButtonsShowing) {
			lastTab = mTabHost.getCurrentTab();
			mTabHost.setCurrentTab(2);
			caverView.setVisibility(View.VISIBLE);
			tab_middle_layout.setSelected(true);
		} else {
			tab_middle_layout.setSelected(false);
		}
		onClickView(v,false);
	}

	/**
	 * Always clears the middle button's selection. If the menu is open, it collapses it, then
	 * after the same 300 ms as the animation hides the cover, restores lastTab and opens a screen
	 * chosen by viewId. Example: menu opened from tab 1, button1 tapped: after 300 ms
	 * setCurrentTab(1) fires the tab listener, which calls back here with "reward". The menu is
	 * now closed, so only the reward fragment is shown. Tab tags match neither button id, so tab
	 * changes only close the menu.
	 */
	private void setOtherSelect(final String viewId) {
		tab_middle_layout.setSelected(false);
		if (areButtonsShowing) {
			onClickView(null,true);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					caverView.setVisibility(View.GONE);
					mTabHost.setCurrentTab(lastTab);
					if(String_U.equal(viewId, String.valueOf(R.id.button1))){
						
						Intent intent=new Intent(MainTabFragmentActivity.this, OfferRewardActivity.class);
						startActivity(intent);
					}else if(String_U.equal(viewId, String.valueOf(R.id.button2))){
						Intent intent=new Intent(MainTabFragmentActivity.this, OfferServiceActivity.class);
						startActivity(intent);
						
					}
				}
			}, 300);
		}
	}

	/**
	 * With isOnlyClose true, it only collapses an open menu and leaves the cover and current tab
	 * to the caller. With false, it toggles: opening rotates the icon from 0 to -135 degrees, and
	 * closing reverses that and, after the 300 ms animation, hides the cover and returns to
	 * lastTab.
	 */
	public void onClickView(View v,boolean isOnlyClose) {
		if(isOnlyClose){//收起
			if (areButtonsShowing) {
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper, 300);
				tab_middle_icon_imageView.startAnimation(MenuRightAnimations.getRotateAnimation(-135, 0, 300));
				areButtonsShowing = !areButtonsShowing;
			}
		}else{
			if (!areButtonsShowing) {
				MenuRightAnimations.startAnimationsIn(composerButtonsWrapper, 300);
				tab_middle_icon_imageView.startAnimation(MenuRightAnimations.getRotateAnimation(0, -135, 300));
				
			} else {
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper, 300);
				tab_middle_icon_imageView.startAnimation(MenuRightAnimations.getRotateAnimation(-135, 0, 300));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						caverView.setVisibility(View.GONE);
						mTabHost.setCurrentTab(lastTab);
					}
				}, 300);
			}
			// Flipped after either branch, so a toggle with false always inverts the state.
			areButtonsShowing = !areButtonsShowing;
		}
	}
	
	// 环信消息
	private NewMessageBroadcastReceiver msgReceiver;
	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 发送方
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// Ordered chat broadcast received at priority 3. Aborting it stops lower-priority
			// receivers from getting it. The broadcast is only let through when an open chat
			// screen is showing this message's conversation: the group target for group chats, or
			// the sender for private chats. In every other case the badge is updated here.
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			//判断是否已打开聊天窗口
			if(ChatActivity.activityInstance==null){
				//直接中断广播
				abortBroadcast();//
				updateUnreadLabel();
				// The message list is only refreshed while the message tab (index 3) is showing.
				if(mTabHost.getCurrentTab()==3&&messageFragment!=null){
					messageFragment.refresh();
				}
			} else {
				if(message.getChatType() == EMMessage.ChatType.GroupChat){//在群组聊天界面
					if (!message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
						abortBroadcast();
						updateUnreadLabel();
						if(mTabHost.getCurrentTab()==3&&messageFragment!=null){
							messageFragment.refresh();
						}
					}
					return;
				}else{// 在私聊界
					if(!from.equals(ChatActivity.activityInstance.getToChatUsername())){
						abortBroadcast();
						updateUnreadLabel();
						if(mTabHost.getCurrentTab()==3&&messageFragment!=null){
							messageFragment.refresh();
						}
						return;
					}
				}
			}
	
		}
	}
	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every ack broadcast is aborted here. The message is then marked acked unless it is a
			// single chat with the partner of the open chat screen, in which case the method
			// returns without setting it.
			abortBroadcast();//中断在线消息
			updateUnreadLabel();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			Log_U.SystemOut("=========ackMessage==============");
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已回执
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {
					
					if(ChatActivity.activityInstance!=null){
						if (msg.getChatType() == EMMessage.ChatType.Chat) {
							
							if (from.equals(ChatActivity.activityInstance.getToChatUsername()))
								return;
						}
						msg.isAcked = true;
					}else{
						msg.isAcked = true;
					}
					
				}
			}
			

		}
	};
	
	
	/**
	 * CMD消息BroadcastReceiver
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborts every command broadcast and refreshes the badge. The message is read from the
			// "message" extra.
			abortBroadcast();//中断在线消息
			updateUnreadLabel();
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			// 获取消息body
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;// 获取自定义action
			
		}
	};
	
	/**
	 * Connection callbacks may arrive off the UI thread, so each one posts its view work through
	 * runOnUiThread.
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log_U.SystemOut("======onConnected==已连接到服务器===");
					if (messageFragment != null && messageFragment.errorItem != null) {
						messageFragment.errorItem.setVisibility(View.GONE);
					}
				}

			});
		}

		@Override
		public void onDisconnected(final int error) {
			// Both texts are resolved up front. Which one is shown depends on a network check made
			// when the posted task runs.
			final String serverUnreachableStr = getResources().getString(R.string.Less_than_chat_server_connection);
			final String noNetworkStr = getResources().getString(R.string.the_current_network);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Codes -1023 and -1014 each show a dialog, matching its text (account
					// removed, or signed in on another device). Dismissing either dialog clears
					// the stored ids, opens the login screen, logs out of chat, and exits the app
					// 1000 ms later. Any other code shows the message fragment's error row.
					if (error == -1023) {
						// 显示帐号已经被移除
						Log_U.SystemOut("======onConnected==您的账号已被移除===");
						MyDialog myDialog=Dialog_U.showMessageDialog(MainTabFragmentActivity.this, "系统提示", "您的账号已被移除");
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface arg0) {
								//清除本地用户数据
								Utils.RemoveValue(MainTabFragmentActivity.this, "User_ID");
								Utils.RemoveValue(MainTabFragmentActivity.this, "myUserId");
								//跳登陆页面
								startActivity(new Intent(MainTabFragmentActivity.this, LoginActivity.class));
								//退出环信-注销
								EMChatManager.getInstance().logout();
								
								// The exit waits 1000 ms, so it runs after the login screen has
								// been started and the chat logout issued.
								new Handler().postDelayed(new Runnable(){
									public void run(){
										((MainApplication) getApplication()).exit(true);//退出系统
									}
								}, 1000);
							}
						});
						myDialog.show();
					}else if (error == -1014) {
						// 显示帐号在其他设备登陆
						Log_U.SystemOut("======onConnected==帐号在其他设备登陆===");
						MyDialog myDialog=Dialog_U.showMessageDialog(MainTabFragmentActivity.this, "系统提示", "帐号在其他设备登陆");
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface arg0) {
								//清除本地用户数据
								Utils.RemoveValue(MainTabFragmentActivity.this, "User_ID");
								Utils.RemoveValue(MainTabFragmentActivity.this, "myUserId");
								//跳登陆页面
								startActivity(new Intent(MainTabFragmentActivity.this, LoginActivity.class));
								//退出环信-注销
								EMChatManager.getInstance().logout();
								
								new Handler().postDelayed(new Runnable(){
									public void run(){
										((MainApplication) getApplication()).exit(true);//退出系统
									}
								}, 1000);
							}
						});
						myDialog.show();
					}else {
						if(messageFragment != null && messageFragment.errorItem!= null){
							messageFragment.errorItem.setVisibility(View.VISIBLE);
						}
						
						if(messageFragment != null && messageFragment.errorText!= null){
							// With a network the server-unreachable text is shown, and without one
							// the no-network text.
							if (NetUtils.hasNetwork(MainTabFragmentActivity.this)){
								messageFragment.errorText.setText(serverUnreachableStr);
							}else{
								messageFragment.errorText.setText(noNetworkStr);
							}
						}
					}
				}
			});
			 
		}
	}
	

	/**
	 * 监听来电广播
	 *
	 */
	private class CallReceiver extends BroadcastReceiver {
		/**
		 * The call type decides the screen: "video" opens the video call screen, and any other
		 * value, null included, opens the voice call screen. Both receive the caller as "username"
		 * and isComingCall set to true.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//拨打方username
			String from = intent.getStringExtra("from");
			//call type
			String type = intent.getStringExtra("type");
			//跳转到通话页面
			if("video".equals(type)){//视频通话
				context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}else{
				context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		// Only a UserInfoResponseVo with return code "00000" is handled, and a null data or user
		// info ends it silently. Experts ("1") go through setOtherSelect with button2's id, which
		// opens the service screen only if the menu is still open when the response arrives.
		// Anyone else gets the apply-to-be-an-expert dialog.
		if(responseVo instanceof UserInfoResponseVo){
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				UserInfoResponseVo userInfoResponseVo=(UserInfoResponseVo)responseVo;
				UserInfoResponseData userInfoData=userInfoResponseVo.getData();
				if(userInfoData!=null){
					UserInfoResponse userInfo=userInfoData.getUserInfo();
					if(userInfo!=null){
						String isExpert=userInfo.getIsExpert();
						if (!String_U.equal("1", isExpert)) {
							MyDialog myDialog=Dialog_U.showMessageDialog(this, "大牛提示", "申请成为专家，享受此项服务");
							myDialog.show();
						} else {
							setOtherSelect(String.valueOf(R.id.button2));
						}
					}
				}
			}
		}
	}
	/**
	 * Failed requests are ignored, so the menu stays as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError, ResponseVo errorResponseVo) {
		
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is skipped. Otherwise the district is kept for a later HomeFragment and
			// pushed to the existing one.
			if (location == null)
				return;
			localCity=location.getDistrict();
			if(mHomeFragment!=null){
				mHomeFragment.setCityStr(localCity);
			}
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
}
