/*
 * Builds popup pickers and MyDialog dialogs from layouts and wires their clicks. Every selection
 * handler here dismisses the dialog before passing the 0-based position to the caller's listener.
 * Only getDataListDialog and getMySelectDialog return a PopupWindowsView; the other builders
 * return a MyDialog.
 */
package com.evvavik.union.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.adapter.DialogServiceAdapter;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.PopupWindowsView;

import java.util.ArrayList;

/**
 * 各种对话框和选择框。返回的框还没显示，调用处设置好后 show()
 */
public class Dialog_U {

	/** 在列表框里点了第 position 项 */
	public interface ListItemInterface {
		void onItemClick(int position);
	}

	/** text 在 array 里的下标，找不到时为 0 */
	public static int getSelectIndex(String text, String[] array) {
		// Example: "线下约见" in typesArray gives 2. A null text matches only a null element, and an
		// unknown text gives 0, so the wheel starts on the first item.
		for (int i = 0; i < array.length; i++) {
			if (String_U.equal(array[i], text)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 单个滚轮（year_district_wheelview）的选择框，列出 items，停在第 selectedIndex 项。
	 * 标题、取消、确定（popwindow_top_*）由调用处设置
	 */
	public static PopupWindowsView getMySelectDialog(Context context, int selectedIndex, String[] items) {
		PopupWindowsView popWindows = new PopupWindowsView(context);
		popWindows.setContentView(R.layout.popwindow_date_picker);
		// The date-picker layout has three wheels. Only the year wheel is filled, and the other
		// two are hidden.
		WheelView_U.setWheel(popWindows, R.id.year_district_wheelview, items, selectedIndex);
		popWindows.findViewById(R.id.month_district_wheelview).setVisibility(View.GONE);
		popWindows.findViewById(R.id.date_district_wheelview).setVisibility(View.GONE);
		return popWindows;
	}

	/** 专家的服务列表，点一项就关掉列表并告诉 listener 是第几项 */
	public static PopupWindowsView getDataListDialog(Context context, ArrayList<ServicesInfos> servicesInfosList,
			final ListItemInterface listener) {
		final PopupWindowsView popWindows = new PopupWindowsView(context);
		popWindows.setContentView(R.layout.popwindow_list_layout);
		ListView listView = (ListView) popWindows.findViewById(R.id.listview);
		listView.setAdapter(new DialogServiceAdapter(context, servicesInfosList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes first, then the listener gets the position of the tapped row in
				// servicesInfosList.
				popWindows.dismiss();
				listener.onItemClick(position);
			}
		});
		return popWindows;
	}

	/** 标题、内容和一个确定按钮（confirmtextview，默认点了关闭，调用处可另设） */
	public static MyDialog showMessageDialog(Context context, String title, String message) {
		final MyDialog myDialog = new MyDialog(context, R.style.MyDialogStyle);
		myDialog.setContentView(R.layout.layout_dialog_warntip);
		((TextView) myDialog.findViewById(R.id.titletextview)).setText(title);
		((TextView) myDialog.findViewById(R.id.successtext)).setText(message);
		// Calling setOnClickListener again on confirmtextview replaces this dismiss-only handler.
		myDialog.findViewById(R.id.confirmtextview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		return myDialog;
	}

	/** 选性别：0 男，1 女，sexIndex 那项打勾；选了就关闭 */
	public static MyDialog showSexDialog(Context context, int sexIndex,
			final MyDialog.OnDialogSelectedListener listener) {
		final MyDialog myDialog = new MyDialog(context, R.style.MyDialogStyle);
		myDialog.setContentView(R.layout.sex_view);
		((RadioButton) myDialog.findViewById(R.id.radiobtn1)).setChecked(sexIndex == 0);
		((RadioButton) myDialog.findViewById(R.id.radiobtn2)).setChecked(sexIndex == 1);
		setSelectItem(myDialog, R.id.btn1linearlayout, 0, listener);
		setSelectItem(myDialog, R.id.btn2linearlayout, 1, listener);
		return myDialog;
	}

	/** 分享到：0 微信好友，1 朋友圈；选了就关闭 */
	public static MyDialog showShareDialog(Context context, String title, final ListItemInterface listener) {
		final MyDialog myDialog = new MyDialog(context, R.style.MyDialogStyle);
		myDialog.setContentView(R.layout.share_dialog_view);
		((TextView) myDialog.findViewById(R.id.titletextview)).setText(title);
		// Adapts the caller's ListItemInterface to the OnDialogSelectedListener that setSelectItem
		// expects.
		MyDialog.OnDialogSelectedListener selectedListener = new MyDialog.OnDialogSelectedListener() {
			@Override
			public void onDialogSelectedItem(int position) {
				listener.onItemClick(position);
			}
		};
		setSelectItem(myDialog, R.id.view_share_weixin, 0, selectedListener);
		setSelectItem(myDialog, R.id.view_share_pengyou, 1, selectedListener);
		return myDialog;
	}

	/**
	 * Gives the view a fixed position. A click dismisses the dialog and then reports that
	 * position.
	 */
	private static void setSelectItem(final MyDialog myDialog, int viewId, final int position,
			final MyDialog.OnDialogSelectedListener listener) {
		myDialog.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				listener.onDialogSelectedItem(position);
			}
		});
	}
}
