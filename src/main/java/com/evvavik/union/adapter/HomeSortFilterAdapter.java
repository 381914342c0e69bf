/*
 * Shows a single-choice list of field filters, each row with its name and a checkbox image that is
 * checked only for the row at currentPosition. setViewCheck moves the selection and redraws.
 * updateAdapterData swaps the held list by reference and keeps the current selection index.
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
import com.evvavik.union.net.response.FieldsInfo;

import java.util.ArrayList;

public class HomeSortFilterAdapter extends BaseAdapter{

	private  ArrayList<FieldsInfo> mfieldsList;
	private Context context;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the index of the checked row. It starts at 0 as the int default, so the first row
	 * shows checked until setViewCheck is called. An index outside the list checks no row.
	 */
	private int currentPosition;
	public HomeSortFilterAdapter(Context context,ArrayList<FieldsInfo> fieldsList) {
		this.context = context;
		mfieldsList = fieldsList;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mfieldsList.size();
	}

	@Override
	public FieldsInfo getItem(int position) {
		return mfieldsList.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.home_sortfilter_item, parent, false);
			viewHolder.stortextView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.select_img   = (ImageView) convertView.findViewById(R.id.select_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FieldsInfo fieldsInfo = getItem(position);
		if (fieldsInfo != null) {
			viewHolder.stortextView.setText(fieldsInfo.getName());
		}
		// Set on every bind, outside the null check, so a recycled row never keeps the checked
		// image from another position.
		viewHolder.select_img.setImageResource(currentPosition == position ? R.drawable.checkbox_checked
				: R.drawable.checkbox_normal);
		return convertView;
	}

	public void setViewCheck(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * The selection index is not reset, so after a list swap the same index stays checked, or no
	 * row is checked if the new list is shorter.
	 */
	public void updateAdapterData(ArrayList<FieldsInfo> fieldsList) {
		mfieldsList = fieldsList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView stortextView;
		private ImageView select_img;
	}



}
