/*
 * Backs a list of technical filter options, drawing each option's name beside a checkbox image,
 * with only the row at currentPosition shown checked. Callers replace the whole list through
 * updateAdapterData and move the check with setViewCheck. Both calls trigger a redraw through
 * notifyDataSetChanged.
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
import com.evvavik.union.net.response.TechnicalsInfo;

import java.util.ArrayList;

public class HomeTechFilterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;

	private ArrayList<TechnicalsInfo> mTechnicalFilters;
	/**
	 * Index of the checked row. It starts at 0, so the first option is drawn checked until
	 * setViewCheck is called. It is not adjusted when the list is replaced, so an index past the
	 * new size leaves no row checked.
	 */
	private int currentPosition ;
	public HomeTechFilterAdapter(Context context,
			ArrayList<TechnicalsInfo> technicalFilters) {
		this.context = context;
		this.mTechnicalFilters = technicalFilters;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTechnicalFilters.size();
	}

	@Override
	public TechnicalsInfo getItem(int position) {
		return mTechnicalFilters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void updateAdapterData(ArrayList<TechnicalsInfo> technicalFilters) {
		this.mTechnicalFilters = technicalFilters;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered, and its views are cached in a
		// ViewHolder tag so later binds skip inflation and findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.home_sortfilter_item, parent,false);
			viewHolder.stortextView = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TechnicalsInfo technicalInfo = getItem(position);
		if(technicalInfo != null){
			viewHolder.stortextView.setText(technicalInfo.getTechName());
			viewHolder.select_img.setImageResource(currentPosition == position ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
		}
		
		return convertView;
	}
	
	public void setViewCheck(int position){
		currentPosition = position;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		private TextView stortextView;
		private ImageView select_img;
	}
}
