/*
 * Lists the signed-in user's expert orders for one status, taken from the fragment arguments, and
 * reloads them on request. After the view is built, a POST with the user id and status is sent.
 * onResponse closes the progress dialog, then either builds the adapter or replaces all its rows,
 * with no paging. A receiver registered in onCreate and removed in onDestroy reloads the list
 * whenever the "refreshBigCowOrder" action is broadcast, and tapping the empty view after a
 * refusal reloads it as well.
 */
package com.evvavik.union.apponit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.adapter.MyBigCowFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.MyExpertOrdersRequestVo;
import com.evvavik.union.net.response.MyExpertOrdersResponse;
import com.evvavik.union.net.response.MyExpertOrdersResponseData;
import com.evvavik.union.net.response.MyExpertOrdersResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

public class MyBigCowFragment extends BaseFragment implements ResponseListener {

	private NoFadingListView listview;
	private MyBigCowFragmentAdapter myBigCowAdapter;
	private View emptyView;
	private TextView emptytextview;
	/**
	 * Order status from the arguments; sent with each request, and given to the adapter together
	 * with statusStr only when the adapter is first built.
	 */
	private int status;
	private String statusStr;
	
	/**
	 * Lives from onCreate to onDestroy, across any view rebuilds in between; unregistering needs
	 * this same instance.
	 */
	private BroadcastReceiver refreshReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRegister();
	}

	/**
	 * 初始化刷新列表的监听广播
	 */
	private void initRegister() {
		// Only broadcasts with exactly this action reload the list.
		IntentFilter intentFilter = new IntentFilter("refreshBigCowOrder");
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				initData();
			}
		};
		// Registered on the activity, so onDestroy has to unregister it from the activity too.
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mybigcow_fragment_list, container, false);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		listview = (NoFadingListView) view.findViewById(R.id.listview);
		// A view built again for a fragment that lives on shows the adapter it already has.
		listview.setAdapter(myBigCowAdapter);
		emptyView = view.findViewById(R.id.emptylinearlayout);
		emptytextview = (TextView) view.findViewById(R.id.emptytextview);
	}
	
	private void initData() {
		((BaseFragmentActivity) getActivity()).showDialog(true);
		// Each load opens the progress dialog, which onResponse closes on any reply, including the
		// empty reply that onErrorResponse passes in.
		String userId = Utils.getValue(getActivity(), "myUserId");
		// Status and label are read again on every load, so every reload asks for the same status.
		status = this.getArguments().getInt("status");
		statusStr = this.getArguments().getString("statusStr");
		MyExpertOrdersRequestVo myExpertOrderRequestVo = new MyExpertOrdersRequestVo();
		myExpertOrderRequestVo.userId = userId;
		myExpertOrderRequestVo.status = status;
		String data = URL_U.assemURLPostData(getActivity(), myExpertOrderRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), this, MyExpertOrdersResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.MYEXPERTORDERS,data);
	}
	
	@Override
	public void onResponse(ResponseVo responseVo) {
		((BaseFragmentActivity)getActivity()).dismissDialog();
		// Only orders replies are handled; any other type just closes the dialog.
		if (responseVo instanceof MyExpertOrdersResponseVo) {// 我的大牛订单
			MyExpertOrdersResponseVo myExpertOrdersResponseVo = (MyExpertOrdersResponseVo) responseVo;
			if (String_U.equal(myExpertOrdersResponseVo.getRetCode(), "00000")) {
				MyExpertOrdersResponseData myExpertOrderResponseData = myExpertOrdersResponseVo.getData();
				// A success with no data or no list counts as empty, so the adapter is still built
				// and the empty text is shown.
				if (myExpertOrderResponseData == null) {// 初始化
					myExpertOrderResponseData = new MyExpertOrdersResponseData();
					myExpertOrderResponseData.setOrderList(new ArrayList<MyExpertOrdersResponse>());
				}
				ArrayList<MyExpertOrdersResponse> orderList = myExpertOrderResponseData.getOrderList();
				if (orderList == null){
					orderList = new ArrayList<MyExpertOrdersResponse>();
				}
				// The first successful reply builds the adapter with its status fixed; later
				// replies replace all rows.
				if (myBigCowAdapter == null){
					myBigCowAdapter = new MyBigCowFragmentAdapter(getActivity(), orderList,status, statusStr);
					listview.setAdapter(myBigCowAdapter);
				} else {
					myBigCowAdapter.updateAdapterData(orderList);
				}
				setEmptyOrErrorView("这里还没有订单哦!");// load page is empty
			} else {
				setEmptyOrErrorView("加载失败了，点击页面刷新下试试!");// load data is error
				emptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						initData();
					}
				});
			}
		}
	
	}
	
	/**
	 * set empty
	 */
	private void setEmptyOrErrorView(String message) {
		// The message appears only when there are no rows; after a refused reload with rows
		// already shown, the old rows stay visible and no error text appears.
		if (myBigCowAdapter == null || myBigCowAdapter.getCount() == 0) {
			emptytextview.setText(message);
			emptyView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A failed request is shown like a refused one: an orders reply without the success code
		// takes onResponse's branch with the retry text and the click that reloads.
		onResponse(new MyExpertOrdersResponseVo());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}

}
