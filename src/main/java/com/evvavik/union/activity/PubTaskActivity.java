/*
 * Holds the task-posting form: text returned from child screens fills the title, description and
 * contact views, checkData validates the field strings, and pubTaskData packs them with the stored
 * user id and the latest coordinates into a request posted to Constants.PUBTASK. The location
 * client is configured in onCreate, started in onResume and stopped in onPause and onDestroy, and
 * its listener writes the longitude and latitude that the request reads. The server reply goes to
 * onResponse, which closes the screen only on return code 00000.
 */
package com.evvavik.union.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.PubTaskRequestVo;
import com.evvavik.union.net.response.LoginUserInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Json_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.EditInputDialog;
import com.evvavik.union.view.SlipSwitch;

/**
 * 发布任务
 * 
 */
public class PubTaskActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener, OnGetRoutePlanResultListener {

	private SlipSwitch slipSwitch;

	/**
	 * onActivityResult matches these codes to pick the view that gets the returned "data" string,
	 * so they must equal the codes used when the child screens are started.
	 */
	private final int REQUEST_TITLE = 101;
	private final int REQUEST_DESC = 102;
	private final int REQUEST_CONTACT = 103;

	private TextView taskTitleView;
	private TextView tv_trask_desc;
	private TextView tv_trask_contact;
	private TextView tv_trask_type;
	private TextView tv_trask_mondey;
	private TextView tv_trask_time;
	private TextView tv_trask_address;

	/**
	 * Sent unchanged in every publish request, since nothing in this class assigns it another
	 * value.
	 */
	private String technicalId = "1";// 默认技术ID为1

	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Both coordinates stay 0.0 until the listener gets a successful fix, so a task published
	 * before that carries 0,0.
	 */
	private double longitude;// 经度
	private double latitude;// 纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_select_layout);

		showMapWithLocationClient();
	}

	private void showMapWithLocationClient() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 30000 ms, so the coordinates refresh about every 30 seconds
		// while the screen is resumed.
		option.setScanSpan(30000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);

	}

	@Override
	protected void onPause() {
		// 停止定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 开始定位
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时停止定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that closes without a result intent delivers null data and leaves every view
		// unchanged; otherwise the text must come back with RESULT_OK under the "data" key.
		if (data != null) {
			if (requestCode == REQUEST_TITLE && resultCode == RESULT_OK) {
				taskTitleView.setText(data.getStringExtra("data"));
			} else if (requestCode == REQUEST_DESC && resultCode == RESULT_OK) {
				tv_trask_desc.setText(data.getStringExtra("data"));
			} else if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
				tv_trask_contact.setText(data.getStringExtra("data"));
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 验证填写的数据
	 */
	private boolean checkData(String taskTitle, String offerMoney,
			String taskDesc, String techLabel, String lbsDesc) {

		// Checks run in a fixed order and stop at the first failure, so only one toast appears;
		// with both title and money empty, only the title is reported.
		if (TextUtils.isEmpty(taskTitle)) {
			Toast_U.showLong(this, "任务标题不能为空");
		} else if (TextUtils.isEmpty(offerMoney)) {
			Toast_U.showLong(this, "金额不能为空");
		} else if (Double.parseDouble(offerMoney) <= 0) {
			Toast_U.showLong(this, "悬赏金额不能为0");
		} else if (TextUtils.isEmpty(taskDesc)) {
			Toast_U.showLong(this, "任务内容不能为空");
		} else if (TextUtils.isEmpty(techLabel)) {
			Toast_U.showLong(this, "联系人不能为空");
		} else if (TextUtils.isEmpty(lbsDesc)) {
			Toast_U.showLong(this, "地址不能为空");
		} else {
			return true;
		}

		return false;
	}

	/**
	 * 发布任务数据到服务器
	 */
	private void pubTaskData(String taskTitle, double offerMoney,
			String taskDesc, String techLabel, String lbsDesc) {
		// The dialog opened here is closed again by onResponse or onErrorResponse.
		showDialog(false);
		PubTaskRequestVo pubTaskRequestVo = new PubTaskRequestVo();
		// The user id comes from the stored UserInfo JSON; if that is empty or holds no id, the
		// request goes out without one.
		String jsonStr = Utils.getValue(this, "UserInfo");
		if (!TextUtils.isEmpty(jsonStr)) {
			LoginUserInfo userInfo = Json_U.parseJsonToObj(jsonStr,
					LoginUserInfo.class);
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
				pubTaskRequestVo.userId = userInfo.getUserId();
			}
		}
		pubTaskRequestVo.technicalId = technicalId;
		pubTaskRequestVo.taskTitle = taskTitle;
		// The amount is sent as Java's double text, so 50 becomes "50.0".
		pubTaskRequestVo.offerMoney = String.valueOf(offerMoney);
		pubTaskRequestVo.taskDesc = taskDesc;
		pubTaskRequestVo.techLabel = techLabel;
		pubTaskRequestVo.lbsDesc = lbsDesc;
		pubTaskRequestVo.longitude = longitude;
		pubTaskRequestVo.latitude = latitude;
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, ResponseVo.class);
		String postMap = URL_U.assemURLPostData(this, pubTaskRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.PUBTASK, postMap);
	}

	private DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only which equal to 1 from an EditInputDialog is handled; any other button does
			// nothing here.
			if (which == 1 && dialog instanceof EditInputDialog) {
				EditInputDialog editInputDialog = (EditInputDialog) dialog;
				String inputStr = editInputDialog.getInputStr();
				if (!TextUtils.isEmpty(inputStr)) {
					double money = 0;
					// Text that does not parse leaves money at 0, so "abc" gets the same toast as
					// "0".
					try{
						money = Double.parseDouble(inputStr);
					}catch(Exception e){
					}
					if(money == 0){
						Toast_U.showLong(PubTaskActivity.this, "请填写悬赏金额");
					}else{
						// 成功
						tv_trask_mondey.setText(inputStr);
						// The raw input string is shown rather than the parsed value, so "12.50"
						// stays "12.50"; dismissing only here keeps the dialog open after a
						// rejected entry.
						dialog.dismiss();
					}
				} else {
					Toast_U.showLong(PubTaskActivity.this, "请填写悬赏金额");
				}
			}
		}
	};

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		if (responseVo != null) {
			// Return code "00000" shows the server message and closes the screen; any other code
			// shows the message and keeps the form, and a null reply only closes the dialog.
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				Toast_U.showLong(this, responseVo.getRetInfo());
				// 成功，关闭此页面
				finish();
			} else {
				Toast_U.showLong(this, responseVo.getRetInfo());
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A request failure only closes the dialog, with no message to the user.
		dismissDialog();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A failed fix (any type but a GPS, network or offline fix) keeps the last coordinates.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// This screen shows the tag grid layout, which has no address view to fill.
				if (tv_trask_address != null) {
					tv_trask_address.setText(location.getAddrStr());
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 返回查询结果
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

}
