/*
 * Serves a String array to a wheel, with each item's value equal to its index, so values run from
 * 0 up to the array length minus 1 in steps of 1.
 */
package com.pelvenor.wheel.adapter;

/**
 * The simple Array wheel adapter
 * 
 */
public class ArrayWheelAdapter extends WheelAdapter {

	// items
	private String[] data;

	/**
	 * Constructor
	 * 
	 * @param data
	 *            the items
	 */
	public ArrayWheelAdapter(String[] data) {
		this.data = data;
	}

	/**
	 * 更新最新数据
	 * 
	 * @param data
	 */
	public void updateData(String[] data) {
		// Swapping the array and then calling notifyChanged lets attached wheels redraw with the
		// new items.
		this.data = data;

		notifyChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as zero items, which makes getEndValue return -1.
		return data != null ? data.length : 0;
	}

	@Override
	public String getItem(int index) {
		if (data != null) {
			// The index is not range-checked, so an index outside the array throws
			// ArrayIndexOutOfBoundsException.
			return data[index];
		}
		return null;
	}

	@Override
	public int getValue(int index) {
		return index;
	}

	@Override
	public void setStartValue(int startValue) {

	}

	@Override
	public int getStartValue() {
		return 0;
	}

	@Override
	public int getEndValue() {
		return getCount() - 1;
	}

	@Override
	public int getInterval() {
		return 1;
	}

	@Override
	public int getValueIndex(int value) {
		return value;
	}
}
