/*
 * Binds a list of appraisal records to evaluation rows in a ListView. Each row shows a name, a
 * time, the content text, an avatar loaded through DataTransfer, and a row of star images selected
 * up to the score. The adapter keeps its own ArrayList. The constructor fills it by copying, and
 * updateAdapterData and updateAddData replace or extend it and then call notifyDataSetChanged so
 * getView runs again. getView reuses rows through a ViewHolder stored as the view tag, so every
 * visual property it touches is reset on each bind.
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
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.response.AppraiseInfosResponse;
import com.evvavik.union.view.RoundImageView;

import java.util.ArrayList;

public class AppointEvaluationFragmentAdapter extends BaseAdapter{

	/**
	 * The adapter owns this list, and callers' lists are copied in with addAll, so later changes
	 * to those lists do not reach the adapter until an update method is called.
	 */
	private ArrayList<AppraiseInfosResponse> mappraiseInfos = new ArrayList<AppraiseInfosResponse>();
	private  Context context;
	private LayoutInflater mLayoutInflater;
	private DataTransfer  mDataTransfer;
	
	public AppointEvaluationFragmentAdapter(Context context,ArrayList<AppraiseInfosResponse> appraiseInfos) {
		this.context = context;
		mappraiseInfos.clear();
		// addAll throws NullPointerException on a null list, so the constructor needs a non-null
		// list, even an empty one.
		mappraiseInfos.addAll(appraiseInfos);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mDataTransfer = DataTransfer.getDataTransferInstance(context);
	}

	@Override
	public int getCount() {
		return mappraiseInfos.size();
	}

	@Override
	public AppraiseInfosResponse getItem(int position) {
		return mappraiseInfos.get(position);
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
			convertView = mLayoutInflater.inflate(R.layout.fragment_evaluation_item, parent, false);
			viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.timetextview = (TextView) convertView.findViewById(R.id.timetextview);
			viewHolder.contenttextview = (TextView) convertView.findViewById(R.id.contenttextview);
			viewHolder.evaluation_linearlayout = (LinearLayout) convertView.findViewById(R.id.evaluation_linearlayout);
			viewHolder.parent_linearlayout = (LinearLayout) convertView.findViewById(R.id.parent_linearlayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every row but the last gets a bottom gap of menu_item_padding, and the last gets 0. Both
		// branches write the margin because a recycled row may carry the other value: with 4
		// items, the view bound at position 3 gets 0, and if it is reused for position 1 the first
		// branch restores the gap.
		if(position!=getCount()-1){
	         LinearLayout.LayoutParams  params =	(LinearLayout.LayoutParams) viewHolder.parent_linearlayout.getLayoutParams();
	         // getDimension returns a pixel size as a float, and the cast drops the fraction.
	         params.bottomMargin = (int)context.getResources().getDimension(R.dimen.menu_item_padding);
	         viewHolder.parent_linearlayout.setLayoutParams(params);
		}else{
	        LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) viewHolder.parent_linearlayout.getLayoutParams();
	        params.bottomMargin = 0;
	        viewHolder.parent_linearlayout.setLayoutParams(params);
		}
		
		AppraiseInfosResponse appraiseInfo = getItem(position);
		if (appraiseInfo != null) {
			viewHolder.userNameTextView.setText(appraiseInfo.getName());
			viewHolder.timetextview.setText(appraiseInfo.getAppraiseTime());
			viewHolder.contenttextview.setText(appraiseInfo.getContent());
			// The touxiang_default drawable is passed along with the avatar URL for requestImage
			// to use with this image view.
			mDataTransfer.requestImage(viewHolder.userImageView, appraiseInfo.getUserImg(), R.drawable.touxiang_default);
			
			// A score of 3 with five star children selects children 0 to 2 and deselects 3 and 4.
			// A score of 0 or below selects none, and one above the child count selects all.
			int scoreCount = appraiseInfo.getScore();
			// every star is set, so a recycled row does not keep the previous score
			int starCount = viewHolder.evaluation_linearlayout.getChildCount();
			for(int i=0;i<starCount;i++){
				ImageView evaluation_imageview = (ImageView)viewHolder.evaluation_linearlayout.getChildAt(i);
				evaluation_imageview.setSelected(i < scoreCount);
			}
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
		private TextView userNameTextView;//用户姓名
		private RoundImageView userImageView;//用户头像
		private TextView timetextview;//时间
		private TextView contenttextview;//内容
		private LinearLayout evaluation_linearlayout;//星级图片
		private LinearLayout parent_linearlayout;//最外层linear
	}
	
	/**
	 * Replaces the whole content. A null list is ignored and leaves the rows unchanged.
	 */
	public void updateAdapterData(ArrayList<AppraiseInfosResponse> appraiseInfos) {
		if(appraiseInfos!=null){
			mappraiseInfos.clear();
			mappraiseInfos.addAll(appraiseInfos);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends after the existing rows, so on redraw the zero bottom margin moves to the new final
	 * item. A null list is ignored.
	 */
	public void updateAddData(ArrayList<AppraiseInfosResponse> appraiseInfos) {
		if(appraiseInfos!=null){
			mappraiseInfos.addAll(appraiseInfos);
			notifyDataSetChanged();
		}
	}

}
