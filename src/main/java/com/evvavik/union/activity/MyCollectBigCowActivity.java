/*
 * Lists the experts the signed-in user has collected and opens an expert's detail screen on tap. A
 * single POST asks for up to 100 entries for the user id saved at login. The reply fills a list
 * adapter, and the list is swapped for an empty-state message when no rows come back.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.adapter.MyCollectBigCowAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.OfferTaskRequestVo;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.net.response.ExpertInfosResponseData;
import com.evvavik.union.net.response.ExpertsInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

public class MyCollectBigCowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener {

	private ImageView img_back;
	private TextView txt_title;
	private NoFadingListView listview;
	private MyCollectBigCowAdapter dataAdapter;
	private View emptyView;
	private TextView emptytextview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectbigcow);

		initView();
		initData();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我收藏的专家");
		listview = (NoFadingListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		emptyView = findViewById(R.id.emptylinearlayout);
		emptytextview = (TextView) findViewById(R.id.emptytextview);

	}

	private void initData() {
		showDialog(true);
		
		OfferTaskRequestVo offerTaskRequestVo = new OfferTaskRequestVo();
        String userId = Utils.getValue(this, "myUserId");
        offerTaskRequestVo.userId = userId;
        // Asks for one page from position 1 holding up to 100 entries; no other page is ever
        // requested.
        offerTaskRequestVo.startCount = 1;
        offerTaskRequestVo.pagePerCount = 100;
		String data = URL_U.assemURLPostData(this,offerTaskRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				this, this, ExpertsInfoResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.GETMYCOLLECTS, data);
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

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		if (responseVo instanceof ExpertsInfoResponseVo) {
			if (String_U.equal(responseVo.getRetCode() , "00000")) {
				 ExpertsInfoResponseVo expertsInfoResponseVo = (ExpertsInfoResponseVo) responseVo;
				 ExpertInfosResponseData expertInfoResponseData  = expertsInfoResponseVo.getData();
				// A null data object or a null list is replaced by an empty list, so the adapter
				// always gets a list and the empty-state check below still runs.
				if (expertInfoResponseData == null) {
					expertInfoResponseData = new ExpertInfosResponseData();
					expertInfoResponseData.setExpertInfos(new ArrayList<ExpertInfosResponse>());
				}
				ArrayList<ExpertInfosResponse> expertInfos = expertInfoResponseData.getExpertInfos();
				if (expertInfos == null) {
					expertInfos = new ArrayList<ExpertInfosResponse>();
				}
				// The adapter is created on the first successful response and only updated after
				// that.
				if (dataAdapter == null) {
					 dataAdapter = new MyCollectBigCowAdapter(this, expertInfos);
					listview.setAdapter(dataAdapter);
				} else {
					 dataAdapter.updateAdapterData(expertInfos);
				}
				// Counts rows after the update, so the empty message appears for a success reply
				// with no collected experts.
				if (dataAdapter.getCount() == 0) {
					emptytextview.setText("这里还没有收藏的专家哦");
					emptyView.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// Errors, and success-less codes in onResponse, only close the dialog and leave the list
		// as it was.
		dismissDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The tapped row's expert id is sent to AppointDetailActivity under the "expertId" extra;
		 // a null item opens nothing.
		 ExpertInfosResponse  expertInfoResponse = dataAdapter.getItem(position);
		 if (expertInfoResponse != null) {
			 String expertId = expertInfoResponse.getExpertId();
			 Intent intent = new Intent(this, AppointDetailActivity.class);
			 intent.putExtra("expertId", expertId);
			 startActivity(intent);
		 }
	}
}
