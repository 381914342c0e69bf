/*
 * Shows one expert's services as a paged pull-to-refresh list and handles the booking, chat and
 * favourite buttons under it. Creating the view first wires the widgets, then sends two requests:
 * a paged GET for the service list and a POST for the expert's profile. A favourite button press
 * sends a third request. Each request names the reply class it expects, and onResponse dispatches
 * on that class, so the replies can arrive in any order. A list reply also hands every loaded
 * service to the hosting AppointDetailActivity, where the booking button reads it back, and a
 * favourite change is pushed to the sibling tabs' icons.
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
import com.evvavik.union.adapter.AppointServiceFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveCollectRequestVo;
import com.evvavik.union.net.response.AppointServiceInfoDataResponseData;
import com.evvavik.union.net.response.AppointServiceInfoDataResponseVo;
import com.evvavik.union.net.response.ExpertInfoDataResponseData;
import com.evvavik.union.net.response.ExpertInfoDataResponseVo;
import com.evvavik.union.net.response.ExpertInfos;
import com.evvavik.union.net.response.PageInfo;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.refresh.view.PullToRefreshView;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.NoFadingListView;
import com.evvavik.union.view.PopupWindowsView;

import java.util.ArrayList;
import java.util.HashMap;

public class AppointServiceFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

	private NoFadingListView listview;
	private AppointServiceFragmentAdapter serviceAdapter;
	private View emptyView;
	private TextView emptytextview;

	private PullToRefreshView scrollView;

	/**
	 * True while the pending list request is a load-more, which tells onResponse to append the
	 * reply instead of replacing the rows; refresh clears it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page numbers start at 1. Refresh resets this to 1 and each allowed load-more asks for the
	 * page of 8 after the rows shown.
	 */
	private int startIndex = 1;
	/**
	 * Set only inside a successful list reply, which also builds the adapter if it is missing, so
	 * onLoadMore can read serviceAdapter's count without a null check whenever this is true.
	 */
	private boolean isAllowLoadMore = false;

	/**
	 * Read again from the fragment arguments on every request; it is also sent with favourite
	 * requests and compared with the signed-in user's id to stop a user booking themselves.
	 */
	private String expertId;
	/**
	 * Local favourite state: false at first, flipped on each successful favourite reply, and also
	 * changeable from outside through setMyCollected.
	 */
	private boolean isMyCollected = false;
	private ImageView collect_icon_imageView;
	/**
	 * Chat extras filled from the expert-info reply; they stay null until that reply succeeds, and
	 * the chat button passes them on as they are.
	 */
	private String userImgUrl;
	private String expertMobile;
	private String userNickName;
	private LinearLayout chat_linearlayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appoint_fragment_service, container, false);
		// initView must run before the requests, because the replies use scrollView, listview and
		// the empty views it looks up.
		initView(view);
		// First page: startCount 1 with 8 rows per page.
		initData(startIndex, 8);
		initData();
		return view;
	}

	private void initData(int startCountIndex, int pageCount) {
		// With a missing or empty expertId nothing is sent and no reply follows.
		expertId = getArguments().getString("expertId");
		if (!TextUtils.isEmpty(expertId)) {
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("pagePerCount", String.valueOf(pageCount));
			requestDataMap.put("startCount", String.valueOf(startCountIndex));
			// Builds BASE_URL + "service/<expertId>/getServiceList" with pagePerCount and
			// startCount as query data.
			String url = URL_U.assemURLGetData(getActivity(), Constants.BASE_URL + "service/" + expertId + "/getServiceList", requestDataMap);
			// Naming AppointServiceInfoDataResponseVo here is what routes the reply into
			// onResponse's list branch.
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this, AppointServiceInfoDataResponseVo.class);
			mUpdateResponseImpl.startNetGet(url);
		}
	}
	
	private void initData() {
		expertId = getArguments().getString("expertId");
		if (!TextUtils.isEmpty(expertId)) {
			// The profile lookup reuses the favourite request's shape, carrying the signed-in user
			// id and the expert id.
			SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
			saveCollectRequestVo.userId = Utils.getValue(getActivity(), "myUserId");
			saveCollectRequestVo.expertId = expertId;
			String data = URL_U.assemURLPostData(getActivity(), saveCollectRequestVo);
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this, ExpertInfoDataResponseVo.class);
			mUpdateResponseImpl.startNetPost(Constants.GETEXPERTINFODESC, data);
		}
	}
	

	private void initView(View view) {
		scrollView = (PullToRefreshView) view.findViewById(R.id.pullscrollView);
		scrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads from page 1; if an adapter exists, the row count asked for comes
				// from refreshPageCount of the rows now shown, otherwise the default 8 is used.
				int pageCount = 8; // 获取当前页面总个数
				if (serviceAdapter != null) {
					pageCount = refreshPageCount(serviceAdapter.getCount());
				}
				isLoadMore = false; // 不是加载更多
				startIndex = 1;
				initData(startIndex, pageCount);
			}
		});

		scrollView.setOnLoadMoreListener(new PullToRefreshView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (isAllowLoadMore) {
					isLoadMore = true; // 是加载更多
					startIndex = nextPage(serviceAdapter.getCount()); // 取下一页
					initData(startIndex, 8);
				} else {
					// No further pages: close the spinner at once, because no request is sent and
					// so no reply will close it.
					scrollView.onLoadMoreComplete();
				}

			}
		});
		
		view.findViewById(R.id.nowappointtext).setOnClickListener(this);

		listview = (NoFadingListView) view.findViewById(R.id.listview);
		// A view built again for a fragment that lives on shows the adapter it already has.
		listview.setAdapter(serviceAdapter);
		emptyView = view.findViewById(R.id.emptylinearlayout);
		emptytextview = (TextView) view.findViewById(R.id.emptytextview);
		
		collect_icon_imageView = (ImageView) view.findViewById(R.id.collect_icon_imageView);

		chat_linearlayout = (LinearLayout) view.findViewById(R.id.chat_linearlayout);
		chat_linearlayout.setOnClickListener(this);
		view.findViewById(R.id.collect_linearlayout).setOnClickListener(this);
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		if (responseVo instanceof AppointServiceInfoDataResponseVo) {
			// Only the list reply closes the spinners; an expert-info or favourite reply leaves a
			// pending refresh or load-more spinning.
			scrollView.onRefreshComplete();
			scrollView.onLoadMoreComplete();
			// "00000" is the success code every reply branch checks.
			if (String_U.equal("00000", responseVo.getRetCode())) {
				AppointServiceInfoDataResponseVo appointServiceInfoDataResponseVo = (AppointServiceInfoDataResponseVo) responseVo;
				AppointServiceInfoDataResponseData appointServiceInfoData = appointServiceInfoDataResponseVo.getData();
				// A success without data counts as an empty list, so the adapter is still built
				// and the empty text is shown.
				if (appointServiceInfoData == null) {
					appointServiceInfoData = new AppointServiceInfoDataResponseData();
					appointServiceInfoData.setServciceList(new ArrayList<ServicesInfos>());
				}
				// 是否允许加载更多
				PageInfo pageInfo = appointServiceInfoData.getPage();
				// More pages exist while the next page number is within the total: with totalPage
				// 3, nextPage 3 allows load-more and nextPage 4 stops it; a reply without page
				// info stops it too.
				if (pageInfo != null && pageInfo.getNextPage() <= pageInfo.getTotalPage()) {
					isAllowLoadMore = true;
				} else {
					isAllowLoadMore = false;
				}
				ArrayList<ServicesInfos> taskList = appointServiceInfoData.getServciceList();
				if (taskList == null) {
					taskList = new ArrayList<ServicesInfos>();
				}
				// The first list reply builds the adapter; later replies append on load-more, or
				// replace the rows on refresh or retry.
				if (serviceAdapter == null) {
					serviceAdapter = new AppointServiceFragmentAdapter(getActivity(), taskList);
					listview.setAdapter(serviceAdapter);
				} else {
					if (isLoadMore) {
						serviceAdapter.updateAddData(taskList);
					} else {
						serviceAdapter.updateAdapterData(taskList);
					}
				}
				// The booking popup offers every service shown, not only the last page fetched.
				((AppointDetailActivity) getActivity()).setServicesInfosList(serviceAdapter.getTaskList());
				setEmptyOrErrorView("这里还没有提供服务哦!");// load page is empty
			} else {
				setEmptyOrErrorView("加载失败了，下拉页面刷新下试试!");// load data is error
				// Tapping the empty view retries with the current startIndex and 8 rows;
				// isLoadMore keeps its last value, so a retry after a failed load-more appends
				// what it gets.
				emptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						initData(startIndex, 8);
					}
				});
			}
		} else if(responseVo instanceof ExpertInfoDataResponseVo){
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				ExpertInfoDataResponseVo expertInfoDataResponseVo = (ExpertInfoDataResponseVo) responseVo;
				ExpertInfoDataResponseData expertInfodata = expertInfoDataResponseVo.getData();
				// Only the name, mobile and image are kept, for the chat button's extras.
				if (expertInfodata != null) {
					ExpertInfos expertInfos = expertInfodata.getExpertInfoData();
					userNickName = expertInfos.getUserName();
					expertMobile = expertInfos.getExpertMobile();
					userImgUrl = expertInfos.getUserImage();
				}
			} 
		} else {
			((BaseFragmentActivity) getActivity()).dismissDialog();
			// Any reply other than the list and profile ones is the favourite toggle from
			// saveCollect. Its dialog is closed above whatever the code says. On success the local
			// flag is flipped rather than read from the reply, since the request carries only the
			// user and expert ids.
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				Toast_U.showToast(getActivity(), responseVo.getRetInfo());
				isMyCollected = !isMyCollected;
				setCollectImageIcon();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		((BaseFragmentActivity) getActivity()).dismissDialog();
		// A network failure closes the progress dialog and both spinners but leaves the list and
		// empty view as they were; failed profile requests end up here too.
		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
	}

	/**
	 * set empty
	 */
	private void setEmptyOrErrorView(String message) {
		// Only an empty list shows the message: with rows loaded the list stays visible even after
		// a refused reply, so the error text and its retry click appear only when nothing is
		// shown.
		if (serviceAdapter == null || serviceAdapter.getCount() == 0) {
			emptytextview.setText(message);
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nowappointtext:
			String myUserId = Utils.getValue(getActivity(), "myUserId");
			if (String_U.equal(expertId, myUserId)) {
				Toast_U.showToast(getActivity(), "不可约见自己");
			} else {
				// The list comes from the activity, which each successful list reply fills with
				// every loaded row; it is captured here so the popup's item position indexes into
				// the same list.
				final ArrayList<ServicesInfos> servicesInfosList = ((AppointDetailActivity) getActivity()).getServicesInfosList();
				if (servicesInfosList == null || servicesInfosList.size() <= 0) {
					MyDialog myDialog =Dialog_U.showMessageDialog(getActivity(), "大牛提示", "该专家暂未提供任何服务");
					myDialog.show();
				} else {
					PopupWindowsView dialogPopwindow = Dialog_U.getDataListDialog(getActivity(), servicesInfosList, new Dialog_U.ListItemInterface() {
						@Override
						public void onItemClick(int position) {
							ServicesInfos serviceInfos = servicesInfosList.get(position);
							Intent intent = new Intent(getActivity(), AppotionBigCowActivity.class);
							intent.putExtra("expertId", expertId);
							intent.putExtra("selectServiceInfos", serviceInfos);
							((BaseFragmentActivity) getActivity()).startActivity(intent);
						}
					});
					dialogPopwindow.show();
				}
			}
			break;
		case R.id.collect_linearlayout://取消收藏or收藏
			saveCollect();
			break;
		case R.id.chat_linearlayout: // 聊天
			// The expert's mobile number is passed as the chat's User_ID.
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("NAME", userNickName);
			intent.putExtra("TYPE", 1);
			intent.putExtra("User_ID", expertMobile);
			intent.putExtra("userImgUrl", userImgUrl);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void setCollectImageIcon() {
		ArrayList<Fragment> fragments = ((AppointDetailActivity) getActivity()).getFragments();
		AppointDetialFragment appointDetailFragement = null;
		AppointEvaluationFragment evaluationFragment = null;
		// The siblings are found only when there are exactly three tabs, taken as the detail tab
		// at index 0 and the evaluation tab at index 2; with any other count only this fragment's
		// icon changes.
		if (fragments != null && fragments.size() == 3) {
			appointDetailFragement = (AppointDetialFragment) fragments.get(0);
			evaluationFragment = (AppointEvaluationFragment) fragments.get(2);
		}

		// Both branches set the icon and the flag on each sibling found, so those tabs match this
		// one.
		if (isMyCollected) {
			collect_icon_imageView.setImageResource(R.drawable.collect_sucess_icon);

			if (appointDetailFragement != null) {
				appointDetailFragement.getCollect_icon_imageView().setImageResource(R.drawable.collect_sucess_icon);
				appointDetailFragement.setMyCollected(true);
			}
			if (evaluationFragment != null) {
				evaluationFragment.getCollect_icon_imageView().setImageResource(R.drawable.collect_sucess_icon);
				evaluationFragment.setMyCollected(true);
			}

		} else {
			collect_icon_imageView.setImageResource(R.drawable.collect_icon);

			if (appointDetailFragement != null) {
				appointDetailFragement.getCollect_icon_imageView().setImageResource(R.drawable.collect_icon);
				appointDetailFragement.setMyCollected(false);
			}
			if (evaluationFragment != null) {
				evaluationFragment.getCollect_icon_imageView().setImageResource(R.drawable.collect_icon);
				evaluationFragment.setMyCollected(false);
			}
		}
	}
	
	/**
	 * 保存收藏
	 */
	private void saveCollect() {
		((BaseFragmentActivity) getActivity()).showDialog(false);
		// The progress dialog opened above is closed by the favourite branch of onResponse or by
		// onErrorResponse.
		SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
		saveCollectRequestVo.userId = Utils.getValue(getActivity(), "myUserId");
		saveCollectRequestVo.expertId = expertId;
		// Giving plain ResponseVo as the reply class sends the reply to onResponse's last branch.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this, ResponseVo.class);
		String postMap = URL_U.assemURLPostData(getActivity(), saveCollectRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.SAVECOLLECT, postMap);
	}

	/**
	 * Same accessors this fragment calls on its siblings in setCollectImageIcon; setMyCollected
	 * changes only the flag and leaves the icon as it is.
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
