/*
 * Shows a user's expert-service orders, where every row shares one order status given at
 * construction. That status picks the label on the action button, whether the phone button
 * appears, and what tapping the action does. Each row fills its texts and avatar from a
 * MyExpertOrdersResponse and wires buttons that open chat, the dialer, evaluation, payment or the
 * expert's appointment page. Confirming completion under status 2 posts a request through
 * UpdateResponseImpl with this adapter as listener, and onResponse or onErrorResponse then closes
 * the progress dialog opened before the post. That path casts the context to BaseFragmentActivity,
 * so the context must be one.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.activity.AppointDetailActivity;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.activity.EvaluationActivity;
import com.evvavik.union.activity.PayOrderActivity;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ConfirmOrderRequestVo;
import com.evvavik.union.net.response.MyExpertOrdersResponse;
import com.evvavik.union.net.response.SaveOrderDataResponse;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;

import java.util.ArrayList;

public class MyBigCowFragmentAdapter extends BaseAdapter implements
		ResponseListener {
	private Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer mDataTransfer;

	private ArrayList<MyExpertOrdersResponse> mMyExpertOrdersList;
	/**
	 * Shared by all rows and compared against 0, 1, 2 and 3 in getStatusBtn and in the action
	 * click handler; statusStr is shown as is in every row's state label.
	 */
	private int status;
	private String statusStr ;

	public MyBigCowFragmentAdapter(Context context,
			ArrayList<MyExpertOrdersResponse> myExpertOrdersList, int status,String statusStr) {
		this.context = context;
		this.mMyExpertOrdersList = myExpertOrdersList;
		this.status = status;
		this.statusStr = statusStr;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shared loader used by getView to fetch each row's avatar.
		mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}

	@Override
	public int getCount() {
		return this.mMyExpertOrdersList.size();
	}

	@Override
	public MyExpertOrdersResponse getItem(int position) {
		return this.mMyExpertOrdersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row reuses its cached views, so every text, visibility and listener below
		// must be set on each bind, or it keeps the previous order's values.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.fragment_mybigcow_item, parent, false);
			viewHolder.userImageView = (ImageView)convertView.findViewById(R.id.userImageView);
			viewHolder.userNameTextView = (TextView)convertView.findViewById(R.id.userNameTextView);
			viewHolder.expertTextView = (TextView)convertView.findViewById(R.id.expertTextView);
			viewHolder.posTextView = (TextView)convertView.findViewById(R.id.posTextView);
			viewHolder.companyTextView = (TextView)convertView.findViewById(R.id.companyTextView);
			viewHolder.lvmessageTextView = (TextView)convertView.findViewById(R.id.lvmessageTextView);
			viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
			viewHolder.servicepriceTextView = (TextView) convertView.findViewById(R.id.servicepriceTextView);
			viewHolder.ordernumber= (TextView)convertView.findViewById(R.id.ordernumber);
			viewHolder.createtimetext= (TextView)convertView.findViewById(R.id.createtimetext);
			viewHolder.pricebasetext = (TextView)convertView.findViewById(R.id.pricebasetext);
			viewHolder.contentTextView = (TextView)  convertView.findViewById(R.id.contentTextView);
			viewHolder.timetextview = (TextView) convertView.findViewById(R.id.timetextview);
			viewHolder.addresstextivew = (TextView) convertView.findViewById(R.id.addresstextivew);
			viewHolder.chatImageView = (ImageView) convertView.findViewById(R.id.chatImageView);
			viewHolder.telphoneBtn = (TextView) convertView.findViewById(R.id.telphoneBtn);
			viewHolder.btntextview = (TextView) convertView.findViewById(R.id.btntextview);
			viewHolder.evaluationBtn = (TextView) convertView.findViewById(R.id.evaluationBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MyExpertOrdersResponse myExpertOrderResponse = getItem(position);
		if (myExpertOrderResponse != null) {
			// Loads the avatar into the row, with touxiang_default as the fallback drawable.
			mDataTransfer.requestImage(viewHolder.userImageView, myExpertOrderResponse.getUserImage(), R.drawable.touxiang_default);
			viewHolder.userNameTextView.setText(myExpertOrderResponse.getExpertName());
			viewHolder.expertTextView.setText(myExpertOrderResponse.getExpertLever());
			viewHolder.posTextView.setText(myExpertOrderResponse.getPosition());
			viewHolder.companyTextView.setText(myExpertOrderResponse.getCompany());
			viewHolder.lvmessageTextView.setText(myExpertOrderResponse.getExperience()+"经验值 "+myExpertOrderResponse.getWorkYears()+"年工作经验");
			// The order amount appears twice, in the price line and in the base price line, both
			// suffixed with 元/次.
			viewHolder.servicepriceTextView.setText(myExpertOrderResponse.getOrderAmount()+"元/次");
			viewHolder.ordernumber.setText(myExpertOrderResponse.getOrderNo());
			viewHolder.createtimetext.setText(myExpertOrderResponse.getOrderTime());
			viewHolder.pricebasetext.setText(myExpertOrderResponse.getOrderAmount()+"元/次");
			viewHolder.contentTextView.setText(myExpertOrderResponse.getServiceTitle());
			viewHolder.timetextview.setText(myExpertOrderResponse.getExpectTime());
			viewHolder.addresstextivew.setText(myExpertOrderResponse.getExpectPlace());
			viewHolder.stateTextView.setText(statusStr);
			/*
			 * 聊天
			 */
			viewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the chat screen keyed by the expert's mobile number as User_ID, with
					// TYPE 1, the display name and the avatar URL.
					Intent intent = new Intent(context, ChatActivity.class);
					String mobileNumber  = myExpertOrderResponse.getMobileNumber();
					intent.putExtra("NAME", myExpertOrderResponse.getExpertName());
					intent.putExtra("TYPE", 1);
					intent.putExtra("User_ID",mobileNumber);
					intent.putExtra("userImgUrl", myExpertOrderResponse.getUserImage());
					context.startActivity(intent);
				}
			});
			
			/*
			 * 拨打电话
			 */
			viewHolder.telphoneBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialer opens with the number filled in; a direct call would need the CALL_PHONE
					// permission granted at runtime, which the app never asks for.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+myExpertOrderResponse.getMobileNumber()));
					context.startActivity(intent);
				}
			});

			// The phone button is hidden only for status 0; its listener is attached either way.
			if(status == 0){
				viewHolder.telphoneBtn.setVisibility(View.GONE);
			}else{
				viewHolder.telphoneBtn.setVisibility(View.VISIBLE);
			}
			
			/*
			 * 评价
			 */
			if(String_U.equal("3", myExpertOrderResponse.getStatus())){
				// Evaluation depends on the row's own status string rather than the list-wide
				// status: only "3" shows the button.
				viewHolder.evaluationBtn.setVisibility(View.VISIBLE);
				viewHolder.evaluationBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,EvaluationActivity.class);
						intent.putExtra("expertId",myExpertOrderResponse.getExpertId());
						intent.putExtra("orderNo", myExpertOrderResponse.getOrderNo());
						context.startActivity(intent);
					}
				});
			}else{
				viewHolder.evaluationBtn.setVisibility(View.GONE);
			}
			
			/*
			 * 按订单状态显示操作按钮
			 */
			String statusBtn = getStatusBtn();
			// Status 1 and unknown statuses map to an empty label, which hides the action button.
			if(TextUtils.isEmpty(statusBtn)){
				viewHolder.btntextview.setVisibility(View.GONE);
			}else{
				viewHolder.btntextview.setVisibility(View.VISIBLE);
				viewHolder.btntextview.setText(statusBtn);
				viewHolder.btntextview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The branch here must match the label getStatusBtn gives for the same
						// status; status 1 never reaches it because its button is hidden.
						switch (status) {
						case 0:
							// Payment receives only the order number and amount, wrapped in a
							// SaveOrderDataResponse extra named saveOrderData.
							SaveOrderDataResponse saveOrderDataResponse = new SaveOrderDataResponse();
							saveOrderDataResponse.setOrderNo(myExpertOrderResponse.getOrderNo());
							saveOrderDataResponse.setPayAmount(myExpertOrderResponse.getOrderAmount());
							Intent intent = new Intent(context, PayOrderActivity.class);
						    intent.putExtra("saveOrderData", saveOrderDataResponse);
						    context.startActivity(intent);
							break;
						case 2:
							((BaseFragmentActivity)context).showDialog(false);
							ConfirmOrderRequestVo confirmOrderRequestVo = new ConfirmOrderRequestVo();
							confirmOrderRequestVo.userId = Utils.getValue(context,"myUserId");
							confirmOrderRequestVo.orderNo = myExpertOrderResponse.getOrderNo();
							confirmOrderRequestVo.sysVersion = myExpertOrderResponse.getSysVersion();
							
							String data = URL_U.assemURLPostData(context, confirmOrderRequestVo);
							UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(context, MyBigCowFragmentAdapter.this, ResponseVo.class);
							mUpdateResponseImpl.startNetPost(Constants.FINISHORDER, data);
							break;
						case 3:
							// Offers booking the same expert again by opening the appointment
							// detail page with the expertId.
							Intent appointdetailintent = new Intent(context, AppointDetailActivity.class);
							appointdetailintent.putExtra("expertId", myExpertOrderResponse.getExpertId());
							context.startActivity(appointdetailintent);
							break;
						default:
							break;
						}
					}
				});
			}
			
		}

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws; the status stays the one passed at construction.
	 */
	public void updateAdapterData(ArrayList<MyExpertOrdersResponse> myExpertOrdersList) {
		this.mMyExpertOrdersList = myExpertOrdersList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView btntextview;
		public TextView createtimetext;
		public TextView pricebasetext;
		public TextView contentTextView;
		public TextView timetextview;
		public TextView addresstextivew;
		public ImageView userImageView;
	    public TextView userNameTextView;
	    public TextView expertTextView;
	    public TextView posTextView;
	    public TextView companyTextView;
	    public TextView lvmessageTextView;
	    public TextView stateTextView;
        public TextView servicepriceTextView;
        public TextView ordernumber;
        
        public ImageView chatImageView;
        public TextView telphoneBtn;
        public TextView evaluationBtn;
	}
	
	/**
	 * Maps the list-wide status to the action button label, so the result is the same for every
	 * row: status 2 gives 确认完成, and status 1 gives an empty string.
	 */
	private String getStatusBtn(){
		String btnStr = "";
		switch (status) {
		case 0:
			btnStr = "立即支付";
			break;
		case 1:
			btnStr = "";
			break;
		case 2:
			btnStr = "确认完成";
			break;
		case 3:
			btnStr="再找TA服务";
			break;
		default:
			break;
		}
		
		return btnStr;
	}

	@Override
	public void onResponse(ResponseVo responseVo) {//确认完成订单
		((BaseFragmentActivity)context).dismissDialog();
		if(String_U.equal(responseVo.getRetCode(), "00000")){
			((BaseFragmentActivity)context).sendBroadcast(new Intent("refreshBigCowOrder"));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// The finish request failed: the dialog shown before it is closed and the failure told.
		((BaseFragmentActivity)context).dismissDialog();
		// The message shown is the server's retInfo text.
		Toast_U.showToast(context, responseVo.getRetInfo());
	}
}
