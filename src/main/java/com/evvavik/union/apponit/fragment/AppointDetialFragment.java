/*
 * Shows one expert's profile and lets the user chat, collect the expert, or book one of the
 * expert's services. On creation it posts the expertId argument with the stored user id to the
 * info endpoint. onResponse fills the views and caches the name, mobile and image URL that the
 * chat intent sends later. The collect button posts to the save endpoint and, on a matching return
 * code, flips isMyCollected, which setCollectImageIcon copies to the icon here and in the
 * activity's sibling fragments. Each request shows a progress dialog, and onResponse or
 * onErrorResponse dismisses it.
 */
package com.evvavik.union.apponit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.activity.AppointDetailActivity;
import com.evvavik.union.activity.AppotionBigCowActivity;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveCollectRequestVo;
import com.evvavik.union.net.response.ExpertInfoDataResponseData;
import com.evvavik.union.net.response.ExpertInfoDataResponseVo;
import com.evvavik.union.net.response.ExpertInfos;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.PopupWindowsView;
import com.evvavik.union.view.RoundImageView;

import java.util.ArrayList;

public class AppointDetialFragment extends BaseFragment implements
		View.OnClickListener, ResponseListener {
	private TextView userNameTextView;
	private RoundImageView userImageView;
	private TextView posTextView;
	private TextView companyTextView;
	private TextView lvmessageTextView;
	private TextView descTextView;
	private DataTransfer mDataTransfer;

	private LinearLayout chat_linearlayout;
	private TextView facetimestextview;
	private TextView agreetimestextview;
	private TextView preferaddresstext;
	private TextView atisfactiontextview;
	private TextView timetextview;
	private LinearLayout tabs_linearlayout;
	private LayoutInflater mInflater;
	/**
	 * Read from the arguments in initData and sent with both requests; when it equals the stored
	 * user id, the appoint button only shows a toast.
	 */
	private String expertId;

	/**
	 * These three are set only by a successful info reply; until then the chat intent carries
	 * nulls.
	 */
	private String userNickName;

	private String expertMobile;
	private String userImgUrl;

	private ImageView collect_icon_imageView;
	/**
	 * Overwritten by the info reply, toggled by each successful collect reply, and also settable
	 * from outside through setMyCollected.
	 */
	private boolean isMyCollected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept because updateView inflates one tag view per label with it after the network reply.
		mInflater = getLayoutInflater(savedInstanceState);
		mDataTransfer = DataTransfer.getDataTransferInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.appoint_fragment_detail, container, false);

		// Views are looked up before the request starts, so the fields exist by the time
		// onResponse fills them.
		initView(contentView);

		initData();

		return contentView;
	}

	private void initView(View contentView) {

		contentView.findViewById(R.id.nowappointtext).setOnClickListener(this);

		userNameTextView = (TextView) contentView
				.findViewById(R.id.userNameTextView);
		userImageView = (RoundImageView) contentView
				.findViewById(R.id.userImageView);
		posTextView = (TextView) contentView.findViewById(R.id.posTextView);
		companyTextView = (TextView) contentView
				.findViewById(R.id.companyTextView);
		lvmessageTextView = (TextView) contentView
				.findViewById(R.id.lvmessageTextView);
		descTextView = (TextView) contentView.findViewById(R.id.descTextView);
		facetimestextview = (TextView) contentView
				.findViewById(R.id.facetimestextview);
		agreetimestextview = (TextView) contentView
				.findViewById(R.id.agreetimestextview);
		preferaddresstext = (TextView) contentView
				.findViewById(R.id.preferaddresstext);
		atisfactiontextview = (TextView) contentView
				.findViewById(R.id.atisfactiontextview);
		timetextview = (TextView) contentView.findViewById(R.id.timetextview);
		tabs_linearlayout = (LinearLayout) contentView
				.findViewById(R.id.tabs_linearlayout);
		collect_icon_imageView = (ImageView) contentView
				.findViewById(R.id.collect_icon_imageView);

		chat_linearlayout = (LinearLayout) contentView
				.findViewById(R.id.chat_linearlayout);
		chat_linearlayout.setOnClickListener(this);

		contentView.findViewById(R.id.collect_linearlayout).setOnClickListener(
				this);

	}

	private void initData() {
		((BaseFragmentActivity) getActivity()).showDialog(true);
		// The arguments bundle must be set with an expertId string; when the id is empty, no
		// request is sent.
		expertId = getArguments().getString("expertId");
		if (!TextUtils.isEmpty(expertId)) {
			SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
			saveCollectRequestVo.userId=Utils.getValue(getActivity(),
					"myUserId");
			saveCollectRequestVo.expertId=expertId;
			String data = URL_U.assemURLPostData(getActivity(),
					saveCollectRequestVo);

			// The response class passed here is what lets onResponse tell this reply from the
			// collect reply by instanceof.
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
					getActivity(), this,
					ExpertInfoDataResponseVo.class);

			mUpdateResponseImpl
					.startNetPost(
							Constants.GETEXPERTINFODESC,
							data);
		}
	}

	private void saveCollect() {
		((BaseFragmentActivity) getActivity()).showDialog(false);
		// Same user and expert pair as initData, but posted to the save endpoint with a plain
		// ResponseVo, so the result lands in onResponse's second branch.
		SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
		saveCollectRequestVo.userId=Utils.getValue(getActivity(),
				"myUserId");
		saveCollectRequestVo.expertId=expertId;
		
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, ResponseVo.class);

		String postMap = URL_U.assemURLPostData(getActivity(),
				saveCollectRequestVo);
		mUpdateResponseImpl
				.startNetPost(Constants.SAVECOLLECT,
						postMap);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.chat_linearlayout:
			// Uses values cached from the info reply; the expert's mobile is passed as the chat
			// user id.
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("NAME", userNickName);
			intent.putExtra("TYPE", 1);
			intent.putExtra("User_ID", expertMobile);
			intent.putExtra("userImgUrl", userImgUrl);
			getActivity().startActivity(intent);

			break;

		case R.id.collect_linearlayout:
			saveCollect();
			break;

		case R.id.nowappointtext:

			String myUserId = Utils.getValue(getActivity(),
					"myUserId");
			// Booking oneself is refused with a toast before the service list is read.
			if (String_U.equal(expertId, myUserId)) {
				Toast_U.showToast(getActivity(), "不可约见自己");
				return;
			}

			// The service list comes from the hosting activity, so this fragment must be attached
			// to an AppointDetailActivity.
			final ArrayList<ServicesInfos> servicesInfosList = ((AppointDetailActivity) getActivity())
					.getServicesInfosList();

			if (servicesInfosList != null && servicesInfosList.size() > 0) {
				PopupWindowsView dialogPopwindow = Dialog_U.getDataListDialog(
						getActivity(), servicesInfosList,
						new Dialog_U.ListItemInterface() {

							@Override
							public void onItemClick(int position) {

								// The list is final so the anonymous listener can read it; the
								// clicked position indexes the same list given to the dialog.
								ServicesInfos serviceInfos = servicesInfosList
										.get(position);
								Intent intent = new Intent(getActivity(),
										AppotionBigCowActivity.class);

								intent.putExtra("expertId", expertId);
								intent.putExtra("selectServiceInfos",
										serviceInfos);
								((BaseFragmentActivity) getActivity())
										.startActivity(intent);
							}
						});

				dialogPopwindow.show();
			} else {

				// A missing or empty service list shows a message dialog instead of the popup.
				MyDialog myDialog = Dialog_U.showMessageDialog(getActivity(),
						"大牛提示", "该专家暂未提供任何服务");
				myDialog.show();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		((BaseFragmentActivity) getActivity()).dismissDialog();
		// Replies are told apart by type: an ExpertInfoDataResponseVo answers the info request,
		// and any other ResponseVo is taken as the collect reply.
		if (responseVo instanceof ExpertInfoDataResponseVo) {
			if (String_U
					.equal(responseVo.getRetCode(), "00000")) {
				ExpertInfoDataResponseVo expertInfoDataResponseVo = (ExpertInfoDataResponseVo) responseVo;
				ExpertInfoDataResponseData expertInfodata = expertInfoDataResponseVo
						.getData();
				// A null data payload leaves every view and cached value unchanged.
				if (expertInfodata != null) {
					ExpertInfos expertInfos = expertInfodata
							.getExpertInfoData();
					userNickName = expertInfos.getUserName();
					expertMobile = expertInfos.getExpertMobile();
					userImgUrl = expertInfos.getUserImage();
					updateView(expertInfos);
				}
			}
		} else if (responseVo instanceof ResponseVo) {
			if (String_U
					.equal(responseVo.getRetCode(), "00000")) {
				Toast_U.showToast(getActivity(), responseVo.getRetInfo());
				// The flag is toggled rather than read from the reply, e.g. false becomes true
				// after the first successful save, then icons are refreshed.
				isMyCollected = !isMyCollected;
				setCollectImageIcon();
			}
		}
	}

	private void updateView(ExpertInfos expertInfos) {

		mDataTransfer.requestImage(userImageView, expertInfos.getUserImage(),
				R.drawable.touxiang_default, ImageView.ScaleType.CENTER_CROP);
		userNameTextView.setText(expertInfos.getUserName());
		posTextView.setText(expertInfos.getPosition());
		// For experience 120 and 5 work years this yields "120经验值    5年工作经验".
		lvmessageTextView.setText(new StringBuilder()
				.append(expertInfos.getExperience()).append("经验值    ")
				.append(expertInfos.getWorkYesas()).append("年工作经验")
				.toString());
		descTextView.setText(expertInfos.getInfomation());
		facetimestextview.setText(expertInfos.getServiceTimes());
		agreetimestextview.setText(expertInfos.getCollectTimes());
		preferaddresstext.setText(expertInfos.getLocaltion());
		timetextview.setText(expertInfos.getTime());

		companyTextView.setText(expertInfos.getCompany());
		atisfactiontextview.setText(expertInfos.getSatisfaction());
		String techLabelStr = expertInfos.getTechLabel();

		// 1:已收藏；0：未收藏
		int isCollected = expertInfos.getIsCollected();
		// Values other than 0 or 1 leave isMyCollected as it was before the icon refresh.
		if (isCollected == 0) {

			isMyCollected = false;

		} else if (isCollected == 1) {

			isMyCollected = true;
		}
		setCollectImageIcon();

		// A null or empty label string leaves any tag views already shown in place.
		if (!TextUtils.isEmpty(techLabelStr)) {

			// tech labels are separated by "/"
			String[] techLabelArray = techLabelStr.split("/");
			if (techLabelArray != null) {
				// Cleared first so a repeated info reply does not duplicate tags.
				tabs_linearlayout.removeAllViews();

				for (int i = 0, length = techLabelArray.length; i < length; i++) {
					View view = mInflater.inflate(R.layout.text_service_layout,
							tabs_linearlayout, false);
					TextView tab_textview = (TextView) view
							.findViewById(R.id.tab_textview);
					tab_textview.setText(techLabelArray[i]);
					tabs_linearlayout.addView(view);
				}

			}
		}
	}

	private void setCollectImageIcon() {
		ArrayList<Fragment> fragments = ((AppointDetailActivity) getActivity())
				.getFragments();
		AppointServiceFragment serviceFragement = null;
		AppointEvaluationFragment evaluationFragment = null;
		// Sibling fragments are reached only when the activity holds exactly three fragments, with
		// index 1 and 2 cast to the service and evaluation fragments; otherwise only this
		// fragment's icon changes.
		if (fragments != null && fragments.size() == 3) {
			serviceFragement = (AppointServiceFragment) fragments.get(1);
			evaluationFragment = (AppointEvaluationFragment) fragments.get(2);
		}

		// Each branch sets the icon and flag on every fragment it found, so all of them show the
		// same state.
		if (isMyCollected) {

			collect_icon_imageView.setImageResource(R.drawable.collect_sucess_icon);
			if (serviceFragement != null) {
				serviceFragement.getCollect_icon_imageView().setImageResource(
						R.drawable.collect_sucess_icon);
				serviceFragement.setMyCollected(true);
			}
			if (evaluationFragment != null) {

				evaluationFragment.getCollect_icon_imageView()
						.setImageResource(R.drawable.collect_sucess_icon);
				evaluationFragment.setMyCollected(true);
			}
		} else {

			collect_icon_imageView.setImageResource(R.drawable.collect_icon);
			if (serviceFragement != null) {
				serviceFragement.getCollect_icon_imageView().setImageResource(
						R.drawable.collect_icon);
				serviceFragement.setMyCollected(false);
			}
			if (evaluationFragment != null) {

				evaluationFragment.getCollect_icon_imageView()
						.setImageResource(R.drawable.collect_icon);
				evaluationFragment.setMyCollected(false);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		((BaseFragmentActivity) getActivity()).dismissDialog();
	}

	/**
	 * Together with setMyCollected, exposed so other code can keep this fragment's icon and flag
	 * in step, as setCollectImageIcon does for the siblings.
	 */
	public ImageView getCollect_icon_imageView() {
		return collect_icon_imageView;
	}

	public boolean isMyCollected() {
		return isMyCollected;
	}

	public void setMyCollected(boolean isMyCollected) {
		this.isMyCollected = isMyCollected;
	}

}
