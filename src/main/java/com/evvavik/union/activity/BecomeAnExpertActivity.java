/*
 * Lets a user fill in and submit an application profile, or edit an existing one, and shows a
 * review-status pane instead of the form when the launching Intent's isExpert extra is "2" or "3".
 * onCreate binds the views first, then initData fetches the user's stored profile with a GET, and
 * onResponse copies it into the form. Each editable row opens EditTextActivity,
 * TabSelectedActivity or a wheel popup, and onActivityResult writes the returned value back into
 * the matching TextView by request code. The TextViews are the form's only state: their text holds
 * display values, and some of their tags hold the ids that toBeExpert validates and posts. Both
 * network replies arrive in onResponse, which tells them apart by response class.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelvenor.wheel.WheelView;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.ToBeExpertRequestVo;
import com.evvavik.union.net.response.BecomeExpertInfoResponseVo;
import com.evvavik.union.net.response.BecomeExpertResponseData;
import com.evvavik.union.net.response.MyExpertInfoResponse;
import com.evvavik.union.net.response.MyExpertInfoResponseData;
import com.evvavik.union.net.response.MyExpertInfoResponseVo;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.ConstantsCode;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.PopupWindowsView;

import java.util.ArrayList;

/**
 * 成为大牛页
 */
public class BecomeAnExpertActivity extends BaseActivity implements OnClickListener, ResponseListener {

	private TextView txt_title;
	private ImageView img_back;
	/**
	 * Mode read from the launching Intent. "2" and "3" show the review pane, "1" edits an existing
	 * profile, and any other value gives the new-application form. onResponse reads it again to
	 * choose between switching to the review pane and showing a confirmation dialog.
	 */
	private String isExpert;
	private LinearLayout editexpertlinearlayout;
	private LinearLayout revicelinearlayout;
	/**
	 * Form fields. yearstextview, demandTypeText and spacedemandTypeText also carry ids in their
	 * tags, and toBeExpert sends those tags next to or instead of the visible text.
	 */
	private TextView nametextview, edutextview, companytextview, poisitiontextview, emailtextview, yearstextview, addresstextview, timestextview, demandTypeText, spacedemandTypeText, productsTextView, alipaytextview,
			messagetextview, subtimetextview;
	private TextView offertextview;

	/**
	 * initView must run before initData, because the profile reply writes into the TextViews that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.becomexpert_layout);
		initView();
		initData();
	}

	/**
	 * Reads the mode and submission time from the Intent, binds the views, and picks the visible
	 * pane and the clickable rows by mode. The name, education and Alipay rows get listeners only
	 * in the new-application branch, so in edit mode those values stay as loaded from the server,
	 * and their arrow icons are hidden to match.
	 */
	private void initView() {
		Intent intent = getIntent();
		isExpert = intent.getStringExtra("isExpert");
		String applyTime = intent.getStringExtra("applyTime");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("成为大牛");

		editexpertlinearlayout = (LinearLayout) findViewById(R.id.editexpertlinearlayout);
		revicelinearlayout = (LinearLayout) findViewById(R.id.revicelinearlayout);

		// 大牛信息1
		nametextview = (TextView) findViewById(R.id.nametextview);
		edutextview = (TextView) findViewById(R.id.edutextview);
		companytextview = (TextView) findViewById(R.id.companytextview);
		poisitiontextview = (TextView) findViewById(R.id.poisitiontextview);
		emailtextview = (TextView) findViewById(R.id.emailtextview);
		yearstextview = (TextView) findViewById(R.id.yearstextview);
		// 大牛信息2
		addresstextview = (TextView) findViewById(R.id.addresstextview);
		timestextview = (TextView) findViewById(R.id.timestextview);
		demandTypeText = (TextView) findViewById(R.id.demandTypeText);
		spacedemandTypeText = (TextView) findViewById(R.id.spacedemandTypeText);
		productsTextView = (TextView) findViewById(R.id.productsTextView);
		alipaytextview = (TextView) findViewById(R.id.alipaytextview);
		// 底部提交按钮
		offertextview = (TextView) findViewById(R.id.offertextview);
		offertextview.setOnClickListener(this);
		findViewById(R.id.preferaddress_linearlayout).setOnClickListener(this);
		findViewById(R.id.prefertime_linearlayout).setOnClickListener(this);
		findViewById(R.id.projects_linearlayout).setOnClickListener(this);
		// 待审核
		subtimetextview = (TextView) findViewById(R.id.subtimetextview);
		// applyTime comes from the Intent. After a successful first submission, onResponse
		// replaces it with the server's creation time.
		subtimetextview.setText(applyTime);
		messagetextview = (TextView) findViewById(R.id.messagetextview);
		// Both review states hide the form and the submit button, leaving only the status pane.
		// They differ only in the message text and its colour.
		if (String_U.equal("2", isExpert)) { // 待审核
			revicelinearlayout.setVisibility(View.VISIBLE);
			editexpertlinearlayout.setVisibility(View.GONE);
			offertextview.setVisibility(View.GONE);
			messagetextview.setText("审核中...");
		} else if (String_U.equal("3", isExpert)) { // 审核未通过
			revicelinearlayout.setVisibility(View.VISIBLE);
			editexpertlinearlayout.setVisibility(View.GONE);
			offertextview.setVisibility(View.GONE);
			messagetextview.setText("未通过..");
			messagetextview.setTextColor(getResources().getColor(R.color.price_text_color));
		} else if (String_U.equal("1", isExpert)) { // 修改个人信息
			offertextview.setText("提交修改");
			findViewById(R.id.namenextimg).setVisibility(View.GONE);
			findViewById(R.id.edunextimg).setVisibility(View.GONE);
			findViewById(R.id.alipayimageview).setVisibility(View.GONE);
		} else { // 申请成为专家
			findViewById(R.id.name_linearlayout).setOnClickListener(this);
			findViewById(R.id.edu_linearlayout).setOnClickListener(this);
			findViewById(R.id.alipay_linearlayout).setOnClickListener(this);
		}

		// These rows get listeners in every mode, including the review states where the form
		// itself is hidden.
		findViewById(R.id.demandTypeText).setOnClickListener(this);
		findViewById(R.id.addtypeImg).setOnClickListener(this);
		findViewById(R.id.spacedemandTypeText).setOnClickListener(this);
		findViewById(R.id.spaceaddtypeImg).setOnClickListener(this);
		findViewById(R.id.company_linearlayout).setOnClickListener(this);
		findViewById(R.id.office_linearlayout).setOnClickListener(this);
		findViewById(R.id.email_linearlayout).setOnClickListener(this);
		findViewById(R.id.years_linearlayout).setOnClickListener(this);
		findViewById(R.id.goodat_linearlayout).setOnClickListener(this);

	}

