/*
 * Order form for meeting an expert: it receives the chosen ServicesInfos and expertId as Intent
 * extras, collects a description, expected time, place and service type, then posts an order. The
 * time comes from a wheel picker bounded from now to one month ahead, and the service type from a
 * single wheel whose chosen index is stored as the TextView's tag. saveOrders validates the
 * fields, shows a progress dialog and sends the request through UpdateResponseImpl with this
 * activity as listener, so onResponse or onErrorResponse closes the dialog. On the success code
 * with data present, it opens PayOrderActivity with the saved order data and finishes.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelvenor.wheel.WheelView;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveOrderRequestVo;
import com.evvavik.union.net.response.SaveOrderDataResponse;
import com.evvavik.union.net.response.SaveOrderResponseVo;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.ConstantsCode;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.PhoneInfo_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.utils.WheelView_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.PopupWindowsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppotionBigCowActivity extends BaseActivity implements
		View.OnClickListener,ResponseListener {

	private ImageView img_back;
	private TextView txt_title;
	private String expertId;// 专家用户ID

	/** 问题描述 **/
	private EditText demandDescEdit;
	/** 期待时间 **/
	private TextView demandTimeTextView;
	/** 服务类型 **/
	private TextView demandTypeText;
	/** 见面地点 **/
	private EditText demandAddressEditText;
	/**
	 * saveOrders reads the id, price and title from this object, so the launching Intent must
	 * supply the selectServiceInfos extra.
	 */
	private ServicesInfos selectServiceInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointbigcow_layout);
		initView();
	}

	private void initView() {
		selectServiceInfos = (ServicesInfos) getIntent()
				.getSerializableExtra("selectServiceInfos");
		expertId = getIntent().getStringExtra("expertId");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("约见专家");

		demandDescEdit = (EditText) findViewById(R.id.demandDescEdit);
		demandTimeTextView = (TextView) findViewById(R.id.demandTimeTextView);
		demandTimeTextView.setOnClickListener(this);

		demandTypeText = (TextView) findViewById(R.id.demandTypeText);
		demandTypeText.setOnClickListener(this);
		demandAddressEditText = (EditText) findViewById(R.id.demandAddressEditText);
		// The pay button is the only trigger for validating and submitting the order.
		findViewById(R.id.onlinepaytextview).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.demandTimeTextView:
			selectDate(demandTimeTextView, "日期选择");
			break;
		case R.id.demandTypeText: {
			// The current label and typesArray go to Dialog_U to choose the index the wheel opens
			// on.
			int selectedIndex = Dialog_U.getSelectIndex(demandTypeText
					.getText().toString(), ConstantsCode.typesArray);
			final PopupWindowsView popWindows = Dialog_U.getMySelectDialog(
					this, selectedIndex, ConstantsCode.typesArray);
			final WheelView item_wheelView = (WheelView) popWindows
					.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textview = (TextView) popWindows
					.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textview = (TextView) popWindows
					.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textView = (TextView) popWindows
					.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textView.setText("服务方式");
			popwindow_top_left_textview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							popWindows.dismiss();

						}
					});
			popwindow_top_right_textview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The index is kept as the tag because saveOrders uses it, not the
							// displayed text, to look up the service type id.
							int currentItemIndex = item_wheelView
									.getCurrentItemIndex();
							String currentItemString = item_wheelView
									.getCurrentItemString();
							demandTypeText.setText(currentItemString);
							demandTypeText.setTag(currentItemIndex);
							popWindows.dismiss();
						}
					});
			popWindows.show();
			break;
		}
		case R.id.onlinepaytextview:
			saveOrders();
			break;
		default:
			break;
		}
	}

	private void selectDate(final TextView textView, String info) {
		// The field's existing text is parsed with the same pattern so the picker can reopen on
		// the previous choice.
		String selectDateStr = textView.getText().toString();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date nowDate = new Date();
		Calendar calendarStart = Calendar.getInstance();
		calendarStart.setTime(nowDate);
		Calendar calendarEnd = Calendar.getInstance();
		// The window ends one day before the same date next month. Example: from 10 March, the end
		// is 9 April; from 31 January it is 27 February, as add keeps the month from overflowing.
		calendarEnd.add(Calendar.MONTH, 1);
		calendarEnd.add(Calendar.DATE, -1);

		Calendar calendarSelected = Calendar.getInstance();
		// If the field is empty or fails to parse, the ParseException is printed and the picker
		// opens on the current time.
		Date selectedDate = nowDate;
		if (!TextUtils.isEmpty(selectDateStr)) {
			try {
				selectedDate = sdf.parse(selectDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		calendarSelected.setTime(selectedDate);
		// The picker takes 40% of the screen height, e.g. a 1920 px screen gives 768 px.
		int height = (int) (PhoneInfo_U.getScreenHeight(this) * 0.4f);
		final PopupWindowsView datePopWindow = WheelView_U.dateConditionPicker(
				this, calendarSelected, calendarStart, calendarEnd, height);
		final WheelView year_wheelview = (WheelView) datePopWindow
				.findViewById(R.id.year_district_wheelview);
		final WheelView month_wheelview = (WheelView) datePopWindow
				.findViewById(R.id.month_district_wheelview);
		final WheelView date_wheelview = (WheelView) datePopWindow
				.findViewById(R.id.date_district_wheelview);
		TextView popwindow_top_left_textview = (TextView) datePopWindow
				.findViewById(R.id.popwindow_top_left_textview);
		TextView popwindow_top_right_textview = (TextView) datePopWindow
				.findViewById(R.id.popwindow_top_right_textview);
		TextView popwindow_title_top_center_textView = (TextView) datePopWindow
				.findViewById(R.id.popwindow_title_top_center_textView);

		popwindow_title_top_center_textView.setText(info);
		popwindow_top_left_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				datePopWindow.dismiss();

			}
		});

		// 确定
		popwindow_top_right_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String day = year_wheelview.getCurrentItemString();
				String hour = month_wheelview.getCurrentItemString();
				// The third wheel supplies minutes, and the second wheel supplies the hour.
				String min = date_wheelview.getCurrentItemString();
				// The hour "09时" becomes "09:" and the minute "30分" becomes "30", so the joined
				// string ends in "09:30"; the day string must be in yyyy-MM-dd form or parse
				// fails, the exception is printed and the popup stays open.
				hour = hour.replace("时", ":");
				min = min.replace("分", "");
				String dateStr = day + " " + hour + min;
				try {
					Date myDate = sdf.parse(dateStr);
					Date nowDate = new Date();
					// Because the pattern has no seconds, a parsed time falls at the start of its
					// minute; at 10:15:30, choosing 10:15 gives 10:15:00, which is before now and
					// is rejected with a toast.
					if (myDate.after(nowDate) || myDate.equals(nowDate)) {
						// Formatting the parsed date again writes the text in the exact yyyy-MM-dd
						// HH:mm form that selectDate parses on the next open.
						String formatStr = sdf.format(myDate);
						textView.setText(formatStr);
						datePopWindow.dismiss();
					} else {
						Toast_U.showToast(AppotionBigCowActivity.this,
								"不能小于当前时间");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		datePopWindow.show();
	}

	/**
	 * Checks run in order description, time, place, service type; the first empty one shows a
	 * toast and returns before any dialog or request is made.
	 */
	private void saveOrders() {
		String descStr = demandDescEdit.getText().toString();
		String timeStr = demandTimeTextView.getText().toString();
		String addressStr = demandAddressEditText.getText().toString();
		
		if(TextUtils.isEmpty(descStr)){
			Toast_U.showToast(AppotionBigCowActivity.this,
					"请输入问题详述");
			return;
		}
		if(TextUtils.isEmpty(timeStr)){
			Toast_U.showToast(AppotionBigCowActivity.this,
					"请输入时间");
			return;
		}
		if(TextUtils.isEmpty(addressStr)){
			Toast_U.showToast(AppotionBigCowActivity.this,
					"请输入地点");
			return;
		}

		Object serviceTypeTag = demandTypeText.getTag();
		if (serviceTypeTag == null) {
			Toast_U.showToast(AppotionBigCowActivity.this,
					"请输入服务方式");
			return;
		}
		// The tag is only set by the service-type wheel's confirm handler, which stores an
		// Integer, so the cast holds once the null check passes.
		int serviceTypeIndex = (Integer) serviceTypeTag;

		// The progress dialog shown here is closed only in onResponse or onErrorResponse.
		showDialog(false);

		SaveOrderRequestVo saveOrderRequetVo = new SaveOrderRequestVo();
		// The customer id is the value stored under the key "myUserId", read through Utils.
		saveOrderRequetVo.customerUserId = Utils.getValue(this, "myUserId");
		saveOrderRequetVo.expertUserId = expertId;
		saveOrderRequetVo.serviceId = selectServiceInfos.getServiceId();
		saveOrderRequetVo.orderAmount = selectServiceInfos.getPrice();
		saveOrderRequetVo.serviceTitle = selectServiceInfos.getTitle();
		// The discount is fixed at "0", so the order amount is the service price unchanged.
		saveOrderRequetVo.discountAmount = "0";

		saveOrderRequetVo.questionDesc = descStr;
		saveOrderRequetVo.expectTime = timeStr;
		saveOrderRequetVo.expectPlace = addressStr;
		// The wheel index picks from typesIdArray, which must line up position by position with
		// the typesArray shown on the wheel.
		saveOrderRequetVo.expectServcieType = ConstantsCode.typesIdArray[serviceTypeIndex];
		
		// URL_U turns the request object into the post body; the response is parsed as
		// SaveOrderResponseVo and delivered to this activity's callbacks.
		String data = URL_U.assemURLPostData(this, saveOrderRequetVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, SaveOrderResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.SAVEORDERS, data);
	}

	private void showSuccessDialog() {
		MyDialog myDialog = Dialog_U.showMessageDialog(this, "提示", "发布成功");
		myDialog.show();
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		// "00000" is treated as success; any other code shows the server's retInfo as a toast.
		if (String_U.equal(responseVo.getRetCode(), "00000")) {
			if (responseVo instanceof SaveOrderResponseVo) {
				SaveOrderResponseVo saveOrderResponseVo = (SaveOrderResponseVo) responseVo;
				SaveOrderDataResponse saveOrderDataResponse = saveOrderResponseVo
						.getData();
				// With no data the dialog is already gone and the user stays on the form with no
				// message.
				if (saveOrderDataResponse != null) {
					Intent intent = new Intent(this, PayOrderActivity.class);
					intent.putExtra("saveOrderData", saveOrderDataResponse);
					startActivity(intent);
					this.finish();
				}
			}
		} else {
			Toast_U.showToast(this, responseVo.getRetInfo());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
