/*
 * Arranges the items of a wrapped adapter in rows with a fixed number of columns, so a ListView
 * can act as a grid. Each row is a horizontal LinearLayout whose cells come from the wrapped
 * adapter's getView, and Space views fill a short last row. A data-set observer passes on the
 * wrapped adapter's change and invalidation signals. A click on a cell reports the row, the
 * position in the wrapped adapter and the cell view.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * 把另一个Adapter的条目按setNumColumns列排成行，放进ListView当网格用。
 * 点击某一格时回调 onItemClick(行号, 在被包Adapter中的位置, 那一格的View)。
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

	private Context mContext;
	private T mAdapter;
	private int mNumColumns = 1;
	private OnGridItemClickListener mOnItemClickListener;

	public interface OnGridItemClickListener {
		void onItemClick(int row, int position, View view);
	}

	public GridAdapter(Context context, T adapter) {
		mContext = context;
		mAdapter = adapter;
		// 被包Adapter的数据变了，网格跟着重画
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 10 items in 3 columns give (10 + 2) / 3 = 4 rows, and zero items give
		// 0 rows; the column count must be at least 1.
		return (mAdapter.getCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public Object getItem(int row) {
		return null;
	}

	@Override
	public long getItemId(int row) {
		return row;
	}

	@Override
	public View getView(final int row, View convertView, ViewGroup parent) {
		LinearLayout rowView;
		// A recycled row is reused only when it holds exactly the current number of columns, so
		// after setNumColumns fresh rows are built.
		boolean reuse = convertView instanceof LinearLayout
				&& ((LinearLayout) convertView).getChildCount() == mNumColumns;
		if (reuse) {
			rowView = (LinearLayout) convertView;
		} else {
			rowView = new LinearLayout(mContext);
			rowView.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int column = 0; column < mNumColumns; column++) {
			final int position = row * mNumColumns + column;
			View old = reuse ? rowView.getChildAt(column) : null;
			View cell;
			if (position < mAdapter.getCount()) {
				cell = mAdapter.getView(position, old instanceof Space ? null : old, rowView);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemClick(row, position, v);
						}
					}
				});
			} else {
				// 最后一行不满时用空格子占位
				cell = old instanceof Space ? old : new Space(mContext);
			}
			// A cell is swapped only when a different view came back, and it goes in at the same
			// index, so each column stays in place.
			if (cell != old) {
				if (old != null) {
					rowView.removeViewAt(column);
				}
				rowView.addView(cell, column, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		return rowView;
	}
}
