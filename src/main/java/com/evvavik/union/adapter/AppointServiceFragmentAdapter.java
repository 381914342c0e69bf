/*
 * Binds service entries to rows that show a numbered label, title, price, hours, type,
 * description, and a set of tag views built from a slash-separated label string. The list starts
 * as a copy of the constructor argument. updateAdapterData swaps in the caller's list object
 * itself, after which updateAddData appends into that same object and getTaskList returns it. Rows
 * are reused through a ViewHolder kept in the view tag, and the tag container is emptied on each
 * bind before new tags are inflated into it.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.utils.String_U;

import java.util.ArrayList;

public class AppointServiceFragmentAdapter extends BaseAdapter{

	private ArrayList<ServicesInfos> mTaskList = new ArrayList<ServicesInfos>();
	private  Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer  mDataTransfer;
	private String localCity;
	
	public AppointServiceFragmentAdapter(Context context,ArrayList<ServicesInfos> taskLis) {
		this.context = context;
		mTaskList.clear();
		// addAll throws NullPointerException on a null list, so the constructor needs a non-null
		// list.
		mTaskList.addAll(taskLis);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}

	@Override
	public int getCount() {
		return mTaskList.size();
	}

	@Override
	public ServicesInfos getItem(int position) {
		return mTaskList.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.fragment_service_item, parent, false);
			viewHolder.sevierLabTextView = (TextView)convertView.findViewById(R.id.sevierLabTextView);
			viewHolder.serviceNameTextView = (TextView)convertView.findViewById(R.id.serviceNameTextView);
			viewHolder.servicepriceTextView = (TextView)convertView.findViewById(R.id.servicepriceTextView);
			viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.timeTextView);
			viewHolder.typetextview = (TextView)convertView.findViewById(R.id.typetextview);
			viewHolder.servicedetailtextivew = (TextView)convertView.findViewById(R.id.servicedetailtextivew);
			viewHolder.tabs_linearlayout = (LinearLayout)convertView.findViewById(R.id.tabs_linearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ServicesInfos taskInfo = getItem(position);
		if (taskInfo != null) {
			// The label is the fixed prefix, then String_U.numberToZh of the 1-based position,
			// then a full-width colon. Position 0 passes 1.
			viewHolder.sevierLabTextView.setText("服务"+String_U.numberToZh(position+1)+"：");
			viewHolder.serviceNameTextView.setText(taskInfo.getTitle());
			viewHolder.servicepriceTextView.setText(taskInfo.getPrice());
			// The hours are shown by appending the unit text to getTime(), so a time of 2 reads as
			// 2 followed by that unit.
			viewHolder.timeTextView.setText(taskInfo.getTime()+"小时");
			viewHolder.typetextview.setText(taskInfo.getType());
			viewHolder.servicedetailtextivew.setText(taskInfo.getDescripiton());
			// cleared first, so a recycled row does not keep the previous labels
			viewHolder.tabs_linearlayout.removeAllViews();
			String techLabelStr = taskInfo.getTechLable();
			if(!TextUtils.isEmpty(techLabelStr)){
				// split takes a regular expression, and "/" has no special meaning in one, so
				// "A/B/C" yields three tags. An empty piece between two slashes, as in "A//B",
				// still becomes an empty tag, while split drops trailing empty pieces.
				String techLabelArray[] = techLabelStr.split("/");
				if(techLabelArray!=null){
					TextView tab_textview = null;
					View view = null;
					int length = techLabelArray.length;
					for(int i=0;i<length;i++){
						// The tag is inflated with the container as parent but with attachToRoot
						// false, so the container's layout params apply and addView does the
						// attaching.
						view = mLayoutInflater.inflate(R.layout.text_service_layout, viewHolder.tabs_linearlayout,false);
						tab_textview = (TextView)view.findViewById(R.id.tab_textview);
						tab_textview.setText(techLabelArray[i]);
						viewHolder.tabs_linearlayout.addView(view);
					}
					return convertView;
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView sevierLabTextView;//服务Lab
		private TextView serviceNameTextView;//服务名称
		private TextView servicepriceTextView;//服务价格
		private TextView timeTextView;//服务时间
		private TextView typetextview;//服务类型
		private TextView servicedetailtextivew;//服务详情
		private LinearLayout tabs_linearlayout;//技术标签
	}
	
	
	/**
	 * Keeps a reference to the given list rather than copying it, so later changes by the caller,
	 * and appends through updateAddData, act on the caller's list. A null list is stored as is,
	 * and getCount then throws NullPointerException.
	 */
	public void updateAdapterData(ArrayList<ServicesInfos> taskList) {
		mTaskList = taskList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy. Changing it without notifyDataSetChanged leaves the rows
	 * showing old data.
	 */
	public ArrayList<ServicesInfos> getTaskList() {
		return mTaskList;
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}
	
	/**
	 * Appends to whichever list is currently held. A null list is ignored.
	 */
	public void updateAddData(ArrayList<ServicesInfos> taskList) {
		if(taskList!=null){
			mTaskList.addAll(taskList);
			notifyDataSetChanged();
		}
	}

}
