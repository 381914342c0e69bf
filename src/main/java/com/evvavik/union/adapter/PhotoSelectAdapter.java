/*
 * Fills a photo picker grid from a list of PhotoUpImageItem whose first cell is a camera tile and
 * whose later cells are local images. getView reuses cells through a ViewHolder tag. Position 0
 * gets the camera icon and label, and every other position loads its file path through the shared
 * DataTransfer loader. updateAdapterData swaps the list and redraws.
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
import com.evvavik.union.photoselect.PhotoUpImageItem;

import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {
	
	private List<PhotoUpImageItem> photoUpImageList;
	private Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer mDataTransfer;
	
	/**
	 * The list is kept by reference; its first element is the caller's placeholder for the camera
	 * tile.
	 */
	public PhotoSelectAdapter(Context context,List<PhotoUpImageItem> PhotoUpImageList) {
		this.context = context;
		this.photoUpImageList = PhotoUpImageList;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}
	
	@Override
	public int getCount() {
		// Counts the camera placeholder too, so n photos need a list of n + 1 items.
		return photoUpImageList.size();
	}

	@Override
	public PhotoUpImageItem getItem(int position) {
		return photoUpImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void updateAdapterData(List<PhotoUpImageItem> PhotoUpImageList) {
		this.photoUpImageList = PhotoUpImageList;
	    notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.photo_select_item, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.cameratxt = (TextView) convertView.findViewById(R.id.cameratxt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Decided by position alone, so the item at index 0 is never read for display.
		if (position == 0) {
			// The padding shrinks the camera icon inside the cell; the other branch resets it, so a
			// recycled camera cell shows a photo at full size.
			int padding = (int)context.getResources().getDimension(R.dimen.common_small_label_height);
			viewHolder.imageView.setImageResource(R.drawable.ic_camera_icon);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			viewHolder.imageView.setPadding(padding, padding, padding, padding);
			viewHolder.cameratxt.setVisibility(View.VISIBLE);
		}else{
			PhotoUpImageItem photoimageItem = getItem(position);
			mDataTransfer.requestImage(viewHolder.imageView, "file://" + photoimageItem.getImagePath(),
					R.drawable.banner_item_default,ImageView.ScaleType.CENTER_CROP);
			viewHolder.imageView.setPadding(0, 0, 0, 0);
			// Hides the camera label that a recycled first cell may still be showing.
			viewHolder.cameratxt.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView imageView;
		private TextView cameratxt;
	}

}
