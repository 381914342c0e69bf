/*
 * Collects a reward request (title, description, amount, meeting place and time, service type and
 * technical categories) and posts it to the server. onClick routes each tap. The date field opens
 * a wheel picker that allows dates from now to about a month ahead. The service-type field opens a
 * one-column wheel, and the chosen index is stored as that view's tag. The category views launch
 * TabSelectedActivity, and its result puts the joined names in the text and the joined ids in the
 * tag. saveOfferTask checks the fields, builds a PubTaskRequestVo from the texts and both tags,
 * and posts it; the reply arrives in onResponse or onErrorResponse.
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
import com.evvavik.union.net.request.PubTaskRequestVo;
import com.evvavik.union.net.response.TechnicalsInfo;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 类描述：悬赏的activity
 */
public class OfferRewardActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView img_back;
    private TextView txt_title;
    private EditText demandTitleEdit;
    private EditText demandDescEdit;
    private EditText demandPriceEdit;
    private TextView demandTimeTextView;
    private EditText demandAddressEdit;
    /**
     * Its text shows the chosen category names, and its tag holds the matching ids joined by "/".
     * saveOfferTask sends that tag as technicalId.
     */
    private TextView demandTypeText;
    /**
     * Its tag holds the wheel index of the chosen service type as an Integer. saveOfferTask treats
     * a null tag as "not chosen", so the tag must be set, not just the text.
     */
    private TextView serviceTypeTextView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerreward_layout);
		// Every view field is assigned in initView, so onClick and saveOfferTask depend on it
		// running before any tap.
		initView();
	}

	/**
	 * 初始化View视图
	 * 
	 */
	private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("悬赏技术大牛");
        
        demandTitleEdit = (EditText) findViewById(R.id.demandTitleEdit);
        demandDescEdit = (EditText) findViewById(R.id.demandDescEdit);
        demandPriceEdit = (EditText) findViewById(R.id.demandPriceEdit);
        demandTimeTextView = (TextView) findViewById(R.id.demandTimeTextView);
        demandTimeTextView.setOnClickListener(this);
        demandAddressEdit = ((EditText) findViewById(R.id.demandAddressEdit));
        serviceTypeTextView = (TextView) findViewById(R.id.serviceTypeTextView);
        serviceTypeTextView.setOnClickListener(this);

		demandTypeText = (TextView) findViewById(R.id.demandTypeText);
		demandTypeText.setOnClickListener(this);
		// The submit view is not kept in a field; its only job is to call saveOfferTask through
		// onClick.
		findViewById(R.id.offerwardtextview).setOnClickListener(this);
		findViewById(R.id.addtypeImg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
        // The same TextView is passed in so the picker can read its current value and write the
        // confirmed time back to it.
        case R.id.demandTimeTextView://选择约见日期
            selectDate(demandTimeTextView,"日期选择");
            break;
		// The text label and the add icon share one branch. Both pass the current names as
		// "selectTab", and the request code 101 must match the check in onActivityResult.
		case R.id.demandTypeText:
		case R.id.addtypeImg:
			Intent intent = new Intent(this, TabSelectedActivity.class);
			String tabString=demandTypeText.getText().toString();
			intent.putExtra("selectTab", tabString);
			startActivityForResult(intent, 101);
			break;
        case R.id.serviceTypeTextView://选择服务方式
            // The wheel opens on the entry that matches the current text.
            int selectedIndex = Dialog_U.getSelectIndex(serviceTypeTextView.getText().toString(),ConstantsCode.typesArray);
            final PopupWindowsView popWindows = Dialog_U.getMySelectDialog(this, selectedIndex,ConstantsCode.typesArray);
            final WheelView item_wheelView = (WheelView) popWindows.findViewById(R.id.year_district_wheelview);
            TextView popwindow_top_left_textview = (TextView)popWindows.findViewById(R.id.popwindow_top_left_textview);
            TextView popwindow_top_right_textview = (TextView)popWindows.findViewById(R.id.popwindow_top_right_textview);
            TextView popwindow_title_top_center_textView = (TextView)popWindows.findViewById(R.id.popwindow_title_top_center_textView);
            popwindow_title_top_center_textView.setText("服务方式");

            popwindow_top_left_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindows.dismiss();
                }
            });
            popwindow_top_right_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the index and the label are kept: the label is for display, and the
                    // index is later looked up in ConstantsCode.typesIdArray when the request is
                    // built.
                    int currentItemIndex = item_wheelView.getCurrentItemIndex();
                    String currentItemString = item_wheelView.getCurrentItemString();
                    serviceTypeTextView.setText(currentItemString);
                    serviceTypeTextView.setTag(currentItemIndex);
                    popWindows.dismiss();
                }
            });
            popWindows.show();
			break;
		case R.id.offerwardtextview:
			saveOfferTask();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a different request code leaves the category text and tag unchanged.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<TechnicalsInfo> tabSelectList = (ArrayList<TechnicalsInfo>) data.getSerializableExtra("tabSelectList");
			if (tabSelectList != null) {
				StringBuffer Idsb = new StringBuffer();
				StringBuffer sb = new StringBuffer();
				int size = tabSelectList.size();
				// Names and ids are joined in the same order, so the text and the tag stay
				// aligned. For example, two entries with ids "3" and "7" and names "A" and "B"
				// give the text "A/B" and the tag "3/7".
				for (int i = 0; i < size; i++) {
					TechnicalsInfo technicalsInfo = tabSelectList.get(i);
					if (technicalsInfo != null) {
						Idsb.append(technicalsInfo.getTechId());
						sb.append(technicalsInfo.getTechName());
						if (i != size - 1) {
							Idsb.append("/");
							sb.append("/");
						}
					}
				}
				demandTypeText.setText(sb.toString());
				demandTypeText.setTag(Idsb.toString());
			}
		}
	}

	/**
	 * 显示成功发布的对话框
	 */
	private void showSuccessDialog() {
        // The confirm button both closes the dialog and finishes the activity, so after a
        // successful post the user returns to the previous screen.
        final MyDialog myDialog =  Dialog_U.showMessageDialog(this, "提示", "发布成功");
        TextView confirmtextview = (TextView)myDialog.findViewById(R.id.confirmtextview);
        confirmtextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                myDialog.dismiss();
                finish();
			}
		});
        myDialog.show();
	}


    private void selectDate( final TextView textView, String info){
        // The field's current text is parsed with the same pattern that is used to write it, so a
        // previously confirmed time reopens the wheels at that moment.
        String selectDateStr=textView.getText().toString();
        final SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date nowDate=new Date();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(nowDate);

        Calendar calendarEnd = Calendar.getInstance();
        // The upper bound is today plus one month, minus one day, so the meeting time can be
        // picked only within roughly the next month. Calendar.add rolls December into January of
        // the next year and keeps 31 January from overflowing past February.
        calendarEnd.add(Calendar.MONTH, 1);
        calendarEnd.add(Calendar.DAY_OF_MONTH, -1);

        Calendar calendarSelected = Calendar.getInstance();
        Date selectedDate;
        // If the field is empty or its text does not match "yyyy-MM-dd HH:mm", the picker starts
        // at the current time instead.
        if(!TextUtils.isEmpty(selectDateStr)){
            try {
                selectedDate=sdf.parse(selectDateStr);
            } catch (ParseException e) {
                selectedDate=nowDate;
                e.printStackTrace();
            }
        }else{
            selectedDate=nowDate;
        }
        calendarSelected.setTime(selectedDate);
        // The popup height is 40% of the screen height, cast to int. calendarStart and calendarEnd
        // limit the choices to the range from now to the end date.
        final PopupWindowsView datePopWindow = WheelView_U.dateConditionPicker(this,calendarSelected,calendarStart,calendarEnd,(int)(PhoneInfo_U.getScreenHeight(this)*0.4f));
        final WheelView year_wheelview = (WheelView) datePopWindow.findViewById(R.id.year_district_wheelview);
        final WheelView month_wheelview = (WheelView) datePopWindow.findViewById(R.id.month_district_wheelview);
        final WheelView date_wheelview = (WheelView) datePopWindow.findViewById(R.id.date_district_wheelview);
        TextView popwindow_top_left_textview = (TextView)datePopWindow.findViewById(R.id.popwindow_top_left_textview);
        TextView popwindow_top_right_textview = (TextView)datePopWindow.findViewById(R.id.popwindow_top_right_textview);
        TextView popwindow_title_top_center_textView = (TextView)datePopWindow.findViewById(R.id.popwindow_title_top_center_textView);
        popwindow_title_top_center_textView.setText(info);

        popwindow_top_left_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopWindow.dismiss();
            }
        });
        popwindow_top_right_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite their names, the three wheels hold the day, the hour and the minute.
                String day=year_wheelview.getCurrentItemString();
                String hour=month_wheelview.getCurrentItemString();
                String min=date_wheelview.getCurrentItemString();
                // The unit suffixes are replaced so the parts form "day H:mm". For example, "9时"
                // becomes "9:" and "30分" becomes "30", which gives "day 9:30"; formatting it again
                // turns that into "day 09:30".
                hour=hour.replace("时", ":");
                min=min.replace("分","");
                String dateStr=new StringBuilder(String.valueOf(day)).append(" ").append(hour).append(min).toString();
                try {
                    Date myDate=sdf.parse(dateStr);
                    Date nowDate=new Date();
                    // A time earlier than the present is rejected with a toast, and the popup
                    // stays open so the user can pick again.
                    if (myDate.after(nowDate)||myDate.equals(nowDate)) {
                        String formatStr = sdf.format(myDate);
                        textView.setText(formatStr);
                        datePopWindow.dismiss();
                    }else{
                        Toast_U.showToast(OfferRewardActivity.this, "不能小于当前时间");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        datePopWindow.show();
    }


    /**
     * 提交悬赏技术工程师信息
     */
    public void saveOfferTask() {
        String taskTitle = demandTitleEdit.getText().toString();//标题
        String taskDesc = demandDescEdit.getText().toString();//悬赏描述
        String offerMoney = demandPriceEdit.getText().toString();//悬赏金额
        String lbsDesc = demandAddressEdit.getText().toString();//约见地点
        String time = demandTimeTextView.getText().toString();//约见时间
        String techLabel = demandTypeText.getText().toString();//技术类别
        Object serviceTypeObj = serviceTypeTextView.getTag();//服务方式
        // The fields are checked in this fixed order. The first empty field shows its own toast
        // and ends the method, so no request is sent.
        if (TextUtils.isEmpty(taskTitle)) {
            Toast_U.showToast(this, "标题不能为空");
            return;
        }  else if (TextUtils.isEmpty(taskDesc)) {
            Toast_U.showToast(this, "需求描述不能为空");
            return;
        }else if (TextUtils.isEmpty(offerMoney)) {
            Toast_U.showToast(this, "悬赏金额不能为空");
            return;
        } else if (TextUtils.isEmpty(lbsDesc)) {
            Toast_U.showToast(this, "约见地点不能为空");
            return;
        } else if (TextUtils.isEmpty(time)) {
            Toast_U.showToast(this, "约见时间不能为空");
            return;
        } else if (serviceTypeObj == null) {
            Toast_U.showToast(this, "服务方式不能为空");
            return;
        } else if (TextUtils.isEmpty(techLabel)) {
            Toast_U.showToast(this, "技术类别不能为空");
            return;
        }
        // The earlier null check ensures the tag exists. The tag is only ever set to an Integer by
        // the service-type wheel.
        int serviceTypeIndex= (Integer) serviceTypeObj;
        // The progress dialog opened here is closed in both onResponse and onErrorResponse.
        showDialog(false);
        PubTaskRequestVo pubTaskRequestVo = new PubTaskRequestVo();
        pubTaskRequestVo.userId= Utils.getValue(this, "myUserId");
        // This is the "/"-joined id string written by onActivityResult. The null check above looks
        // only at the category text, not at this tag.
        pubTaskRequestVo.technicalId= (String) demandTypeText.getTag();
        pubTaskRequestVo.taskTitle=taskTitle;
        pubTaskRequestVo.taskDesc=taskDesc;
        pubTaskRequestVo.offerMoney=offerMoney;
        pubTaskRequestVo.techLabel=techLabel;
        pubTaskRequestVo.lbsDesc=lbsDesc;
        pubTaskRequestVo.meetTime=time;
        // The wheel index is mapped to the server's id for that service type, so typesArray and
        // typesIdArray must list the entries in the same order.
        pubTaskRequestVo.serviceType=ConstantsCode.typesIdArray[serviceTypeIndex];

        String data = URL_U.assemURLPostData(this, pubTaskRequestVo);
        // This activity is passed in as the ResponseListener, so the outcome of the post comes
        // back through onResponse or onErrorResponse.
        UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, ResponseVo.class);
        mUpdateResponseImpl.startNetPost(Constants.PUBTASK, data);
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        dismissDialog();
        // instanceof returns false for a null reply, so a null reply only closes the progress
        // dialog.
        if(responseVo instanceof ResponseVo){
            // The code "00000" means success. Any other code shows the server's retInfo text and
            // keeps the form open so the user can try again.
            if (String_U.equal(responseVo.getRetCode(), "00000")) {
                // The "updateRewardInfo" broadcast lets any receiver registered for that action
                // refresh its reward list.
                sendBroadcast(new Intent("updateRewardInfo"));//刷新悬赏列表信息
                showSuccessDialog();
            } else {
                Toast_U.showToast(this,responseVo.getRetInfo());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, ResponseVo response) {
        // On a network error, only the progress dialog is closed. The form keeps its contents and
        // no message is shown.
        dismissDialog();
    }
}
