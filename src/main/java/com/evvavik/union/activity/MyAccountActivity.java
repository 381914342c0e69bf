/*
 * Loads the signed-in user's transaction list and shows total outlay and income above a list
 * grouped by month with a pinned section header. The user id saved at login is posted to the
 * server, and onResponse fills the views on the success code. When there are no rows, a message
 * view replaces the list. A failure code turns that view into a retry button.
 */
package com.evvavik.union.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.adapter.MyAccountAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.MyAccountRequestVo;
import com.evvavik.union.net.response.MyAccountInfoResponse;
import com.evvavik.union.net.response.MyAccountInfoResponseData;
import com.evvavik.union.net.response.MyAccountInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


	private PinnedHeaderListView headerListView;
	private MyAccountAdapter myAccountAdapter;
	private TextView outlayTextView;
	private TextView incomeTextView;
	private View emptyView;
	private TextView emptytextview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_layout);
		initView();
		initData();
	}

	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_title)).setText("我的账户");
		headerListView = (PinnedHeaderListView) findViewById(R.id.myaccount_listview);
		outlayTextView = (TextView) findViewById(R.id.outlayTextView);
		incomeTextView = (TextView) findViewById(R.id.incomeTextView);
		emptyView = findViewById(R.id.emptylinearlayout);
		emptytextview = (TextView) findViewById(R.id.emptytextview);
	}

	private void initData() {
		showDialog(true);
		
		MyAccountRequestVo myAccountRequestVo = new MyAccountRequestVo();
		// Reads the id stored under "myUserId" by the login screen.
		myAccountRequestVo.userId = Utils.getValue(this, "myUserId");
		String data = URL_U.assemURLPostData(this, myAccountRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				this, this, MyAccountInfoResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.GETACCDEALLIST, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	private void updateMyAccountView(MyAccountInfoResponseData myAccountInfoData) {
		// Outlay is shown with a leading minus and income with a leading plus, whatever the sign
		// of the values.
		outlayTextView.setText("-" + String.valueOf(myAccountInfoData.getOutlay()));
		incomeTextView.setText("+" + String.valueOf(myAccountInfoData.getIncome()));
		ArrayList<MyAccountInfoResponse> accounts = myAccountInfoData.getAccounts();
		if (accounts != null) {
			ArrayList<MyAccountInfoResponse> accountsAll = new ArrayList<MyAccountInfoResponse>();
			for (MyAccountInfoResponse myAccountInfo : accounts) {
				String dealTime = myAccountInfo.getDealTime();
				String dealMonthStr = "";
				// Month part of the deal time is used as the section key
				if (!TextUtils.isEmpty(dealTime)) {
					// Characters at indices 5 and 6, so a time formatted as yyyy-MM-dd... yields
					// its two MM digits. A non-empty value shorter than seven characters makes
					// substring throw StringIndexOutOfBoundsException.
					dealMonthStr = dealTime.substring(5, 7);
				}
				myAccountInfo.setSortLetters(dealMonthStr);
				accountsAll.add(myAccountInfo);
			}
			// The first successful response builds the pinned header and adapter. Later ones, such
			// as after a retry, only replace the adapter's data.
			if (myAccountAdapter == null) {
				View headerView = getLayoutInflater().inflate(R.layout.listview_item_header, headerListView, false);
				headerListView.setPinnedHeader(headerView);
				myAccountAdapter = new MyAccountAdapter(this, accountsAll);
				myAccountAdapter.setSoftOnClickListener(new MyAccountAdapter.SortOnClickListener() {

					@Override
					public void onClick(View v, int tag) {
						
					}
				});
				headerListView.setAdapter(myAccountAdapter);
				// The adapter also receives the list's scroll events.
				headerListView.setOnScrollListener(myAccountAdapter);
			} else {
				myAccountAdapter.updateListView(accountsAll);
			}
			
		}
	}
	
	private void setEmptyOrErrorView(String emptyst) {
		// Shows the message when there is no adapter yet or it has no rows, so the same call
		// covers both empty data and a failed first load.
		if (myAccountAdapter == null || myAccountAdapter.getCount() == 0) {
			emptytextview.setText(emptyst);
			emptyView.setVisibility(View.VISIBLE);
			headerListView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			headerListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		if (responseVo instanceof MyAccountInfoResponseVo) {
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				MyAccountInfoResponseVo myAccountInfoResponseVo = (MyAccountInfoResponseVo) responseVo;
				MyAccountInfoResponseData myAccountInfoData = myAccountInfoResponseVo.getData();
				if (myAccountInfoData != null) {
					updateMyAccountView(myAccountInfoData);
				}
				// Called after the update, so the row count checked inside reflects the new data.
				setEmptyOrErrorView("您还没有账单记录哦，快快去悬赏接单吧!");
			} else {
				setEmptyOrErrorView("加载失败了，点击页面刷新下试试!");
				// The retry listener only matters while the empty view is visible, which happens
				// only when no rows are loaded.
				emptyView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						initData();
					}
				});
			}
			
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// Network errors only close the dialog; the empty view and list keep their previous state.
		dismissDialog();
	}
}
