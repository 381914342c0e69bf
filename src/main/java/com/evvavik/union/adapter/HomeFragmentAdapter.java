/*
 * Builds expert rows for the home list. Each row shows profile text and counters, an avatar loaded
 * through DataTransfer, a container of service title views rebuilt on each bind, and a chat icon
 * that opens ChatActivity for that expert. The adapter keeps its own ArrayList: the constructor
 * and updateAdapterData fill it by copying, updateAddData extends it, and the two update methods
 * then call notifyDataSetChanged. Because rows are recycled through a ViewHolder in the view tag,
 * getView rebinds the click listener and the service container on every call.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.activity.ChatActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.net.response.ExpertInfosServiceResponse;
import com.evvavik.union.view.RoundImageView;

import java.util.ArrayList;

public class HomeFragmentAdapter extends BaseAdapter{

	/**
	 * The adapter owns this list, and incoming lists are copied in with addAll, so callers' later
	 * changes do not reach it.
	 */
	private ArrayList<ExpertInfosResponse> expertInfos = new ArrayList<ExpertInfosResponse>();
	private  Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer  mDataTransfer;
	private String localCity;
	public HomeFragmentAdapter(Context context,ArrayList<ExpertInfosResponse> expertInfosList) {
		this.context = context;
		expertInfos.clear();
		// addAll throws NullPointerException on a null list, so the constructor needs a non-null
		// list.
		expertInfos.addAll(expertInfosList);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}

	@Override
	public int getCount() {
		return expertInfos.size();
	}

	@Override
	public ExpertInfosResponse getItem(int position) {
		return expertInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.fragment_home_item, parent, false);
			viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			viewHolder.expertTextView = (TextView) convertView.findViewById(R.id.expertTextView);
			viewHolder.posTextView = (TextView) convertView.findViewById(R.id.posTextView);
			viewHolder.companyTextView = (TextView) convertView.findViewById(R.id.companyTextView);
			viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.lvTextView = (TextView) convertView.findViewById(R.id.lvTextView);
			viewHolder.lvImageView  = (ImageView) convertView.findViewById(R.id.lvImageView);
			viewHolder.lvmessageTextView = (TextView) convertView.findViewById(R.id.lvmessageTextView);
			viewHolder.chatImageView = (ImageView) convertView.findViewById(R.id.chatImageView);
			viewHolder.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
			viewHolder.appointNumberTextView = (TextView) convertView.findViewById(R.id.appointNumberTextView);
			viewHolder.collectNumberTextView = (TextView) convertView.findViewById(R.id.collectNumberTextView);
			viewHolder.praiseNumberTextView = (TextView) convertView.findViewById(R.id.praiseNumberTextView);
			viewHolder.servicelinearlayout = (LinearLayout) convertView.findViewById(R.id.servicelinearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The item is final so the click listener below can capture it. Each bind installs a new
		// listener, so a recycled row opens chat for the expert it currently shows.
		final ExpertInfosResponse expertInfo = getItem(position);
		if (expertInfo != null) {
			viewHolder.userNameTextView.setText(expertInfo.getName());
			viewHolder.posTextView.setText(expertInfo.getPosition());
			viewHolder.companyTextView.setText(expertInfo.getCompany());
			// Experience 120 and work years 5 give "120经验值    5年工作经验", with four spaces between
			// the two parts.
			viewHolder.lvmessageTextView.setText(expertInfo.getExperience()+"经验值    "+expertInfo.getWorkYears()+"年工作经验");
			viewHolder.descTextView.setText(expertInfo.getIntroduction());
			viewHolder.collectNumberTextView.setText(expertInfo.getCollectTimes());
			viewHolder.appointNumberTextView.setText(expertInfo.getServiceTimes());
			viewHolder.lvTextView.setText(expertInfo.getExpertLever());
			viewHolder.praiseNumberTextView.setText(expertInfo.getSatisfaction());
			ArrayList<ExpertInfosServiceResponse> serviceList = expertInfo.getService();
			// A null service list hides the container, and any children from an earlier bind stay
			// inside it, hidden. A non-null list, even an empty one, shows the container, clears
			// it and inflates one title view per service in list order.
			if(serviceList!=null){
				viewHolder.servicelinearlayout.setVisibility(View.VISIBLE);
				viewHolder.servicelinearlayout.removeAllViews();
				for(ExpertInfosServiceResponse expertInfoService:serviceList){
					// Each service view is inflated with the container as parent but with
					// attachToRoot false, so addView attaches it with the container's layout
					// params.
					View  serviceItemView =   mLayoutInflater.inflate(R.layout.homt_service_item, viewHolder.servicelinearlayout,false);
					TextView servicesTextView = (TextView) serviceItemView.findViewById(R.id.servicesTextView);
					servicesTextView.setText(expertInfoService.getServiceTitle());
					viewHolder.servicelinearlayout.addView(serviceItemView);
				}
			}else{
				viewHolder.servicelinearlayout.setVisibility(View.GONE);
			}
			mDataTransfer.requestImage(viewHolder.userImageView, expertInfo.getUserImg(), R.drawable.touxiang_default);
			viewHolder.chatImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(context, ChatActivity.class);
					// The expert's mobile number is sent as the User_ID extra. NAME carries the
					// display name, TYPE is fixed at 1, and userImgUrl carries the avatar URL.
					String userName = expertInfo.getMobileNumber();
					intent.putExtra("NAME", expertInfo.getName());
					intent.putExtra("TYPE", 1);
					intent.putExtra("User_ID", userName);
					intent.putExtra("userImgUrl", expertInfo.getUserImg());
					context.startActivity(intent);
				}
			});
			return convertView;
		} else {
			return convertView;
		}
	}

	/**
	 * Caches the row's child views, found once when the row is inflated, so later binds skip
	 * findViewById.
	 */
	private class ViewHolder {
		private TextView userNameTextView;
		private TextView expertTextView;
		private TextView posTextView;
		private TextView companyTextView;
		private RoundImageView userImageView;
		private TextView lvTextView;
		private ImageView lvImageView;
		private TextView lvmessageTextView;
		private ImageView chatImageView;
		private TextView descTextView;
		private TextView appointNumberTextView;
		private TextView collectNumberTextView;
		private TextView praiseNumberTextView;
		private LinearLayout servicelinearlayout;
	}
	

	
	/**
	 * Clears the owned list and copies the new items in. Unlike updateAddData there is no null
	 * check, so a null list throws NullPointerException from addAll after the list has already
	 * been cleared.
	 */
	public void updateAdapterData(ArrayList<ExpertInfosResponse> expertInfoList) {
		expertInfos.clear();
		expertInfos.addAll(expertInfoList);
		notifyDataSetChanged();
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}
	
	/**
	 * Appends after the existing rows and redraws. A null list is ignored.
	 */
	public void updateAddData(ArrayList<ExpertInfosResponse> expertInfoList) {
		if(expertInfoList!=null){
			expertInfos.addAll(expertInfoList);
			notifyDataSetChanged();
		}
	}

}
