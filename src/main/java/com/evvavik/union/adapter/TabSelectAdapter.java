/*
 * Binds a list of TechnicalsInfo entries to an AdapterView, one row per entry showing its tech
 * name, with the row's LinearLayout marked selected from the entry's flag. Rows reuse inflated
 * views through a ViewHolder kept as the view tag. updateAdapterData swaps in a whole new list and
 * triggers a redraw.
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

public class TabSelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, not copied, and read directly by getCount and getItem, so it must not be
	 * null.
	 */
	private ArrayList<TechnicalsInfo> mTechnicalFilters;

	public TabSelectAdapter(Context context,
			ArrayList<TechnicalsInfo> technicalFilters) {
		super();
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
		// The position doubles as the id, so ids do not follow entries when updateAdapterData
		// replaces the list.
		return position;
	}

	/**
	 * 更新页面信息
	 * 
	 * @param technicalFilters
	 */
	public void updateAdapterData(ArrayList<TechnicalsInfo> technicalFilters) {
		this.mTechnicalFilters = technicalFilters;
		// Makes the attached view call getCount and getView again against the new list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no recycled row, a new one is inflated and its three child views are looked up once
		// and cached in the holder tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.tab_select_item, parent, false);
			viewHolder.stortextView = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.addtypeImg = (ImageView) convertView
					.findViewById(R.id.addtypeImg);
			viewHolder.tablinearlayout = (LinearLayout) convertView
					.findViewById(R.id.tablinearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TechnicalsInfo technicalInfo = getItem(position);
		// For a null entry, name and selected state are not set, so a recycled row keeps what it
		// last showed.
		if (technicalInfo != null) {
			viewHolder.stortextView.setText(technicalInfo.getTechName());
			viewHolder.tablinearlayout.setSelected(technicalInfo.isSelected());
		}
		// The icon is hidden and the background selector reset on every bind, whether the row is
		// new or recycled.
		viewHolder.addtypeImg.setVisibility(View.GONE);
		viewHolder.tablinearlayout
				.setBackgroundResource(R.drawable.item_rect_white_yellow_stroke_selector);
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout tablinearlayout;
		private TextView stortextView;
		private ImageView addtypeImg;
	}

}
