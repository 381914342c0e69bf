/*
 * Abstract data source for WheelView. Subclasses supply the item count, display text and an
 * integer value per index, plus start, end and interval values. After changing data they call
 * notifyChanged, so each registered observer, such as a WheelView, refreshes.
 */
package com.pelvenor.wheel.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * WheelView 的数据：第 index 项的文字和值。数据变了调用 notifyChanged()，滚轮随之重画
 */
public abstract class WheelAdapter {
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract String getItem(int index);

	public abstract int getValue(int index);

	public abstract void setStartValue(int startValue);

	public abstract int getStartValue();

	public abstract int getEndValue();

	public abstract int getInterval();

	public abstract int getValueIndex(int value);

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	protected void notifyChanged() {
		mDataSetObservable.notifyChanged();
	}
}
