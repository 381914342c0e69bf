/*
 * Shows one list of service orders that all share the same status, as rows of
 * fragment_myservicceorder_item. The status code and its display label are fixed in the
 * constructor, so every row shows the same statusStr. The status also decides whether the phone
 * link appears and which action button, if any, getStatusBtn provides. getView caches child views
 * in a ViewHolder tag and rebinds every field and listener on each call. The chat icon opens
 * ChatActivity, the phone link opens the dialer, and the action button reports back through the
 * BtnInterface set by setBtnInterface.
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

import com.evvavik.union.R;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.MyExpertOrdersResponse;

import java.util.ArrayList;

public class MyServiceOrderFragmentAdapter extends BaseAdapter {

	private ArrayList<MyExpertOrdersResponse> mOrderList;
	/**
	 * Optional; while it is null the action button still shows, but a tap does nothing.
	 */
	private BtnInterface btnInterface;
	private Context context;
	/**
	 * Status code shared by every order in this list; getView and getStatusBtn compare it with 0
	 * to 3.
	 */
	private int status;
	private String statusStr;
	private LayoutInflater mLayoutInflater;
	private DataTransfer mDataTransfer;
	
	/**
	 * Callback for the action button; it receives the adapter's status with the tapped order, so
	 * one handler can serve several status lists.
	 */
	public interface BtnInterface{
		public void btnOnClick(int status,MyExpertOrdersResponse myExpertOrder);
	}
	
	public MyServiceOrderFragmentAdapter(Context context,ArrayList<MyExpertOrdersResponse> mOrderList,int status,String statusStr) {
		this.context = context;
		this.mOrderList = mOrderList;
		this.status = status;
		this.statusStr = statusStr;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}
	
	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public MyExpertOrdersResponse getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled row is given, and the ViewHolder tag saves repeating the
		// lookups below on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.fragment_myservicceorder_item, parent, false);
			viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			viewHolder.expertTextView = (TextView) convertView.findViewById(R.id.expertTextView);
			viewHolder.posTextView = (TextView) convertView.findViewById(R.id.posTextView);
			viewHolder.companyTextView = (TextView) convertView.findViewById(R.id.companyTextView);
			viewHolder.lvmessageTextView = (TextView) convertView.findViewById(R.id.lvmessageTextView);
			viewHolder.orderNumberTextView = (TextView) convertView.findViewById(R.id.orderNumberTextView);
			viewHolder.stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
			viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.createTimeText);
			viewHolder.pricetextview = (TextView) convertView.findViewById(R.id.pricetextview);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
			viewHolder.timetextview = (TextView) convertView.findViewById(R.id.timetextview);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);
			viewHolder.problemtextview = (TextView) convertView.findViewById(R.id.problemtextview);
			viewHolder.teltextview = (TextView) convertView.findViewById(R.id.teltextview);
			viewHolder.btntextview = (TextView) convertView.findViewById(R.id.btntextview);
			viewHolder.chatImageView = (ImageView) convertView.findViewById(R.id.chatImageView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MyExpertOrdersResponse myExpertOrderResponse = getItem(position);
		if (myExpertOrderResponse != null) {
			mDataTransfer.requestImage(viewHolder.userImageView, myExpertOrderResponse.getUserImage(),
					R.drawable.touxiang_default);
			viewHolder.userNameTextView.setText(myExpertOrderResponse.getExpertName());
			viewHolder.expertTextView.setText(myExpertOrderResponse.getExpertLever());
			viewHolder.posTextView.setText(myExpertOrderResponse.getPosition());
			viewHolder.companyTextView.setText(myExpertOrderResponse.getCompany());
			// Experience points, then years of work experience, e.g. "80经验值  3年工作经验".
			viewHolder.lvmessageTextView.setText(myExpertOrderResponse.getExperience() + "经验值  " + myExpertOrderResponse.getWorkYears() + "年工作经验");
			viewHolder.orderNumberTextView.setText(myExpertOrderResponse.getOrderNo());
			viewHolder.stateTextView.setText(statusStr);
			viewHolder.createTimeText.setText(myExpertOrderResponse.getOrderTime());
			// The amount is followed by yuan per time, so an amount of 200 shows "200元/次".
			viewHolder.pricetextview.setText(myExpertOrderResponse.getOrderAmount()+"元/次");
			viewHolder.contentTextView.setText(myExpertOrderResponse.getServiceTitle());
			viewHolder.timetextview.setText(myExpertOrderResponse.getExpectTime());
			viewHolder.addressTextView.setText(myExpertOrderResponse.getExpectPlace());
			viewHolder.problemtextview.setText(myExpertOrderResponse.getQuestionDesc());
			// Listeners are replaced on each bind, so a recycled row acts on the order now at this
			// position.
			viewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					String userId = myExpertOrderResponse.getMobileNumber();
					intent.putExtra("NAME", myExpertOrderResponse.getExpertName());
					intent.putExtra("TYPE", 1);
					intent.putExtra("User_ID",userId);
					intent.putExtra("userImgUrl", myExpertOrderResponse.getUserImage());
					context.startActivity(intent);
				}
			});
			viewHolder.teltextview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialer opens with the number filled in; a direct call would need the CALL_PHONE
					// permission granted at runtime, which the app never asks for.
					Intent phoneIntent =  new Intent("android.intent.action.DIAL", Uri.parse("tel:" + myExpertOrderResponse.getMobileNumber())); 
		            context.startActivity(phoneIntent);
				}
			});
			// Status 0 hides the phone link and any other status shows it; the else branch is
			// needed to undo GONE on a recycled row.
			if (status == 0) {
				viewHolder.teltextview.setVisibility(View.GONE);
			}else{
				viewHolder.teltextview.setVisibility(View.VISIBLE);
			}
			// For status 1 this is "确认服务" (confirm service), and tapping it calls btnOnClick(1,
			// order); for 0, 2, 3 and unknown codes the string is empty and the button is hidden.
			String btnStr = getStatusBtn();
			if (TextUtils.isEmpty(btnStr)) {
				viewHolder.btntextview.setVisibility(View.GONE);
			}else{
				viewHolder.btntextview.setText(btnStr);
				viewHolder.btntextview.setVisibility(View.VISIBLE);
				viewHolder.btntextview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (btnInterface != null) {
							btnInterface.btnOnClick(status, myExpertOrderResponse);
						}
					}
				});
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView userNameTextView;
		public TextView posTextView;
		public TextView expertTextView;
		public TextView companyTextView;
		public TextView lvmessageTextView;
		public ImageView userImageView;
		public TextView orderNumberTextView;
		public TextView stateTextView;
		public TextView createTimeText;
		public TextView pricetextview;
		public TextView contentTextView;
		public TextView timetextview;
		public TextView addressTextView;
		public TextView problemtextview;
		public TextView teltextview;
		public TextView btntextview;
		public ImageView chatImageView;
	}
	
	/**
	 * Replaces the list reference and redraws at once; the status and label stay those given to
	 * the constructor.
	 */
	public void updateAdapterData(ArrayList<MyExpertOrdersResponse> orderList) {
		this.mOrderList = orderList;
	    notifyDataSetChanged();
	}
	
	/**
	 * Maps the adapter-wide status to the action button label, where an empty string means no
	 * button.
	 */
	private String getStatusBtn(){
		String btnStr = "";
		switch (status) {
		case 0:
			btnStr = "";
			break;
		case 1:
			btnStr = "确认服务";
			break;
		case 2:
			btnStr = "";
			break;
		case 3:
			btnStr = "";
			break;
		default:
			break;
		}
		return btnStr;
	}

	public BtnInterface getBtnInterface() {
		return btnInterface;
	}

	public void setBtnInterface(BtnInterface btnInterface) {
		this.btnInterface = btnInterface;
	}


}
