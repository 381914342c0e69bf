/*
 * Lists services for a dialog, each row showing a numbered label and the service title. The list
 * is held by reference, both from the constructor and from updateAdapterData, and rows reuse views
 * through a ViewHolder kept in the view tag.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.utils.String_U;

import java.util.ArrayList;

public class DialogServiceAdapter extends BaseAdapter{

	private ArrayList<ServicesInfos> mServciceList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public DialogServiceAdapter(Context context,ArrayList<ServicesInfos> servciceList) {
		mContext = context;
		mServciceList = servciceList;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mServciceList.size();
	}

	@Override
	public ServicesInfos getItem(int position) {
		return mServciceList.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.dialog_service_item, parent, false);
			viewHolder.sevierLabTextView = (TextView) convertView.findViewById(R.id.sevierLabTextView);
			viewHolder.serviceNameTextView = (TextView)convertView.findViewById(R.id.serviceNameTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ServicesInfos servicesInfos = getItem(position);
		// A null item skips both setText calls, so a recycled row keeps its previous label and
		// title.
		if (servicesInfos != null) {
			// The label is the fixed prefix plus String_U.numberToZh of the 1-based position, so
			// position 0 passes 1. Unlike the service fragment rows, no colon follows.
			viewHolder.sevierLabTextView.setText("服务"+String_U.numberToZh((position+1)));
			viewHolder.serviceNameTextView.setText(servicesInfos.getTitle());
		}
		return convertView;
	}

	/**
	 * Swaps the reference without calling notifyDataSetChanged. Rows already on screen keep the
	 * old data until the list redraws for another reason, while getCount and getItem read the new
	 * list from then on.
	 */
	public void updateAdapterData(ArrayList<ServicesInfos> servciceList) {
		mServciceList = servciceList;
	}

	private class ViewHolder {
		public TextView sevierLabTextView;
		public TextView serviceNameTextView;
	}

}
