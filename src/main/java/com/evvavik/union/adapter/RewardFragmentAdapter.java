/*
 * Shows reward task entries as rows of fragment_offereward_item, keeping its own copy of the
 * records in mTaskList. The constructor and updateAdapterData replace that copy, while
 * updateAddData appends to it, so a caller can load more pages without losing earlier rows. Both
 * update methods ignore null and otherwise redraw. getView caches child views in a ViewHolder tag
 * and fills the title, place, label, offer amount, age and avatar from the record at that
 * position.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.view.RoundImageView;

import java.util.ArrayList;

public class RewardFragmentAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: records are copied in, so later changes to the caller's list do not
	 * reach the rows.
	 */
	private ArrayList<ExpertInfosResponse> mTaskList = new ArrayList<ExpertInfosResponse>();
	private Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer mDataTransfer;
	private String localCity;

	/**
	 * expertInfos must be non-null, since ArrayList.addAll throws NullPointerException on null.
	 */
	public RewardFragmentAdapter(Context context, ArrayList<ExpertInfosResponse> expertInfos) {
		this.context = context;
		mTaskList.clear();
		mTaskList.addAll(expertInfos);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}
	
	@Override
	public int getCount() {
		return mTaskList.size();
	}

	@Override
	public ExpertInfosResponse getItem(int position) {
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
			convertView = mLayoutInflater.inflate(
					R.layout.fragment_offereward_item, parent, false);
			
			viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);
			viewHolder.labelTextView = (TextView) convertView.findViewById(R.id.labelTextView);
			viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.price_textview = (TextView) convertView.findViewById(R.id.price_textview);
			viewHolder.timetextview = (TextView) convertView.findViewById(R.id.timetextview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ExpertInfosResponse expertInfo = getItem(position);
		// A null entry skips binding, so the row keeps whatever a recycled view last showed.
		if (expertInfo != null) {
			viewHolder.userNameTextView.setText(expertInfo.getTaskTitle());
			viewHolder.addressTextView.setText(expertInfo.getLbsDesc());
			viewHolder.labelTextView.setText(expertInfo.getTechLabel());
			viewHolder.price_textview.setText(expertInfo.getOfferMoney());
			viewHolder.timetextview.setText(expertInfo.getTimeAgo());
			// The avatar loads with CENTER_CROP and shows touxiang_default until the image
			// arrives.
			mDataTransfer.requestImage(viewHolder.userImageView, expertInfo.getUserImg(),
					R.drawable.touxiang_default,ImageView.ScaleType.CENTER_CROP);
		}

		return convertView;
	}
	
	private class ViewHolder {
		private TextView userNameTextView;
		private TextView addressTextView;
		private TextView labelTextView;
		private RoundImageView userImageView;
		private TextView price_textview;
		private TextView timetextview;
	}
	
	/**
	 * Replaces all rows, as on a refresh; a null list leaves the current rows and skips the
	 * redraw.
	 */
	public void updateAdapterData(ArrayList<ExpertInfosResponse> expertInfos) {
		if (expertInfos != null) {
			mTaskList.clear();
			mTaskList.addAll(expertInfos);
		    notifyDataSetChanged();
		}
	}

	public String getLocalCity() {
		return localCity;
	}

	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}

	/**
	 * Appends after the existing rows, so with 10 rows and 5 new records, positions 10 to 14 hold
	 * the new ones.
	 */
	public void updateAddData(ArrayList<ExpertInfosResponse> mExpertInfos) {
		if (mExpertInfos != null) {
			this.mTaskList.addAll(mExpertInfos);
		    notifyDataSetChanged();
		}
	}

}
