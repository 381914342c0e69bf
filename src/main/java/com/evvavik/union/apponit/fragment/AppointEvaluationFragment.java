/*
 * Shows the customer appraisals for one expert in a pull-to-refresh list and offers booking, chat
 * and collect actions for that expert. On view creation it posts two requests, one for the
 * expert's contact details and one for the first appraisal page. Every reply arrives at
 * onResponse, which tells the kinds apart by response class. Refresh and load-more change the
 * paging fields before posting again, and the appraisal reply reads isLoadMore to decide whether
 * to replace or append rows. Collect state is mirrored into the sibling detail and service
 * fragments held by the host activity.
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
import com.evvavik.union.adapter.AppointEvaluationFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.CustomerAppraiseRequestVo;
import com.evvavik.union.net.request.SaveCollectRequestVo;
import com.evvavik.union.net.response.AppraiseInfosResponse;
import com.evvavik.union.net.response.AppraiseInfosResponseData;
import com.evvavik.union.net.response.AppraiseInfosResponseVo;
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

public class AppointEvaluationFragment extends BaseFragment implements View.OnClickListener,ResponseListener{
	
	private String expertId;
	private PullToRefreshView scrollView;
	private NoFadingListView listview;
	private AppointEvaluationFragmentAdapter evaluationAdapter;
	private View emptyView;
	private TextView emptytextview;
	private LinearLayout chat_linearlayout;
	private ImageView collect_icon_imageView;
	/**
	 * Flipped on each successful collect reply; sibling fragments also write it through
	 * setMyCollected.
	 */
	private boolean isMyCollected = false;
	
	/**专家手机号码**/
	private String expertMobile,userNickName,userImgUrl;
	
	/**
	 * Read by the appraisal reply: true appends the page to the adapter, false replaces all rows.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set only from the page info of a successful appraisal reply, so load-more does nothing until
	 * a first page has arrived.
	 */
	private boolean isAllowLoadMore = false;
	
	/**
	 * Starts at 1 and is reset to 1 on each refresh.
	 */
	private int startIndex = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		expertId = getArguments().getString("expertId");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView  = inflater.inflate(R.layout.appoint_fragment_service, container, false);
		initView(contentView);
		initData();
		// First page, eight rows, the same size load-more asks for later.
		initEvaListData(startIndex, 8);
		return contentView;
	}
	
	private void initView(View contentView){
		scrollView = (PullToRefreshView) contentView.findViewById(R.id.pullscrollView);
		scrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Eight rows is used before any page has arrived; afterwards the count comes from
				// refreshPageCount using the rows now shown.
				int pageCount = 8;
				if(evaluationAdapter!=null){
					pageCount = refreshPageCount(evaluationAdapter.getCount());
				}
				// Clearing this makes the reply replace the list instead of appending to it.
				isLoadMore = false;
				startIndex = 1;
				initEvaListData(startIndex, pageCount);
			}
		});
		
		scrollView.setOnLoadMoreListener(new PullToRefreshView.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				if(isAllowLoadMore){
					isLoadMore = true;
					// startIndex counts pages, not rows.
					startIndex = nextPage(evaluationAdapter.getCount());
					initEvaListData(startIndex, 8);
				}else{
					// No request goes out here, and only a reply or an error ends the spinner, so
					// it is stopped at once.
					scrollView.onLoadMoreComplete();
				}
			}
		});
		
		contentView.findViewById(R.id.nowappointtext).setOnClickListener(this);
		listview = (NoFadingListView) contentView.findViewById(R.id.listview);
		// A view built again for a fragment that lives on shows the adapter it already has.
		listview.setAdapter(evaluationAdapter);
		
		listview.setSelector(android.R.color.transparent);
		listview.setDividerHeight(0);
		listview.setDivider(null);
		
		emptyView = contentView.findViewById(R.id.emptylinearlayout);
		emptytextview=(TextView) contentView.findViewById(R.id.emptytextview);
		
		collect_icon_imageView = (ImageView) contentView.findViewById(R.id.collect_icon_imageView);
		
		chat_linearlayout = (LinearLayout) contentView.findViewById(R.id.chat_linearlayout);
		chat_linearlayout.setOnClickListener(this);
		
		contentView.findViewById(R.id.collect_linearlayout).setOnClickListener(this);
	}
	
	/**
	 * expertId is read from the arguments again here, so the request uses the value passed in; an
	 * empty or null id sends nothing.
	 */
	private void initData(){
		((BaseFragmentActivity)getActivity()).showDialog(true);
		expertId = getArguments().getString("expertId");
		if(!TextUtils.isEmpty(expertId)){
			SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
			saveCollectRequestVo.userId = Utils.getValue(getActivity(), "myUserId");
			saveCollectRequestVo.expertId  = expertId;
			String data = URL_U.assemURLPostData(getActivity(), saveCollectRequestVo);
			// ExpertInfoDataResponseVo here matches the first branch of onResponse, which fills
			// the chat fields.
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this,ExpertInfoDataResponseVo.class);
			mUpdateResponseImpl.startNetPost(Constants.GETEXPERTINFODESC,data);
		}
	}
	
	private void setEmptyOrErrorView(String message){
		// The empty view is shown only while there are no rows; once rows exist, a failed or empty
		// reply leaves the list visible.
		if(evaluationAdapter==null||evaluationAdapter.getCount()==0){
			emptytextview.setText(message);
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nowappointtext:
			String myUserId = Utils.getValue(getActivity(), "myUserId");
			// Booking yourself is refused when the expert id equals the stored user id.
			if(String_U.equal(expertId, myUserId)){
				Toast_U.showToast(getActivity(), "不可约见自己");
				return ;
			}
			// The cast requires the host to be AppointDetailActivity, or a ClassCastException is
			// thrown.
			final ArrayList<ServicesInfos> servicesInfosList = ((AppointDetailActivity)getActivity()).getServicesInfosList(); 
			if(servicesInfosList!=null&&servicesInfosList.size()>0){
				// The tapped position indexes the same list the popup was built from, and that
				// ServicesInfos goes to the booking screen with expertId.
				PopupWindowsView dialogPopwindow = Dialog_U.getDataListDialog(getActivity(), servicesInfosList,new Dialog_U.ListItemInterface() {
							@Override
							public void onItemClick(int position) {
								ServicesInfos serviceInfos = servicesInfosList.get(position);
							
							Intent intent = new Intent(getActivity(),AppotionBigCowActivity.class);
							intent.putExtra("expertId", expertId);
							intent.putExtra("selectServiceInfos", serviceInfos);
							
							((BaseFragmentActivity)getActivity()).startActivity(intent);
							}
				});
				dialogPopwindow.show();
			}else{
				// A null or empty service list gives a message dialog instead of a popup.
				MyDialog myDialog = Dialog_U.showMessageDialog(getActivity(), "大牛提示", "该专家暂未提供任何服务");
				myDialog.show();
			}
			break;
		case R.id.chat_linearlayout:
			// Name, mobile and image come from the expert info reply; until it succeeds these
			// extras are null.
			Intent intent = new Intent(getActivity(),ChatActivity.class);
			intent.putExtra("NAME", userNickName);
			intent.putExtra("TYPE", 1);
			intent.putExtra("User_ID", expertMobile);
			intent.putExtra("userImgUrl", userImgUrl);
			getActivity().startActivity(intent);
			break;
		case R.id.collect_linearlayout:
			saveCollect();
			break;
		}
		
	}
	
	private void setCollectImageIcon(){
		ArrayList<Fragment> fragments = ((AppointDetailActivity)getActivity()).getFragments();
		AppointDetialFragment appointDetailFragement = null;
		AppointServiceFragment appointServiceFragment = null;
		
		// The siblings are looked up only when the activity holds exactly three fragments, with
		// detail at index 0 and service at index 1; otherwise only this fragment's icon changes.
		if(fragments!=null&&fragments.size()==3){
			appointDetailFragement = (AppointDetialFragment) fragments.get(0);
			appointServiceFragment = (AppointServiceFragment) fragments.get(1);
		}
		
		if(isMyCollected){
			collect_icon_imageView.setImageResource(R.drawable.collect_sucess_icon);
			if(appointDetailFragement!=null){
				appointDetailFragement.getCollect_icon_imageView().setImageResource(R.drawable.collect_sucess_icon);
				appointDetailFragement.setMyCollected(true);
			}
			if(appointServiceFragment!=null){
				appointServiceFragment.getCollect_icon_imageView().setImageResource(R.drawable.collect_sucess_icon);
				appointServiceFragment.setMyCollected(true);
			}
		}else{
			collect_icon_imageView.setImageResource(R.drawable.collect_icon);
			if(appointDetailFragement!=null){
				appointDetailFragement.getCollect_icon_imageView().setImageResource(R.drawable.collect_icon);
				appointDetailFragement.setMyCollected(false);
			}
			if(appointServiceFragment!=null){
				appointServiceFragment.getCollect_icon_imageView().setImageResource(R.drawable.collect_icon);
				appointServiceFragment.setMyCollected(false);
			}
			
		}
		
	}
	
	private void saveCollect(){
		((BaseFragmentActivity)getActivity()).showDialog(false);
		// Carries the same user and expert ids as the info request in initData.
		SaveCollectRequestVo saveCollectRequestVo = new SaveCollectRequestVo();
		saveCollectRequestVo.userId = Utils.getValue(getActivity(), "myUserId");
		saveCollectRequestVo.expertId  = expertId;
		// Plain ResponseVo matches neither typed branch of onResponse, so the reply lands in the
		// final branch.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this,ResponseVo.class);
		String postMap = URL_U.assemURLPostData(getActivity(), saveCollectRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.SAVECOLLECT,postMap);
	}
	
	private void initEvaListData(int startCountIndex,int pageCount){
		CustomerAppraiseRequestVo customerAppraiseRequestVo = new CustomerAppraiseRequestVo();
		customerAppraiseRequestVo.expertUserId = expertId;
		// Together with expertUserId these fields select one page of the expert's appraisals.
		customerAppraiseRequestVo.startCount = startCountIndex;
		customerAppraiseRequestVo.pagePerCount  = pageCount;
		String data = URL_U.assemURLPostData(getActivity(), customerAppraiseRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this,AppraiseInfosResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.CUSTOMERAPPRAISELIST,data);
	}

	/**
	 * One handler serves all three posts this fragment makes: expert info, appraisal pages, and
	 * the collect toggle (anything else falls to the last branch). Both refresh and load-more
	 * indicators are stopped by an appraisal page reply only, so a reply to either gesture ends
	 * its spinner and no other reply ends it early.
	 */
	@Override
	public void onResponse(ResponseVo responseVo) {
		if(responseVo instanceof ExpertInfoDataResponseVo){
			// Only code 00000 copies the details; any other code leaves the previous values, null
			// on first load.
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				ExpertInfoDataResponseVo expertInfoDataResponseVo = (ExpertInfoDataResponseVo) responseVo;
				ExpertInfoDataResponseData expertInfodata = expertInfoDataResponseVo.getData();
				if(expertInfodata!=null){
					ExpertInfos expertInfos = expertInfodata.getExpertInfoData();
					userNickName  = expertInfos.getUserName();
					expertMobile = expertInfos.getExpertMobile();
					userImgUrl = expertInfos.getUserImage();
				}
			}
		}else
		if(responseVo instanceof AppraiseInfosResponseVo){
			scrollView.onRefreshComplete();
			scrollView.onLoadMoreComplete();
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				AppraiseInfosResponseVo appraiseInfosResponseVo = (AppraiseInfosResponseVo) responseVo;
				AppraiseInfosResponseData appraiseInfosData = appraiseInfosResponseVo.getData();
				// A null data block becomes an empty list, so a successful empty reply still
				// clears the rows and shows the empty view.
				if(appraiseInfosData==null){
					appraiseInfosData = new AppraiseInfosResponseData();
					appraiseInfosData.setAppraiseInfos(new ArrayList<AppraiseInfosResponse>());
				}
				
				PageInfo pageInfo = appraiseInfosData.getPage();
				// Load-more stays on while the next page exists: nextPage 2 with totalPage 3
				// allows it, nextPage 4 with totalPage 3 stops it, and missing page info stops it.
				if(pageInfo!=null&&pageInfo.getNextPage()<=pageInfo.getTotalPage()){
					isAllowLoadMore = true;
				}else{
					isAllowLoadMore = false;
				}
				
				ArrayList<AppraiseInfosResponse> appraiseInfos = appraiseInfosData.getAppraiseInfos();
				if(appraiseInfos==null){
					appraiseInfos =new ArrayList<AppraiseInfosResponse>();
				}
				// The first successful page creates and attaches the adapter; later pages either
				// append or replace depending on isLoadMore.
				if(evaluationAdapter==null){
					evaluationAdapter = new AppointEvaluationFragmentAdapter(getActivity(), appraiseInfos);
					listview.setAdapter(evaluationAdapter);
				}else{
					if(isLoadMore){
						evaluationAdapter.updateAddData(appraiseInfos);
					}else{
						evaluationAdapter.updateAdapterData(appraiseInfos);
					}
				}
				setEmptyOrErrorView("这里还没有评价哦!");
			}else{
				// This text only appears when no rows are shown yet.
				setEmptyOrErrorView("加载失败，下拉刷新下试试!");
			}
		}else{
			((BaseFragmentActivity)getActivity()).dismissDialog();
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				 Toast_U.showToast(getActivity(), responseVo.getRetInfo());
				 // Toggles the local flag, false becoming true and true becoming false, then
				 // pushes it to every icon.
				 isMyCollected = !isMyCollected?true:false;
				 setCollectImageIcon();
			}
		}
	
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// Network errors end both spinners and the dialog but leave rows, empty view and paging
		// fields unchanged.
		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
	    ((BaseFragmentActivity)getActivity()).dismissDialog();
	}


	/**
	 * Read by sibling fragments so they can set this fragment's icon when they toggle collect.
	 */
	public ImageView getCollect_icon_imageView() {
		return collect_icon_imageView;
	}

	public boolean isMyCollected() {
		return isMyCollected;
	}

	/**
	 * Sets only the flag; the caller is expected to update the icon, as setCollectImageIcon does
	 * for the siblings.
	 */
	public void setMyCollected(boolean isMyCollected) {
		this.isMyCollected = isMyCollected;
	}

}
