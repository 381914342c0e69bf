/*
 * Shows each TechnicalsInfo as a row labelled with its technical name, using the tab_select_item
 * layout and a ViewHolder cached in the view tag. The adapter holds the caller's list by
 * reference, both from the constructor and from updateAdapterData, so the list must stay non-null
 * for getCount to work.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.net.response.TechnicalsInfo;

import java.util.ArrayList;

public class CitySelectAdapter extends BaseAdapter{

	/**
	 * Shared with the caller, so edits made through the caller's reference show up after
	 * notifyDataSetChanged.
	 */
	private  ArrayList<TechnicalsInfo> mTechnicalFilters;
	private Context context;
	private LayoutInflater mLayoutInflater;
	
	public CitySelectAdapter(Context context,ArrayList<TechnicalsInfo> technicalFilters) {
		this.context = context;
		mTechnicalFilters = technicalFilters;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	/**
	 * Swaps the reference and redraws, taking no copy.
	 */
	public void updateAdapterData(ArrayList<TechnicalsInfo> technicalFilters) {
		mTechnicalFilters = technicalFilters;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.tab_select_item, parent, false);
			viewHolder.stortextView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.addtypeImg = (ImageView) convertView.findViewById(R.id.addtypeImg);
			viewHolder.tablinearlayout = (LinearLayout) convertView.findViewById(R.id.tablinearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TechnicalsInfo technicalInfo = getItem(position);
		// Only the text is set, so a null item leaves a recycled row showing its previous name.
		if (technicalInfo != null) {
			viewHolder.stortextView.setText(technicalInfo.getTechName());
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView stortextView;
		private ImageView addtypeImg;
		private LinearLayout tablinearlayout;
	}

}