	/**
	 * Fetches the stored profile for the saved user id. With no id, nothing is requested and the
	 * form stays blank. The reply arrives in onResponse as MyExpertInfoResponseVo.
	 */
	private void initData() {
		String userId = Utils.getValue(this, "myUserId");
		// 获取用户信息
		if (!TextUtils.isEmpty(userId)) {
			// The dialog is shown only when a request will answer and close it.
			showDialog(true);
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, MyExpertInfoResponseVo.class);
			// For example, an id of "42" gives BASE_URL followed by "users/42/getExpertInfo".
			String url = Constants.BASE_URL + "users/" + userId + "/getExpertInfo";
			mUpdateResponseImpl.startNetGet(url);
		}
	}

	/**
	 * Routes each row to its editor. Text rows start EditTextActivity with the current text as
	 * dataStr, under request codes 101–105, 107, 109 and 111, and onActivityResult maps each code
	 * back to the same TextView. The two tag rows use TabSelectedActivity with 110 and 112. Years
	 * and preferred time use in-place wheel popups that return no result.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.name_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", nametextview.getText().toString());
			startActivityForResult(intent, 101);
			break;
		case R.id.edu_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", edutextview.getText().toString());
			startActivityForResult(intent, 102);
			break;
		case R.id.company_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", companytextview.getText().toString());
			startActivityForResult(intent, 103);
			break;
		case R.id.office_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", poisitiontextview.getText().toString());
			startActivityForResult(intent, 104);
			break;
		case R.id.alipay_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", alipaytextview.getText().toString());
			startActivityForResult(intent, 111);
			break;
		case R.id.email_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("type", "email");
			intent.putExtra("dataStr", emailtextview.getText().toString());
			startActivityForResult(intent, 105);
			break;
		case R.id.years_linearlayout:
			// 当前选中的从业年限
			String yearstr = yearstextview.getText().toString();
			// Finds the position of the shown text in yearsArray, so the wheel opens on the
			// current choice.
			int currentIndex = Dialog_U.getSelectIndex(yearstr, ConstantsCode.yearsArray);
			final PopupWindowsView popWindows = Dialog_U.getMySelectDialog(this, currentIndex, ConstantsCode.yearsArray);
			final WheelView item_wheelView = (WheelView) popWindows.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textview = (TextView) popWindows.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textview = (TextView) popWindows.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textView = (TextView) popWindows.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textView.setText("从业年限");
			// 取消
			popwindow_top_left_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popWindows.dismiss();
				}
			});
			// 确认
			popwindow_top_right_textview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag stores the one-based position: picking index 0 gives the tag "1".
					// toBeExpert sends that tag as workYears.
					int current = item_wheelView.getCurrentItemIndex();
					yearstextview.setText(ConstantsCode.yearsArray[current]);
					yearstextview.setTag(String.valueOf(current + 1));
					popWindows.dismiss();
				}
			});
			popWindows.show();
			break;

		// 技术标签
		case R.id.demandTypeText:
		case R.id.addtypeImg:
			// This row will not open until spacedemandTypeText has both text and an id tag,
			// because that tag becomes the parentId below. Without both, a message dialog is shown
			// and the handler returns.
			String spacedemandText = spacedemandTypeText.getText().toString();
			String spacedemandTag = (String) spacedemandTypeText.getTag();
			if(TextUtils.isEmpty(spacedemandText)||TextUtils.isEmpty(spacedemandTag)){
				MyDialog dialog = Dialog_U.showMessageDialog(this, "大牛提示", "请先选择技术领域标签");
				dialog.show();
				return;
			}			
			// 工作领域标签选择
			intent = new Intent(this, TabSelectedActivity.class);
			String selectTab = demandTypeText.getText().toString();
			intent.putExtra("selectTab", selectTab);
			// The field's id tag goes to the selector as parentId, together with type "1". The
			// field selector below sends type "0" and no parent.
			intent.putExtra("parentId", (String) spacedemandTypeText.getTag());
			intent.putExtra("type", "1");
			startActivityForResult(intent, 110);
			break;
		// 技能领域
		case R.id.spacedemandTypeText:
		case R.id.spaceaddtypeImg:
			// 工作领域标签选择
			intent = new Intent(this, TabSelectedActivity.class);
			// The result comes back under 112, where choosing a field also clears any technical
			// tags already picked.
			selectTab = spacedemandTypeText.getText().toString();
			intent.putExtra("selectTab", selectTab);
			intent.putExtra("type", "0");
			startActivityForResult(intent, 112);
			break;
		case R.id.preferaddress_linearlayout:
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", addresstextview.getText().toString());
			startActivityForResult(intent, 107);
			break;
		case R.id.prefertime_linearlayout:
			// 当前选中的优选时段
			String timestextviewstr = timestextview.getText().toString();
			// Works like the years popup but stores only the text. No tag is set, and toBeExpert
			// sends the text itself as time.
			currentIndex = Dialog_U.getSelectIndex(timestextviewstr, ConstantsCode.prefertimeArray);
			final PopupWindowsView popWindowstime = Dialog_U.getMySelectDialog(this, currentIndex, ConstantsCode.prefertimeArray);
			final WheelView item_wheelViewtime = (WheelView) popWindowstime.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textviewtime = (TextView) popWindowstime.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textviewtime = (TextView) popWindowstime.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textViewtime = (TextView) popWindowstime.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textViewtime.setText("优选时段");
			// 取消
			popwindow_top_left_textviewtime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popWindowstime.dismiss();
				}
			});
			// 确认
			popwindow_top_right_textviewtime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int current = item_wheelViewtime.getCurrentItemIndex();
					timestextview.setText(ConstantsCode.prefertimeArray[current]);
					popWindowstime.dismiss();
				}
			});
			popWindowstime.show();
			break;
		case R.id.projects_linearlayout:
			// 介绍
			intent = new Intent(this, EditTextActivity.class);
			intent.putExtra("dataStr", productsTextView.getText().toString());
			intent.putExtra("type", "projects");
			startActivityForResult(intent, 109);
			break;
		case R.id.offertextview:
			toBeExpert();
			break;

		default:
			break;
		}
	}

	/**
	 * Only a null result Intent ends handling early; the result code is not examined. editText is
	 * read once up front and used by every plain-text case.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String editTextStr = data.getStringExtra("editText");
		switch (requestCode) {
		case 101:
			nametextview.setText(editTextStr);
			break;
		case 102:
			edutextview.setText(editTextStr);
			break;
		case 103:
			companytextview.setText(editTextStr);
			break;
		case 104:
			poisitiontextview.setText(editTextStr);
			break;
		case 105:
			emailtextview.setText(editTextStr);
			break;
		case 107:
			addresstextview.setText(editTextStr);
			break;
		case 109:
			productsTextView.setText(editTextStr);
			break;
		case 110: // 技术标签返回
			ArrayList<TechnicalsInfo> tabSelectList = (ArrayList<TechnicalsInfo>) data.getSerializableExtra("tabSelectList");
			if (tabSelectList != null) {
				// Joins the selection into parallel strings. Items with ids 3 and 7 and names A
				// and B give the text "A/B" and the tag "3/7". Both buffers receive the same
				// separators, so the ids and names stay aligned.
				StringBuffer idsBuffer = new StringBuffer();
				StringBuffer nameBuffer = new StringBuffer();
				int size = tabSelectList.size();
				for (int i = 0; i < size; i++) {
					TechnicalsInfo technicalsInfo = tabSelectList.get(i);
					if (technicalsInfo == null) {
						continue;
					}
					idsBuffer.append(technicalsInfo.getTechId());
					nameBuffer.append(technicalsInfo.getTechName());
					if (i != size - 1) {
						idsBuffer.append("/");
						nameBuffer.append("/");
					}
				}
				demandTypeText.setText(nameBuffer.toString());
				demandTypeText.setTag(idsBuffer.toString());
			}
			break;
		case 111:
			alipaytextview.setText(editTextStr);
			break;
		case 112:
			// Same joining as case 110, applied to the skill field.
			tabSelectList = (ArrayList<TechnicalsInfo>) data.getSerializableExtra("tabSelectList");
			if (tabSelectList != null) {
				StringBuffer idsBuffer = new StringBuffer();
				StringBuffer nameBuffer = new StringBuffer();
				int size = tabSelectList.size();
				for (int i = 0; i < size; i++) {
					TechnicalsInfo technicalsInfo = tabSelectList.get(i);
					if (technicalsInfo == null) {
						continue;
					}
					idsBuffer.append(technicalsInfo.getTechId());
					nameBuffer.append(technicalsInfo.getTechName());
					if (i != size - 1) {
						idsBuffer.append("/");
						nameBuffer.append("/");
					}
				}
				// After a new field is chosen, the technical tags are cleared in both text and
				// tag, since they were picked under the old parentId. This also makes toBeExpert
				// ask for a fresh tag selection.
				spacedemandTypeText.setText(nameBuffer.toString());
				spacedemandTypeText.setTag(idsBuffer.toString());
				// 清空之前的
				demandTypeText.setTag(null);
				demandTypeText.setText("");
			}
			break;
		default:
			break;
		}
	}

	// 成为大牛
	private void toBeExpert() {
		// Checks the fields in a fixed order and stops at the first empty one with a toast naming
		// it. Only when every check passes does it build the request and post it to
		// Constants.TOBEEXPERT. Address and the project introduction are not checked and may be
		// sent empty.
		String nameString = nametextview.getText().toString();
		String educational = edutextview.getText().toString();
		String company = companytextview.getText().toString();
		String position = poisitiontextview.getText().toString();
		String emailString = emailtextview.getText().toString();
		String years = yearstextview.getText().toString();
		String yearsTag = (String) yearstextview.getTag();
		String spacetechLable = spacedemandTypeText.getText().toString();
		String techLable = demandTypeText.getText().toString();
		String alipay = alipaytextview.getText().toString();
		String address = addresstextview.getText().toString();
		String times = timestextview.getText().toString();
		String products = productsTextView.getText().toString();
		if (TextUtils.isEmpty(nameString)) {
			Toast_U.showToast(this, "请输入真实姓名");
		} else if (TextUtils.isEmpty(educational)) {
			Toast_U.showToast(this, "请输入学历");
		} else if (TextUtils.isEmpty(company)) {
			Toast_U.showToast(this, "请输入公司");
		} else if (TextUtils.isEmpty(position)) {
			Toast_U.showToast(this, "请输入职位");
		} else if (TextUtils.isEmpty(emailString)) {
			Toast_U.showToast(this, "请输入邮箱");
		} else if (TextUtils.isEmpty(years) || TextUtils.isEmpty(yearsTag)) {
			Toast_U.showToast(this, "请输入工作年限");
		} else if (TextUtils.isEmpty(alipay)) {
			Toast_U.showToast(this, "请输入支付宝账户");
		} else if (TextUtils.isEmpty(spacetechLable)) {
			Toast_U.showToast(this, "请选择技能领域");
		} else if (TextUtils.isEmpty(techLable)) {
			Toast_U.showToast(this, "请选择技术标签");
		} else if (TextUtils.isEmpty(times)) {
			Toast_U.showToast(this, "请输入约见时间段");
		} else {
			showDialog(false);
			// Ids are read from the tags filled by onActivityResult or by the loaded profile,
			// while techLable carries the display text.
			String techLableIds = (String) demandTypeText.getTag();
			String techLableSpaceIds = (String) spacedemandTypeText.getTag();
			ToBeExpertRequestVo toBeExpert = new ToBeExpertRequestVo();
			toBeExpert.userId = Utils.getValue(this, "myUserId");
			toBeExpert.userName = nameString;
			toBeExpert.educational = educational;
			toBeExpert.company = company;
			toBeExpert.position = position;
			toBeExpert.email = emailString;
			toBeExpert.workYears = yearsTag;
			toBeExpert.techIds = techLableIds;
			toBeExpert.technicalId = techLableSpaceIds;
			toBeExpert.techLable = techLable;
			toBeExpert.location = address;
			toBeExpert.time = times;
			toBeExpert.infomation = products;
			toBeExpert.aliAccount = alipay;
			// URL_U turns the request object into POST data. The reply comes back to onResponse as
			// BecomeExpertInfoResponseVo.
			String data = URL_U.assemURLPostData(this, toBeExpert);
			UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, BecomeExpertInfoResponseVo.class);
			mUpdateResponseImpl.startNetPost(Constants.TOBEEXPERT, data);
		}
	}

	/**
	 * Shows a plain message dialog. In this class it is called only after a successful edit in
	 * mode "1".
	 */
	private void showSuccessDialog(String message) {
		MyDialog dialog = Dialog_U.showMessageDialog(this, "提示", message);
		dialog.show();
	}

	/**
	 * Handles both requests, and every reply first closes the progress dialog. Only retCode
	 * "00000" is acted on; any other code leaves the screen unchanged with no message.
	 */
	@Override
	public void onResponse(ResponseVo response) {
		dismissDialog();
		if (response instanceof MyExpertInfoResponseVo) {
			if (String_U.equal(response.getRetCode(), "00000")) {
				MyExpertInfoResponseVo myEpertInfoResponseVo = (MyExpertInfoResponseVo) response;
				MyExpertInfoResponseData responseData = myEpertInfoResponseVo.getData();
				if (responseData != null) {
					MyExpertInfoResponse myEpertInfoResponse = responseData.getExpertInfo();
					if (myEpertInfoResponse != null) {
						nametextview.setText(myEpertInfoResponse.getUserName());
						edutextview.setText(myEpertInfoResponse.getEducational());
						companytextview.setText(myEpertInfoResponse.getCompany());
						poisitiontextview.setText(myEpertInfoResponse.getPosition());
						alipaytextview.setText(myEpertInfoResponse.getAliAccount());
						emailtextview.setText(myEpertInfoResponse.getEmail());
						// The server returns the years as a bare value. The suffix is added for
						// display only, while the tag keeps the raw value, which toBeExpert later
						// sends back as workYears.
						yearstextview.setText(myEpertInfoResponse.getWorkYears() + "年");
						yearstextview.setTag(myEpertInfoResponse.getWorkYears());
						demandTypeText.setText(myEpertInfoResponse.getTechLable());
						demandTypeText.setTag(myEpertInfoResponse.getTechIds());
						spacedemandTypeText.setText(myEpertInfoResponse.getTechnicalName());
						spacedemandTypeText.setTag(myEpertInfoResponse.getTechnicalId());
						timestextview.setText(myEpertInfoResponse.getTime());
						addresstextview.setText(myEpertInfoResponse.getLocation());
						productsTextView.setText(myEpertInfoResponse.getInfomation());
					}
				}
			}
		} else if (response instanceof BecomeExpertInfoResponseVo) {
			// On success the updateUserInfo broadcast goes out in every mode, before the mode
			// branch below.
			if (String_U.equal(response.getRetCode(), "00000")) {
				// 更新成功，更新广播消息
				sendBroadcast(new Intent("updateUserInfo"));
				// For a new application, success switches to the review pane and shows the
				// server's creation time when data is present. In edit mode the form stays and a
				// confirmation dialog appears instead.
				if (!String_U.equal("1", isExpert)) {
					BecomeExpertInfoResponseVo becomeExpert = (BecomeExpertInfoResponseVo) response;
					BecomeExpertResponseData becomeExpertResponseData = becomeExpert.getData();
					if (becomeExpertResponseData != null) {
						subtimetextview.setText(becomeExpertResponseData.getCreateTime());
					}
					editexpertlinearlayout.setVisibility(View.GONE);
					revicelinearlayout.setVisibility(View.VISIBLE);
					offertextview.setVisibility(View.GONE);
				} else {
					showSuccessDialog("已成功提交修改");
				}
			}
		}
	}

	/**
	 * Network failures only close the progress dialog. The form keeps its values, so the user can
	 * submit again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo response) {
		dismissDialog();
	}
}
