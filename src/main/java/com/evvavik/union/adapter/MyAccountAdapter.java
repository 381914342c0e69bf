/*
 * Lists account transactions grouped by month. It draws an inline month header above the first row
 * of each month and drives a header that stays pinned at the top of a PinnedHeaderListView.
 * Grouping comes only from each item's sort letters: needTitle compares a row with the one before
 * it, isMove compares it with the one after it, and getPinnedHeaderState turns that into the state
 * the list view uses. The adapter also serves as the list's scroll listener, passing the first
 * visible position to controlPinnedHeader on each scroll. Row clicks are forwarded with their
 * position to an optional SortOnClickListener.
 */
package com.evvavik.union.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.net.response.MyAccountInfoResponse;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Locale;

@TargetApi(3)
public class MyAccountAdapter extends BaseAdapter implements SectionIndexer,AbsListView.OnScrollListener,PinnedHeaderListView.PinnedHeaderAdapter {
	private ArrayList<MyAccountInfoResponse> mAccounts;
	private Context mContext;

    /**
     * Optional; row clicks are dropped while it is null.
     */
    private SortOnClickListener softOnClickListener;
    
	public MyAccountAdapter(Context mContext, ArrayList<MyAccountInfoResponse> accounts) {
		this.mContext = mContext;
		this.mAccounts = accounts;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(ArrayList<MyAccountInfoResponse> list) {
		this.mAccounts = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.mAccounts.size();
	}

	public Object getItem(int position) {
		if(position < mAccounts.size()){
			return mAccounts.get(position);
		}
		
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		final MyAccountInfoResponse mContent = mAccounts.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.myaccount_list_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			
			viewHolder.nameEnTxt = (TextView)view.findViewById(R.id.nameEnTxt);
        	viewHolder.belongToTxt = (TextView)view.findViewById(R.id.belongToTxt);
        	viewHolder.signTypeTxt = (TextView)view.findViewById(R.id.signTypeTxt);
        	
        	viewHolder.itemLinearLayout = (LinearLayout)view.findViewById(R.id.itemLinearLayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Re-set on every bind because a recycled row would otherwise keep the listener, and the
		// captured position, of the row it last showed.
		viewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(softOnClickListener != null){
                	softOnClickListener.onClick(v,position);
                }
            }

        });
		
		viewHolder.tvTitle.setText(mContent.getDirections());
        viewHolder.belongToTxt.setText("流水号："+mContent.getDealNo());
        viewHolder.signTypeTxt.setText(String.valueOf(mContent.getDealTime()));
		
		// Deal type "1" is shown as an outgoing amount with a minus sign and "0" as an incoming
		// amount with a plus sign; other types set neither text nor colour here.
		if(String_U.equal(mContent.getDealType(), "1")){
			viewHolder.nameEnTxt.setTextColor(mContext.getResources().getColor(R.color.btn_green_noraml));
			viewHolder.nameEnTxt.setText("-"+String.valueOf(mContent.getDealMoney()));
		}else if(String_U.equal(mContent.getDealType(), "0")){
			viewHolder.nameEnTxt.setTextColor(mContext.getResources().getColor(R.color.price_text_color));
			viewHolder.nameEnTxt.setText("+"+String.valueOf(mContent.getDealMoney()));
		}
		
		// 与上一行月份不同（或是第一行）时，此位置为该月的第一个位置
		if (needTitle(position)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters()+ "月账单");
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		return view;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		
		TextView belongToTxt;
		TextView nameEnTxt;
		TextView signTypeTxt;
		
		LinearLayout itemLinearLayout;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as the section number;
		// getPositionForSection maps a code back by scanning for the first row whose upper-cased
		// first letter equals it, or returns -1 when none matches.
		return mAccounts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mAccounts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.US).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}		
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	public void setSoftOnClickListener(SortOnClickListener softOnClickListener) {
        this.softOnClickListener = softOnClickListener;
    }
    
    public interface SortOnClickListener {

        public void onClick(View v ,int position);
    }

	/**
	 * For sort letters "5","5","4", position 0 yields 1 because the next row has the same letters,
	 * and position 1 yields 2 because the next row starts another month.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 被下一分类顶起
		if(getCount() == 0 || position < 0)
			return 0;
		
		if(isMove(position))
			return 2;
		
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// The header text is updated only when the sort letters are non-empty, so an empty value
		// leaves the previous month label in place.
		MyAccountInfoResponse itemEntity = (MyAccountInfoResponse) getItem(position);
		String headerValue = itemEntity.getSortLetters();
		if(!TextUtils.isEmpty(headerValue)){
			TextView headerTextView = (TextView)headerView.findViewById(R.id.header);
			headerTextView.setText(headerValue+"月账单");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can reposition its header; other list views are ignored.
		if(view instanceof PinnedHeaderListView){
			((PinnedHeaderListView)view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * True when the next row belongs to a different month, meaning the pinned header is pushed up.
	 * The last row has no next item, so getItem returns null and the result is false; a null sort
	 * letter on either side also gives false.
	 */
	private boolean isMove(int position){
		boolean isMove = false;
		if(position < getCount()){
			MyAccountInfoResponse currentEntity = (MyAccountInfoResponse) getItem(position);
			MyAccountInfoResponse nextEntity = (MyAccountInfoResponse) getItem(position+1);
			if(currentEntity != null && nextEntity != null){
				String currentTitle = currentEntity.getSortLetters();
				String nextTitle = nextEntity.getSortLetters();
				if(currentTitle != null && nextTitle != null){
					if(!currentTitle.equals(nextTitle)){
						isMove = true;
					}
				}
			}
		}
		
		return isMove;
	}
	
	/**
	 * Position 0 always gets a header and negative positions never do. Otherwise a header appears
	 * only when both rows and their sort letters are present and differ: letters "5" then "4" give
	 * a header at the second row, while "5" then "5" do not.
	 */
	private boolean needTitle(int position){
		boolean needTitle = true;
		if(position != 0){
			if(position < 0)
				needTitle = false;
			else{
				MyAccountInfoResponse currentEntity = (MyAccountInfoResponse) getItem(position);
				MyAccountInfoResponse previousEntity = (MyAccountInfoResponse) getItem(position -1);
				if(currentEntity != null && previousEntity != null){
					String currentTitle = currentEntity.getSortLetters();
					String previousTitle = previousEntity.getSortLetters();
					if(previousTitle != null && currentTitle != null){
						if(currentTitle.equals(previousTitle)){
							needTitle =  false;
						}
					}else{
						needTitle =  false;
					}
				}else{
					needTitle =  false;
				}
			}
		}
		
		return needTitle;
	}
}
