/*
 * Builds the bottom picker dialog for choosing a meeting time. It has one wheel of day strings
 * from start to end, one of 24 hours and one of 60 minutes. dateConditionPicker computes each item
 * list and starting index, inflates the layout into a PopupWindowsView and passes each wheel to
 * setWheel. The caller adds the title, buttons and validation.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvavik.union.R;
import com.evvavik.union.view.PopupWindowsView;
import com.pelvenor.wheel.WheelView;
import com.pelvenor.wheel.adapter.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮选择框（R.layout.popwindow_date_picker）：标题栏 popwindow_top_* 下面三个滚轮
 * year_district_wheelview、month_district_wheelview、date_district_wheelview
 */
public class WheelView_U {

	/**
	 * 选约见时间：第一个滚轮是 start 到 end 的每一天（"yyyy-MM-dd"），第二个是时（"14时"），
	 * 第三个是分（"05分"），开始时停在 selected（那天不在范围内时停在第一天）。
	 * 弹框高 height 像素；标题、取消、确定由调用处设置，确定时是否早于现在也由调用处判断
	 */
	public static PopupWindowsView dateConditionPicker(Context context, Calendar selected, Calendar start,
			Calendar end, int height) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<String> days = new ArrayList<String>();
		// Cloned so that stepping day by day leaves the caller's start unchanged.
		Calendar day = (Calendar) start.clone();
		String endDay = dayFormat.format(end.getTime());
		String selectedDay = dayFormat.format(selected.getTime());
		int selectedIndex = 0;
		// Days are compared as "yyyy-MM-dd" strings, which sort the same way as dates, so the time
		// of day in start and end is ignored. days.isEmpty() lets the first day in even when start
		// is after end, so the wheel never has zero items. Example: start on the 30th of a 30-day
		// month and end two days later give three items: the 30th, the 1st and the 2nd.
		while (days.isEmpty() || dayFormat.format(day.getTime()).compareTo(endDay) <= 0) {
			String dayStr = dayFormat.format(day.getTime());
			// If selected falls outside the list, selectedIndex stays 0, the first day.
			if (dayStr.equals(selectedDay)) {
				selectedIndex = days.size();
			}
			days.add(dayStr);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			// Hours have no zero padding and read "0时" to "23时", while minutes are padded to two
			// digits.
			hours[i] = i + "时";
		}
		String[] minutes = new String[60];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.format(Locale.CHINA, "%02d分", i);
		}

		PopupWindowsView popWindows = new PopupWindowsView(context);
		View content = LayoutInflater.from(context).inflate(R.layout.popwindow_date_picker, null);
		// The content fills the full width and takes the given height in pixels.
		popWindows.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		setWheel(popWindows, R.id.year_district_wheelview, days.toArray(new String[0]), selectedIndex);
		// HOUR_OF_DAY (0–23) and MINUTE (0–59) serve directly as indices, because both arrays
		// start at 0.
		setWheel(popWindows, R.id.month_district_wheelview, hours, selected.get(Calendar.HOUR_OF_DAY));
		setWheel(popWindows, R.id.date_district_wheelview, minutes, selected.get(Calendar.MINUTE));
		return popWindows;
	}

	/** 给框里的一个滚轮放上 items，停在第 index 项 */
	static void setWheel(PopupWindowsView popWindows, int wheelId, String[] items, int index) {
		// The id must name a WheelView in the dialog's content, so setContentView has to run
		// before this call.
		WheelView wheelView = (WheelView) popWindows.findViewById(wheelId);
		wheelView.setAdapter(new ArrayWheelAdapter(items));
		wheelView.setCurrentItem(index);
	}
}
