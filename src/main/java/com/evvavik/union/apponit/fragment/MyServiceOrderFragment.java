/*
 * Loads the signed-in user's service orders for the status given in the fragment arguments, shows
 * them in a list, and lets a row button confirm an order. initData posts the list request.
 * onResponse tells the list reply from the confirm reply by its type, then builds or refreshes the
 * adapter and switches between the list and the empty or error view. A successful confirm sends a
 * "refreshServiceOrder" broadcast, which the receiver registered in onCreate catches to run
 * initData again, and onDestroy unregisters that receiver.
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
import com.evvavik.union.adapter.MyServiceOrderFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ConfirmOrderRequestVo;
import com.evvavik.union.net.request.MyExpertOrdersRequestVo;
import com.evvavik.union.net.response.MyExpertOrdersResponse;
import com.evvavik.union.net.response.MyExpertOrdersResponseData;
import com.evvavik.union.net.response.MyExpertOrdersResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

public class MyServiceOrderFragment extends BaseFragment implements ResponseListener {

	private NoFadingListView listview;
	private View emptyView;
	private TextView emptytextview;

	private MyServiceOrderFragmentAdapter myServiceAdapter;
	/**
	 * Read from the arguments on every initData, but handed to the adapter only when it is first
	 * created.
	 */
	private int status;
	private String statusStr;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver refreshReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRegister();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.mybigcow_fragment_list,
				container, false);

		// initView runs before initData so the list and empty views that onResponse writes to are
		// already found when a reply comes back.
		initView(contentView);
		initData();

		return contentView;
	}

	private void initData() {
		((BaseFragmentActivity) getActivity()).showDialog(true);
		String userId = Utils.getValue(getActivity(), "myUserId");
		// The arguments must be set; a missing "status" reads as 0 from the Bundle.
		status = getArguments().getInt("status");
		statusStr = getArguments().getString("statusStr");

		MyExpertOrdersRequestVo myExpertOrderRequestVo = new MyExpertOrdersRequestVo();
		myExpertOrderRequestVo.userId = userId;
		myExpertOrderRequestVo.status = status;
		String data = URL_U.assemURLPostData(getActivity(),
				myExpertOrderRequestVo);
		// Replies are parsed into MyExpertOrdersResponseVo, which is the type onResponse checks to
		// pick the list branch.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, MyExpertOrdersResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.MYSERVICEORDERS, data);
	}

	private void initRegister() {
		IntentFilter intentFilter = new IntentFilter("refreshServiceOrder");
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				initData();
			}

		};

		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	private void confirmServiceOrder(MyExpertOrdersResponse myExpertOrderResponse) {
		((BaseFragmentActivity) getActivity()).showDialog(false);
		ConfirmOrderRequestVo confirmOrderRequestVo = new ConfirmOrderRequestVo();
		confirmOrderRequestVo.userId = Utils.getValue(getActivity(), "myUserId");
		confirmOrderRequestVo.orderNo = myExpertOrderResponse.getOrderNo();
		// The order number and its system version are both copied from the row the button belongs
		// to.
		confirmOrderRequestVo.sysVersion = myExpertOrderResponse.getSysVersion();
		String data = URL_U.assemURLPostData(getActivity(), confirmOrderRequestVo);
		// Parsed as a plain ResponseVo, so the reply falls into onResponse's final else branch.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, ResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.CONFIRMORDER, data);
	}

	private void initView(View contentView) {
		listview = (NoFadingListView) contentView.findViewById(R.id.listview);
		// A view built again for a fragment that lives on shows the adapter it already has.
		listview.setAdapter(myServiceAdapter);
		emptyView = contentView.findViewById(R.id.emptylinearlayout);
		emptytextview = (TextView) contentView
				.findViewById(R.id.emptytextview);
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		((BaseFragmentActivity) getActivity()).dismissDialog();
		if (responseVo instanceof MyExpertOrdersResponseVo) {
			MyExpertOrdersResponseVo myExpertOrdersResponseVo = (MyExpertOrdersResponseVo) responseVo;
			// "00000" is the success code checked for both the list and the confirm reply.
			if (String_U.equal(myExpertOrdersResponseVo.getRetCode(), "00000")) {
				MyExpertOrdersResponseData myExpertOrderResponseData = myExpertOrdersResponseVo
						.getData();
				// A null data object or a null list becomes an empty list, so the adapter is still
				// created and the empty text can show.
				if (myExpertOrderResponseData == null) {
					myExpertOrderResponseData = new MyExpertOrdersResponseData();
					myExpertOrderResponseData
							.setOrderList(new ArrayList<MyExpertOrdersResponse>());
				}
				ArrayList<MyExpertOrdersResponse> orderList = myExpertOrderResponseData
						.getOrderList();
				if (orderList == null) {
					orderList = new ArrayList<MyExpertOrdersResponse>();
				}
				// Only the first successful load creates the adapter and wires the button; later
				// loads just swap the rows, so the status and statusStr captured here stay in the
				// adapter.
				if (myServiceAdapter == null) {
					myServiceAdapter = new MyServiceOrderFragmentAdapter(
							getActivity(), orderList, status, statusStr);
					listview.setAdapter(myServiceAdapter);
					myServiceAdapter
							.setBtnInterface(new MyServiceOrderFragmentAdapter.BtnInterface() {
								@Override
								public void btnOnClick(
										int status,
										MyExpertOrdersResponse myExpertOrderResponse) {
									// Only the button reported with status 1 confirms the order;
									// any other value does nothing here.
									if (status == 1) {
										confirmServiceOrder(myExpertOrderResponse);
									}
								}
							});
				} else {
					myServiceAdapter.updateAdapterData(orderList);
				}
				// With at least one row the list is shown and this text is ignored.
				setEmptyOrErrorView("这里还没有订单哦！");
			} else {
				// If rows were already loaded, a failed reload keeps the old list visible and does
				// not show this text; the click listener set below still retries from the empty
				// view.
				setEmptyOrErrorView("加载失败了，点击页面刷新下试试!");
				emptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initData();
					}
				});
			}
		} else {
			// Only a successful confirm triggers the broadcast that reloads the list.
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				getActivity().sendBroadcast(new Intent("refreshServiceOrder"));
			}
		}
	}

	private void setEmptyOrErrorView(String message) {
		// Example: after a failure before any success the adapter is null, so the message shows;
		// with an adapter of 3 rows the list shows instead.
		if (myServiceAdapter == null || myServiceAdapter.getCount() == 0) {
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
		// A failed list or confirm request is told, and then shown like a refused list: an orders
		// reply without the success code takes onResponse's branch with the retry text.
		Toast_U.showToast(getActivity(), responseVo.getRetInfo());
		onResponse(new MyExpertOrdersResponseVo());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshReceiver != null) {
			// getActivity is still available here because super.onDestroy does not detach the
			// fragment.
			getActivity().unregisterReceiver(refreshReceiver);
		}
	}
	
}
