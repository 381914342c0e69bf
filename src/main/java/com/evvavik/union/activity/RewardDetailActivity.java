/*
 * Shows one reward task and lets the current user take it. onCreate reads the task id, and
 * initData fetches the task detail. onResponse tells the replies apart by their response class,
 * fills the views, and stores the poster fields (customerUserId, nickname, mobile number, image
 * URL) that the chat and take-order taps read later. Taking an order is a chain: the tap checks
 * the stored user id against the poster, initUserData fetches that user's profile, an expert
 * profile leads to receiverOrder's POST, and a success reply broadcasts "updateRewardInfo" and
 * closes the screen through showSuccessDialog.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ReceiveOrdersRequestVo;
import com.evvavik.union.net.response.RewardDetailOfferTaskInfo;
import com.evvavik.union.net.response.RewardDetailResponseData;
import com.evvavik.union.net.response.RewardDetailResponseVo;
import com.evvavik.union.net.response.UserInfoResponse;
import com.evvavik.union.net.response.UserInfoResponseData;
import com.evvavik.union.net.response.UserInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.RoundImageView;

public class RewardDetailActivity extends BaseActivity implements
		ResponseListener, OnClickListener {

	private ImageView img_back;
	private TextView txt_title;
	private TextView userName;
	private RoundImageView userImageView;
	private TextView demandTitleText;
	private TextView demandDescText;
	private TextView demandPriceText;
	private TextView demandTimeTextView;
	private TextView demandAddressText;
	private TextView demandTypeText;
	private TextView receiveOrdersTextView;
	private LinearLayout chat_linearlayout;
	/**
	 * Task id from the launching intent; it forms the detail URL path and is sent as serviceId
	 * when the order is taken.
	 */
	private String taskId;
	/**
	 * Poster's user id from the detail reply; it is compared with myUserId so a user cannot take
	 * their own reward.
	 */
	private String customerUserId;
	/**
	 * Read again from the stored values on each take-order tap rather than once at start.
	 */
	private String myUserId;
	private String userNickName;
	/**
	 * Poster's mobile number, passed to ChatActivity under the "User_ID" extra.
	 */
	private String mobileNumber;
	private String imageUrl;
	private DataTransfer mDataTransfer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataTransfer = DataTransfer
				.getDataTransferInstance(RewardDetailActivity.this);
		setContentView(R.layout.reward_detail_layout);
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		initView();
		initData();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("悬赏详情");
		chat_linearlayout = (LinearLayout) findViewById(R.id.chat_linearlayout);
		chat_linearlayout.setOnClickListener(this);
		userName = (TextView) findViewById(R.id.userName);
		userImageView = (RoundImageView) findViewById(R.id.userImageView);
		demandTitleText = (TextView) findViewById(R.id.demandTitleText);
		demandDescText = (TextView) findViewById(R.id.demandDescText);
		demandPriceText = (TextView) findViewById(R.id.demandPriceText);
		demandTimeTextView = (TextView) findViewById(R.id.demandTimeTextView);
		demandAddressText = (TextView) findViewById(R.id.demandAddressText);
		demandTypeText = (TextView) findViewById(R.id.demandTypeText);
		receiveOrdersTextView = (TextView) findViewById(R.id.receiveOrdersTextView);
		receiveOrdersTextView.setOnClickListener(this);
	}

	private void initData() {
		showDialog(true);
		// With no task id no request is sent, so every field filled from the reply stays null.
		if (!TextUtils.isEmpty(taskId)) {
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
					RewardDetailActivity.this, this,
					RewardDetailResponseVo.class);
			// For taskId "42" this gives BASE_URL followed by "offer/tasks/42/getOfferTaskDesc".
			String url = new StringBuilder().append(Constants.BASE_URL)
					.append("offer").append("/").append("tasks").append("/")
					.append(taskId).append("/").append("getOfferTaskDesc")
					.toString();
			mUpdateResponseImpl.startNetGet(url);
		}

	}

	private void initUserData() {
		// An empty myUserId sends nothing, so the take-order chain stops here with no message.
		if (!TextUtils.isEmpty(myUserId)) {
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
					RewardDetailActivity.this, this,
					UserInfoResponseVo.class);
			// For myUserId "7" this gives BASE_URL followed by "users/7/getUserInfo".
			String url = new StringBuilder().append(Constants.BASE_URL)
					.append("users").append("/")
					.append(myUserId).append("/")
					.append("getUserInfo").toString();
			mUpdateResponseImpl.startNetGet(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.chat_linearlayout:
			// The extras come from the detail reply, so a tap before it arrives opens chat with a
			// null name, image and id.
			Intent intent = new Intent(RewardDetailActivity.this,
					ChatActivity.class);
			intent.putExtra("NAME", userNickName);
			intent.putExtra("TYPE", 1);
			intent.putExtra("userImgUrl", imageUrl);
			intent.putExtra("User_ID", mobileNumber);
			startActivity(intent);
			break;
		case R.id.receiveOrdersTextView:
			// Reading the id here means initUserData and receiverOrder both use the id stored at
			// tap time.
			myUserId = Utils.getValue(this, "myUserId");
			// customerUserId is null until the detail arrives, and a tap before then does nothing.
			if (customerUserId == null) {
				return;
			}
			if(String_U.equal(customerUserId, myUserId)){
				Toast_U.showToast(this, "不可接自己的悬赏");
				return;
			}
			initUserData();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the take-order POST. It runs only from onResponse once the profile marks the user as
	 * an expert, so customerUserId and myUserId are already set.
	 */
	private void receiverOrder() {
		showDialog(false);
		ReceiveOrdersRequestVo receiverOrderRequestVo = new ReceiveOrdersRequestVo();
		receiverOrderRequestVo.customerUserId = customerUserId;
		receiverOrderRequestVo.expertUserId = myUserId;
		receiverOrderRequestVo.serviceId = taskId;
		// The poster id, the expert id and the task id are encoded into the POST body by URL_U.
		String data = URL_U.assemURLPostData(RewardDetailActivity.this,
				receiverOrderRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(RewardDetailActivity.this, this, ResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.RECEIVERORDERS, data);
	}
	@Override
	public void onResponse(ResponseVo responseVo) {
		// The dialog is hidden for every reply type before dispatch, whether initData or
		// receiverOrder showed it.
		dismissDialog();
		if (responseVo instanceof RewardDetailResponseVo) {
			// Only retCode "00000" counts as success; any other detail reply leaves the views and
			// the poster fields unchanged.
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				RewardDetailResponseVo rewardDetailResponseVo = (RewardDetailResponseVo) responseVo;
				RewardDetailResponseData rewardDetailResponseData = rewardDetailResponseVo
						.getData();
				RewardDetailOfferTaskInfo rewardDetailOfferTaskInfo = rewardDetailResponseData
						.getOfferTaskInfo();
				if (rewardDetailOfferTaskInfo != null) {
					imageUrl = rewardDetailOfferTaskInfo.getUserImg();
					mDataTransfer.requestImage(userImageView,
							rewardDetailOfferTaskInfo.getUserImg(),
							R.drawable.touxiang_default);
					customerUserId = rewardDetailOfferTaskInfo.getUserId();
					userNickName =  rewardDetailOfferTaskInfo.getNickName();
					mobileNumber = rewardDetailOfferTaskInfo.getMobileNumber();
					userName.setText(rewardDetailOfferTaskInfo.getNickName());
					demandTitleText.setText(rewardDetailOfferTaskInfo
							.getTaskTitle());
					demandDescText.setText(rewardDetailOfferTaskInfo
							.getTaskDesc());
					demandPriceText.setText(rewardDetailOfferTaskInfo
							.getOfferMoney());
					demandTimeTextView.setText(rewardDetailOfferTaskInfo
							.getMeetTime());
					demandAddressText.setText(rewardDetailOfferTaskInfo
							.getLbsDesc());
					demandTypeText.setText(rewardDetailOfferTaskInfo
							.getTechLabel());
				}
			}
		}else if(responseVo instanceof UserInfoResponseVo) {
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				UserInfoResponseVo userInfoResponseVo = (UserInfoResponseVo) responseVo;
				UserInfoResponseData userInfoResponseData = userInfoResponseVo.getData();
				if (userInfoResponseData != null) {
					UserInfoResponse userInfoResponse = userInfoResponseData.getUserInfo();
					if(userInfoResponse != null ){
						String isExpert = userInfoResponse.getIsExpert();
						// Any isExpert value other than "1", null included, shows the notice about
						// applying to become an expert and sends no order.
						if(!String_U.equal("1", isExpert)){
							final MyDialog myDialog = Dialog_U.showMessageDialog(this, "大牛提示", "申请成为专家，享受此项服务");
							myDialog.show();
						}else{
							receiverOrder();
						}
				   }
				}
			}
					
	   }else {
			// The only other reply class requested here is the plain ResponseVo from
			// receiverOrder. On success, receivers of "updateRewardInfo" are told to refresh and
			// the message is shown; on failure only the server's text is toasted.
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				 sendBroadcast(new Intent("updateRewardInfo"));
				 showSuccessDialog(responseVo.getRetInfo());
			}else {
				Toast_U.showToast(this, responseVo.getRetInfo());
			}
					
				
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A network failure only hides the dialog; nothing is shown and every field keeps its
		// earlier value.
		dismissDialog();
	}
	private void showSuccessDialog(String messageStr) {
		final MyDialog myDialog = Dialog_U.showMessageDialog(this,
				"提示", messageStr);
		TextView confirmtextview = (TextView) myDialog
				.findViewById(R.id.confirmtextview);
		// Confirming also finishes the activity, so after a successful order the user goes back to
		// the previous screen.
		confirmtextview
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						myDialog.dismiss();
						finish();
					}
				});
		myDialog.show();
	}
}
