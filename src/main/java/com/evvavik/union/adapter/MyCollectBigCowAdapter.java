/*
 * Binds a list of ExpertInfosResponse records to rows of mycollectbigcow_item. getCount and
 * getItem read straight from the list, which is held by reference. getView inflates a row once,
 * caches its child views in a ViewHolder tag, and fills them from the record at that position. The
 * avatar loads through the shared DataTransfer instance with a default drawable, and the chat icon
 * opens ChatActivity for that expert. updateAdapterData swaps in a new list without notifying the
 * view, so the caller has to call notifyDataSetChanged afterwards.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.view.RoundImageView;

import java.util.ArrayList;

public class MyCollectBigCowAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and it must be non-null before the view first calls getCount.
	 */
	private ArrayList<ExpertInfosResponse> mExpertInfos;
	private Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer mDataTransfer;
	private String localCity;

	public MyCollectBigCowAdapter(Context context,ArrayList<ExpertInfosResponse> mExpertInfos) {
		this.context = context;
		this.mExpertInfos = mExpertInfos;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}
	
	@Override
	public int getCount() {
		return mExpertInfos.size();
	}

	@Override
	public ExpertInfosResponse getItem(int position) {
		return mExpertInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available; the tag set here lets later calls
		// skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.mycollectbigcow_item, parent, false);
			
			viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			viewHolder.posTextView = (TextView) convertView.findViewById(R.id.posTextView);
			viewHolder.expertTextView = (TextView) convertView.findViewById(R.id.expertTextView);
			viewHolder.companyTextView = (TextView) convertView.findViewById(R.id.companyTextView);
			viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.lvImageView = (ImageView) convertView.findViewById(R.id.lvImageView);
			viewHolder.lvmessageTextView = (TextView) convertView.findViewById(R.id.lvmessageTextView);
			viewHolder.chatImageView = (ImageView) convertView.findViewById(R.id.chatImageView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ExpertInfosResponse expertInfo = getItem(position);
		if (expertInfo != null) {
			viewHolder.userNameTextView.setText(expertInfo.getUserName());
			viewHolder.expertTextView.setText(expertInfo.getUserLever());
			viewHolder.posTextView.setText(expertInfo.getPosition());
			viewHolder.companyTextView.setText(expertInfo.getCompany());
			mDataTransfer.requestImage(viewHolder.userImageView, expertInfo.getImage(),
					R.drawable.touxiang_default);
			// Joins experience points and years of work experience by concatenation, e.g. 120 and
			// 5 give "120经验值    5年工作经验".
			viewHolder.lvmessageTextView.setText(expertInfo.getExperience() + "经验值    " + expertInfo.getWorkYears() + "年工作经验");
			// A new listener is set on every bind, so a recycled row opens chat for the expert now
			// at this position, not for the one it first showed.
			viewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatActivity.class);
					// The expert's mobile number is what ChatActivity receives as User_ID, and
					// TYPE is always 1 from this adapter.
					String userId = expertInfo.getMobileNumber();
					intent.putExtra("NAME", expertInfo.getName());
					intent.putExtra("TYPE", 1);
					intent.putExtra("User_ID",userId);
					intent.putExtra("userImgUrl",expertInfo.getImage());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView userNameTextView;
		private TextView descTextView;
		private TextView praiseNumberTextView;
		private TextView collectNumberTextView;
		private TextView appointNumberTextView;
		private RoundImageView userImageView;
		private TextView posTextView;
		private TextView expertTextView;
		private TextView companyTextView;
		private ImageView lvImageView;
		private TextView lvmessageTextView;
		private ImageView chatImageView;
	}
	
	/**
	 * Only replaces the reference; the rows redraw only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void updateAdapterData(ArrayList<ExpertInfosResponse> mExpertInfos) {
		this.mExpertInfos = mExpertInfos;
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}

}
