/*
 * Shows and edits the signed-in user's profile. onCreate fills the views from the "userInfo"
 * extra, then fetches fresh data with a GET whose reply onResponse passes back through
 * initMyInfoData. Mobile, name, position, company and remark are edited in EditTextActivity and
 * return through onActivityResult by request code. Sex and birthday are picked in dialogs that
 * write straight into their views. saveMyInfoData reads every view, checks the required ones and
 * posts them. On a successful save it broadcasts "updateUserInfo", which the receiver registered
 * in onCreate also answers by fetching again.
 */
package com.evvavik.union.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveMyInfoRequestVo;
import com.evvavik.union.net.response.UserInfoResponse;
import com.evvavik.union.net.response.UserInfoResponseData;
import com.evvavik.union.net.response.UserInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePickDialog;

public class MyInfoDataActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	
	//UI
	private ImageView img_back;
	private TextView txt_title;
	//数据
	private UserInfoResponse myUserInfo; //用户信息
	/**
	 * Display views that also serve as the edit state: saveMyInfoData reads its request values
	 * back from their text, and from the sex view's tag.
	 */
	private TextView mobiletextview,usernametext,sextextview,birthdaytext,positiontext,companytext,productsText;
	private DataTransfer mDataTransfer; //网络获取图片
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives for the whole activity.
	 */
	private BroadcastReceiver myBroadCastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before the layout is set, but it only calls initData, which touches no view
		// until a reply arrives.
		initBroadcaseReceiver();
		
		mDataTransfer = DataTransfer.getDataTransferInstance(this);
		// This may be null; then the fields stay empty until onResponse fills them.
		myUserInfo = (UserInfoResponse) getIntent().getSerializableExtra("userInfo");
  		setContentView(R.layout.myinfodata_layout);
  		// Must run before initMyInfoData, which writes into the views found here.
  		initView();
  		initMyInfoData();
  		initData();
	}

	/**
	 * 界面组件初始化
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("个人资料");
		mobiletextview = (TextView)findViewById(R.id.mobiletextview);
		usernametext = (TextView)findViewById(R.id.usernametext);
		sextextview = (TextView)findViewById(R.id.sextextview);
		birthdaytext = (TextView)findViewById(R.id.birthdaytext);
		positiontext = (TextView)findViewById(R.id.positiontext);
		companytext = (TextView)findViewById(R.id.companytext);
		productsText = (TextView)findViewById(R.id.productsText);
		//监听
		findViewById(R.id.myheader_lienarlayout).setOnClickListener(this);
        findViewById(R.id.username_linearlayout).setOnClickListener(this);
        findViewById(R.id.sex_linearlayout).setOnClickListener(this);
        findViewById(R.id.birthday_linearlayout).setOnClickListener(this);
        findViewById(R.id.nowoffice_linearlayout).setOnClickListener(this);
        findViewById(R.id.company_linearlayout).setOnClickListener(this);
        findViewById(R.id.appreciation_linearlayout).setOnClickListener(this);
        findViewById(R.id.offertextview).setOnClickListener(this);
    }
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without a stored user id no request is sent and no progress dialog is shown, so only the
		// intent extra, if any, is displayed.
		String userId = Utils.getValue(this, "myUserId");
		if(!TextUtils.isEmpty(userId)){
			showDialog(true);
		    UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, UserInfoResponseVo.class);
		    // For example, a user id of 42 gives BASE_URL + "users/42/getUserInfo".
		    String url = new StringBuilder(Constants.BASE_URL).append("users/").append(userId).append("/getUserInfo").toString();
		    // The reply is parsed as UserInfoResponseVo, which is how onResponse tells it apart
		    // from a save reply.
		    mUpdateResponseImpl.startNetGet(url);
		}
	}
	
	private void initBroadcaseReceiver(){
	      IntentFilter intentfilter = new IntentFilter();  
	      intentfilter.addAction("updateUserInfo");  
	      myBroadCastReceiver = new BroadcastReceiver(){  
	  		  @Override  
			  public void onReceive(Context context, Intent intent) {
				  // Any "updateUserInfo" broadcast re-fetches the profile, including the one this
				  // activity sends after its own save succeeds.
				  initData();
			  }
	      }; 
	      registerReceiver(myBroadCastReceiver, intentfilter);
	}
	
	/**
	 * 初始化用户的信息
	 */
	private void initMyInfoData(){
		if(myUserInfo != null){
			final ImageView userImageView = (ImageView) findViewById(R.id.userImageView);
			mDataTransfer.requestImage(userImageView, myUserInfo.getUserImg(), R.drawable.touxiang_default);
			mobiletextview.setText(myUserInfo.getMobileNumber());
			usernametext.setText(myUserInfo.getUserName());
			// The view text holds the shown label and the tag holds the code "0" or "1" that gets
			// saved; any other value leaves both unchanged.
			String sex = myUserInfo.getSex();
			if(String_U.equal(sex,"0")){
				sextextview.setText("男");
				sextextview.setTag("0");
			}else if(String_U.equal(sex,"1")){
				sextextview.setText("女");
				sextextview.setTag("1");
			}
			
			birthdaytext.setText(myUserInfo.getBirthday());
			positiontext.setText(myUserInfo.getPosition());
			companytext.setText(myUserInfo.getCompany());
			productsText.setText(myUserInfo.getInfomation());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no intent, as when the editor closes without setting one, changes
		// nothing.
		if(data == null){
			return;
		}
		String editTextStr = data.getStringExtra("editText");
		// Each code is the one onClick passes when it launches the editor for that field; 106 from
		// the photo picker, and any other code, falls to default and is ignored here.
		switch (requestCode) {
		case 101:
			mobiletextview.setText(editTextStr);
			break;
		case 102:
			usernametext.setText(editTextStr);
			break;
		case 103:
			positiontext.setText(editTextStr);
			break;
		case 104:
			companytext.setText(editTextStr);
			break;
		case 105:
			productsText.setText(editTextStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.myheader_lienarlayout:
			Intent intent = new Intent(this,PhotoSelectActivity.class);
			startActivityForResult(intent, 106);
			break;
		case R.id.username_linearlayout:
			intent = new Intent(this,EditTextActivity.class);
			String userName = usernametext.getText().toString();
			intent.putExtra("dataStr", userName);
			startActivityForResult(intent, 102);
			break;
		case R.id.sex_linearlayout:
			// A null tag, when no sex has been set yet, makes parseInt throw, so the dialog opens
			// with index 0 selected.
			String sexStr = (String) sextextview.getTag();
			int sexIndex = 0;
			try {
				sexIndex = Integer.parseInt(sexStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyDialog alertDialog = Dialog_U.showSexDialog(this,sexIndex, new MyDialog.OnDialogSelectedListener() {
				@Override
				public void onDialogSelectedItem(int position) {
					switch (position) {
					case 0:
						sextextview.setText("男");
						sextextview.setTag("0");
						break;
					case 1:
						sextextview.setText("女");
						sextextview.setTag("1");
						break;
					default:
						break;
					}
				}
			});
			alertDialog.show();
			break;
		case R.id.birthday_linearlayout:
			String birthDay = birthdaytext.getText().toString();
			Calendar mCalendar = Calendar.getInstance();
			// Empty or unparsable text starts the picker on today's date.
			if(TextUtils.isEmpty(birthDay)){
				mCalendar.setTime(new Date());
			}else{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					mCalendar.setTime(sdf.parse(birthDay));
				} catch (ParseException e) {
					e.printStackTrace();
					mCalendar.setTime(new Date());
				}
			}
			
			DatePickDialog datePickDialog = new DatePickDialog(this,mCalendar,new DatePickDialog.IgetDate() {
				@Override
				public void getDate(int year, int month, int day) {
					// The callback month is treated as zero-based, so 1990, 4, 5 is shown as
					// "1990-5-5", with no zero padding.
					int monthInt = month + 1;
					// The text is built to match the "yyyy-MM-dd" pattern above, so reopening the
					// picker parses it back to the same date.
					birthdaytext.setText(new StringBuilder().append(year).append("-").append(monthInt).append("-")
							.append(day).toString());
				}
			},"日期选择","确定","取消");
			datePickDialog.show();
			break;
		case R.id.nowoffice_linearlayout:
			intent = new Intent(this,EditTextActivity.class);
			String position = positiontext.getText().toString();
			intent.putExtra("dataStr", position);
			startActivityForResult(intent, 103);
			break;
		case R.id.company_linearlayout:
			intent = new Intent(this,EditTextActivity.class);
			String company = companytext.getText().toString();
			intent.putExtra("dataStr", company);
			startActivityForResult(intent, 104);
			break;
		case R.id.appreciation_linearlayout:
			intent = new Intent(this,EditTextActivity.class);
			String products = productsText.getText().toString();
			intent.putExtra("dataStr", products);
			startActivityForResult(intent, 105);
			break;
		case R.id.offertextview:
			saveMyInfoData();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存我的信息
	 */
	private void saveMyInfoData(){
		String mobileNumber = mobiletextview.getText().toString();
		String userName = usernametext.getText().toString();
		String sex = sextextview.getText().toString();
		String birthday = birthdaytext.getText().toString();
		String position = positiontext.getText().toString();
		String  companyStr = companytext.getText().toString();
		String products = productsText.getText().toString();
		// Checked in this order, and only the first empty field is reported; the remark text is
		// never checked and may be sent empty.
		if(TextUtils.isEmpty(mobileNumber)){
			Toast_U.showToast(this, "电话号码不能为空");
			return;
		}else if(TextUtils.isEmpty(userName)){
			Toast_U.showToast(this, "姓名不能为空");
			return;
		}else if(TextUtils.isEmpty(sex)){
			Toast_U.showToast(this, "请选择性别");
			return;
		}else if(TextUtils.isEmpty(birthday)){
			Toast_U.showToast(this, "请选择出生日期");
			return;
		}else if(TextUtils.isEmpty(position)){
			Toast_U.showToast(this, "请填写职位");
			return;
		}else if(TextUtils.isEmpty(companyStr)){
			Toast_U.showToast(this, "请填写单位");
			return;
		}
		showDialog(false);
		SaveMyInfoRequestVo saveMyInfoRequestVo = new SaveMyInfoRequestVo();
		saveMyInfoRequestVo.userId =  Utils.getValue(this, "myUserId");
		saveMyInfoRequestVo.userName = userName;
		saveMyInfoRequestVo.mobileNumber = mobileNumber;
		// Sex is validated through the view's text but sent as the tag's code.
		saveMyInfoRequestVo.sex = (String) sextextview.getTag();
		saveMyInfoRequestVo.birthday = birthday;
		saveMyInfoRequestVo.position = position;
		saveMyInfoRequestVo.company = companyStr;
		saveMyInfoRequestVo.userRemark = products;
		String data = URL_U.assemURLPostData(this, saveMyInfoRequestVo);
		// Parsing the reply as plain ResponseVo sends it to the save branch of onResponse.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, ResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.EDITUSERINFO, data);
	}
	
	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		// The response class chosen when the request was made tells the two replies apart: a
		// profile fetch or a save.
		if(responseVo instanceof UserInfoResponseVo){
			// Any code other than "00000" only closes the progress dialog, with no message to the
			// user.
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				UserInfoResponseVo userInfoResponseVo = (UserInfoResponseVo) responseVo;
				UserInfoResponseData userInfoData = userInfoResponseVo.getData();
				if(userInfoData != null){
					// Replaces the held profile and redraws every view, overwriting unsaved edits
					// made in the meantime.
					myUserInfo = userInfoData.getUserInfo();
					initMyInfoData();
				}
			}
		}else{
			if(String_U.equal(responseVo.getRetCode(), "00000")){
				// Tells the other listeners, this activity's own receiver among them, that the
				// profile changed, then closes the screen.
				sendBroadcast(new Intent("updateUserInfo"));
				Toast_U.showToast(this, responseVo.getRetInfo());
				finish();
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A network failure only closes the progress dialog; the views keep their current values.
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipping this would leak the receiver registered in onCreate.
		if(myBroadCastReceiver !=null)
		   unregisterReceiver(myBroadCastReceiver);    
	}
	
	

	
}
