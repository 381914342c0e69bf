/*
 * Shows one task on a Baidu map, with its details in an info window, then locates the user and
 * plans a walking, transit or driving route from the user's position to the task. initView reads
 * the task from the intent, fills the detail view, centers the map on the task and prepares the
 * location client and route search. Once onResume starts the location client, each fix re-fits the
 * map and starts a search for whichever duration text is visible. The three route callbacks share
 * routeOverlay, so a new route replaces the old one, and each writes the trip time into its own
 * text. The detail view's buttons open a chat or post an order-taking request, and onResponse
 * shows the result of that request as a toast.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.MyAccountRequestVo;
import com.evvavik.union.net.response.LoginUserInfo;
import com.evvavik.union.net.response.TaskInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.ConstantsCode;
import com.evvavik.union.utils.Json_U;
import com.evvavik.union.utils.Log_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.ExpandableTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, route-result listener and network-response listener, so the
 * search, the views and the order request all report back to this one instance.
 */
public class TraskDetailMapActivity extends BaseActivity implements
View.OnClickListener, OnGetRoutePlanResultListener, ResponseListener {

	// ** 地图 */
	private BaiduMap mBaiduMap;
	private MapView bmapView;
	/**
	 * Detail layout inflated apart from the activity layout and used only as the content of the
	 * map's info window.
	 */
	private View showView;
	/**
	 * Set by showTraskLocation and used as the end node of every route search.
	 */
	private LatLng traskLatLng;// 任务的位置信息
	private LayoutInflater mLayoutInflater;
	/**
	 * The last usable fix. It stays null until the listener accepts one, and while it is null the
	 * three route buttons do nothing.
	 */
	private BDLocation lastLocation;
	/**
	 * These stay 0.0 when the task carries no coordinates, because only non-empty strings are
	 * parsed.
	 */
	private double traskLatitude, traskLongtitude;// 任务的位置信息
	/** 线路检索 */
	private RoutePlanSearch mSearch = null; // 搜索模块

	// ** title */
	private ImageView img_back, locationImg;

	/**
	 * City used for transit search. A fixed default city is written in when it is empty.
	 */
	private String localCity;// 本地所在的城市

	/**
	 * Holds the single route drawn on the map, whatever its mode, so the next result can remove it
	 * first.
	 */
	private OverlayManager routeOverlay; // 记录图层

	/**
	 * Span thresholds in meters, in descending order. setZoomLevel takes the index of the first
	 * entry smaller than the measured span.
	 */
	private int[] zoomLevel = { 2000000, 1000000, 500000, 200000, 100000,
		50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50,
		20, 0 };

private TextView walktextview, bustextview, transittextview,
		walktimeText, bustimeText, drivingtimeText;
private LocationClient mLocClient;
public MyLocationListenner myListener = new MyLocationListenner();
private TaskInfo taskInfo;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// showView has to be inflated before initView runs, because updateDataDetail looks up its
	// child views.
	setContentView(R.layout.activity_trask_detail_baidumap);
	// Inflated with no parent because it is attached to the map through an InfoWindow rather than
	// to the activity layout.
	showView = mLayoutInflater.inflate(
			R.layout.traskdetail_map_item_layout, null);
	initView();
}

	
	@SuppressWarnings("deprecation")
	private void initView() {

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		locationImg = (ImageView) findViewById(R.id.locationImg);
		locationImg.setOnClickListener(this);

		// ** 路线时间 */
		walktimeText = (TextView) findViewById(R.id.walktimeText);
		bustimeText = (TextView) findViewById(R.id.bustimeText);
		drivingtimeText = (TextView) findViewById(R.id.drivingtimeText);

		// ** 路线个性化设置 */
		walktextview = (TextView) findViewById(R.id.walktextview);
		walktextview.setOnClickListener(this);
		bustextview = (TextView) findViewById(R.id.bustextview);
		bustextview.setOnClickListener(this);
		transittextview = (TextView) findViewById(R.id.transittextview);
		transittextview.setOnClickListener(this);

		bmapView = (MapView) findViewById(R.id.bmapView);
		bmapView.showZoomControls(false);
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		// Initial zoom only. showTraskLocation soon animates to level 13 around the task.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		Intent intent = getIntent();
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setAllGesturesEnabled(true);
		String address = intent.getStringExtra("address");
		taskInfo = (TaskInfo) intent.getSerializableExtra("traskDetail");
		// Must follow the read of taskInfo, since it fills every field of showView from that
		// object.
		updateDataDetail();
		localCity = intent.getStringExtra("localCity");
		// Double.parseDouble throws NumberFormatException if the stored text is not a number.
		if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getLatitude())) {
			traskLatitude = Double.parseDouble(taskInfo.getLatitude());
		}
		if (taskInfo != null && !TextUtils.isEmpty(taskInfo.getLongitude())) {
			traskLongtitude = Double.parseDouble(taskInfo.getLongitude());
		}
		// Runs before any location exists, so at first the map shows only the task point.
		showTraskLocation(traskLatitude, traskLongtitude, address);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Only configures the client. Fixes start arriving when onResume or the locate button
		// calls start.
		showMapWithLocationClient();// 定位
		// The search object is created after the map setup and gets this activity as its result
		// listener.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);// 设置检索对象
	}

	private void updateDataDetail() {
		TextView trask_detail_text = null, fromPersonText = null;
		ExpandableTextView expandableTextView = null;
		TextView tv_trask_type = null;
		TextView tv_trask_price = null;
		TextView finishTimeText = null;
		TextView trask_detail_address_text = null;
		TextView tv_chat = null;
		TextView tv_relyorder;
		trask_detail_text = (TextView) showView
				.findViewById(R.id.trask_detail_text);// 标题
		expandableTextView = (ExpandableTextView) showView
				.findViewById(R.id.expand_text_view);// 内容
		tv_trask_type = (TextView) showView.findViewById(R.id.tv_trask_type);// 技能类型
		tv_trask_price = (TextView) showView.findViewById(R.id.tv_trask_price);// 费用
		fromPersonText = (TextView) showView.findViewById(R.id.fromPersonText);// 来自
		finishTimeText = (TextView) showView.findViewById(R.id.finishTimeText);// 时间
		trask_detail_address_text = (TextView) showView
				.findViewById(R.id.trask_detail_address_text);// 位置信息

		tv_chat = (TextView) showView.findViewById(R.id.tv_chat);// 留言（订单）
		tv_chat.setOnClickListener(this);
		tv_relyorder = (TextView) showView.findViewById(R.id.tv_relyorder);// 接单
		tv_relyorder.setOnClickListener(this);
		trask_detail_text.setText(taskInfo.getTaskTitle());
		expandableTextView.setText(taskInfo.getTaskDesc());
		tv_trask_type.setText(ConstantsCode.getTechnical(taskInfo
				.getTechnicalId()));
		tv_trask_price.setText(taskInfo.getOfferMoney() + "金币");
		fromPersonText.setText(taskInfo.getNickName());
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size first.
		Drawable drawable = getResources().getDrawable(
				ConstantsCode.getSexDrawable(taskInfo.getSex()));
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		fromPersonText.setCompoundDrawables(drawable, null, null, null);
		finishTimeText.setText(taskInfo.getCreateTime());
		trask_detail_address_text.setText(taskInfo.getLbsDesc());
	}

	private void showMapWithLocationClient() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true); // 打开gps
		// bd09ll coordinates match the LatLng values the map and route search use, so fixes need
		// no conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a new fix every 30000 ms while the client runs, so the listener re-fits the map
		// and repeats the route search on that period.
		option.setScanSpan(30000);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * 比例尺设置
	 * @param maxlat
	 * @param minlat
	 * @param maxlon
	 * @param minlon
	 * @return 比例尺的缩放级别
	 */
	private MapStatusUpdate setZoomLevel(double maxlat, double minlat,
			double maxlon, double minlon) {
		double centerlat = (maxlat + minlat) / 2;
		double centerlon = (maxlon + minlon) / 2;
		LatLng p = new LatLng(centerlat, centerlon);
		LatLng northeast = new LatLng(maxlat, maxlon);
		LatLng southwest = new LatLng(minlat, minlon);
		// The span is the straight-line distance in meters between the two corners of the box.
		int distance = (int) DistanceUtil.getDistance(northeast, southwest);
		int i = 0;

		// Example: a 3000 m span passes every entry down to 5000 and stops at index 10 (2000 <
		// 3000), giving zoom 14. A 0 m span matches no entry, because 0 < 0 is false, so i ends at
		// 17 and the zoom is 21.
		for (i = 0; i < 17; i++) {
			if (zoomLevel[i] < distance) {
				break;
			}
		}

		// Centers on traskLatLng at zoom i + 4, so the widest span gives level 4.
		return MapStatusUpdateFactory.newLatLngZoom(
				traskLatLng, i + 4);
	}

	private void showTraskLocation(double latitude,
			double longitude, final String address) {
		// 地图上有一个固定点。
		final LatLng llA = new LatLng(latitude, longitude);
		traskLatLng = llA;
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				traskLatLng, 13));

		// 轮询直到地图投影可用，再显示任务信息窗
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Projection projection = mBaiduMap.getProjection();
				if (projection != null) {
					TraskDetailMapActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							// The task point is converted to screen coordinates and back to get
							// the anchor. The -230 is the vertical pixel offset given to the
							// InfoWindow.
							Point p = mBaiduMap.getProjection()
									.toScreenLocation(llA);
							LatLng llInfo = mBaiduMap.getProjection()
									.fromScreenLocation(p);
							InfoWindow mInfoWindow = new InfoWindow(showView,
									llInfo, -230);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					});
					timer.cancel();
				}
			}
		}, 0, 200);
	}

	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// With no fix, or a failed one (any type but a GPS, network or offline fix), the map
			// falls back to fitting only the task point. Because the distance is 0, setZoomLevel
			// gives its maximum zoom.
			if (location == null || location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeOffLineLocation) {
				mBaiduMap
						.animateMapStatus(setZoomLevel(traskLatitude,
								traskLatitude, traskLongtitude,
								traskLongtitude));
				return;
			} else {
				// Stored so the route buttons can start searches from this fix later.
				lastLocation = location;
				Log_U.SystemOut("==location==" + location.getLatitude() + "==="
						+ location.getLongitude());
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				if (lastLocation != null) {
					mBaiduMap.animateMapStatus(setZoomLevel(
							lastLocation.getLatitude(), traskLatitude,
							lastLocation.getLongitude(), traskLongtitude));
				}
				// Start node is the user's fix and end node is the task.
				PlanNode stNode = PlanNode.withLocation(llA);
				PlanNode enNode = PlanNode.withLocation(traskLatLng);
				// The visible duration text picks the mode. A route button shows its own text and
				// hides the other two, so later fixes repeat the last chosen mode. If none is
				// shown, no search starts.
				if (walktimeText.isShown()) {
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode).to(enNode));
				} else if (bustimeText.isShown()) {
					if (TextUtils.isEmpty(localCity)) {
						localCity = "北京";
					}
					mSearch.transitSearch((new TransitRoutePlanOption())
							.from(stNode).city(localCity).to(enNode));
				} else if (drivingtimeText.isShown()) {
					mSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode).to(enNode));
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	// 处理生命周期
	@Override
	protected void onPause() {
		// Stops the location client so no fixes arrive while the activity is paused.
		bmapView.onPause();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		bmapView.onResume();
		if (mLocClient != null) {
			// Starts, or restarts, location updates on each resume, and this is where the first
			// fix comes from.
			mLocClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		bmapView.onDestroy();
		// Releases the route search created in initView.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_back:// 点击返回按钮
			onBackPressed();
			break;
		case R.id.locationImg:// 点击定位
			if (mLocClient != null) {
				// Starting the client again brings a fresh fix, which re-fits the map and repeats
				// the current route search.
				mLocClient.start();
			}
			break;
		case R.id.walktextview:
			if (lastLocation == null) {

			} else {
				// Showing only the walking text also makes later location callbacks choose
				// walking.
				walktimeText.setVisibility(View.VISIBLE);
				bustimeText.setVisibility(View.GONE);
				drivingtimeText.setVisibility(View.GONE);
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				PlanNode stNode = PlanNode.withLocation(llA);
				PlanNode enNode = PlanNode.withLocation(traskLatLng);
				mSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
			}
			break;
		case R.id.bustextview:
			if (lastLocation == null) {

			} else {
				walktimeText.setVisibility(View.GONE);
				bustimeText.setVisibility(View.VISIBLE);
				drivingtimeText.setVisibility(View.GONE);
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				PlanNode stNode = PlanNode.withLocation(llA);
				PlanNode enNode = PlanNode.withLocation(traskLatLng);
				if (TextUtils.isEmpty(localCity)) {
					localCity = "北京";
				}
				mSearch.transitSearch((new TransitRoutePlanOption()).from(
						stNode).city(localCity).to(enNode));
			}
			break;
		// This button selects the driving search and the driving duration text.
		case R.id.transittextview:
			if (lastLocation == null) {

			} else {
				walktimeText.setVisibility(View.GONE);
				bustimeText.setVisibility(View.GONE);
				drivingtimeText.setVisibility(View.VISIBLE);
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				PlanNode stNode = PlanNode.withLocation(llA);
				PlanNode enNode = PlanNode.withLocation(traskLatLng);
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
			}
			break;
		case R.id.tv_chat:// 留言
			if (taskInfo != null) {
				// Opens a chat with the task's publisher. TYPE is 1 and the mobile number is
				// passed as User_ID.
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("NAME", taskInfo.getNickName());
				intent.putExtra("TYPE", 1);
				intent.putExtra("User_ID",
						taskInfo.getMobileNumber());
				startActivity(intent);
			}
			break;
		case R.id.tv_relyorder:// 接单
			// Posts the order request for this task.
			relyorder();
			break;

		default:
			break;
		}
	}

	/**
	 * @方法说明 标记路线上面的点
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Replaces only the start and end marker images, both with the same location_head
		 * drawable. The route line keeps the default drawing.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Same marker override as the walking overlay, for driving routes.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Same marker override as the walking overlay, for transit routes.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.location_head);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		// When the endpoints are ambiguous, the callback returns without drawing anything.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Removes whatever route is on the map, from any mode, before this one is added.
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
					mBaiduMap);
			routeOverlay = overlay;
			DrivingRouteLine drivingRouteLine = result.getRouteLines()
					.get(0);
			// Only the first returned route line is used. Its duration in seconds goes through
			// timeFormatter into the driving text.
			int time = drivingRouteLine.getDuration();
			drivingtimeText.setText(timeFormatter(time));
			overlay.setData(drivingRouteLine);
			overlay.addToMap();

		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(
					mBaiduMap);
			routeOverlay = overlay;
			TransitRouteLine transRouteLine = result.getRouteLines()
					.get(0);
			// Takes the first transit line. Its duration in seconds feeds the bus text.
			int time = transRouteLine.getDuration();
			bustimeText.setText(timeFormatter(time));
			overlay.setData(transRouteLine);
			overlay.addToMap();

		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
					mBaiduMap);
			routeOverlay = overlay;
			WalkingRouteLine walkRouteLine = result.getRouteLines()
					.get(0);
			// Takes the first walking line. Its duration in seconds feeds the walking text.
			int time = walkRouteLine.getDuration();
			walktimeText.setText(timeFormatter(time));
			overlay.setData(walkRouteLine);
			overlay.addToMap();
		}
	}

	/**
	 * @return xx分钟/h
	 */
	public String timeFormatter(int seconds) {
		String time = "";
		// Seconds are truncated to whole minutes. For example, 59 s gives 0 minutes, 3700 s gives
		// 61 minutes, shown as 1 hour 1 minute, and 7200 s gives 120 minutes, shown as 2 hours
		// with no minutes part.
		int minute = seconds / 60;
		if (minute < 60) {
			time = minute + "分钟";
		} else if (minute % 60 == 0) {
			time = minute / 60 + "小时";
		} else {
			int hour = minute / 60;
			minute = minute % 60;
			time = hour + "小时" + minute + "分钟";
		}
		return time;
	}

	private void setUserImage(String url) {
	}

	private void relyorder() {
		// The dialog opened here is closed in onResponse or onErrorResponse.
		showDialog(false);
		MyAccountRequestVo myAccountRequestVo = new MyAccountRequestVo();
		// The user id comes from the stored "UserInfo" JSON. If it is missing or has no id, userId
		// stays unset.
		String jsonStr = Utils.getValue(this, "UserInfo");
		if (!TextUtils.isEmpty(jsonStr)) {
			LoginUserInfo userInfo = Json_U.parseJsonToObj(jsonStr,
					LoginUserInfo.class);
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
				myAccountRequestVo.userId = userInfo.getUserId();
			}
		}
		// taskId is set only when the task and its id are present.
		if (taskInfo != null) {
			String taskId = taskInfo.getTaskId();
			if (!TextUtils.isEmpty(taskId)) {
				myAccountRequestVo.taskId = taskId;
			}
		}
		// This activity is passed as both the context and the listener, and the reply is parsed as
		// ResponseVo.
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this,
				this, ResponseVo.class);
		// The request fields are assembled into post data and sent to the SAVEORDER endpoint.
		String postMap = URL_U.assemURLPostData(this, myAccountRequestVo);
		mUpdateResponseImpl.startNetPost(Constants.SAVEORDER, postMap);
	}

	@Override
	public void onResponse(ResponseVo response) {
		// The dialog is closed before anything else. A null response shows nothing, and any other
		// response shows its retInfo, whatever the return code.
		dismissDialog();
		if (response != null) {
			if (String_U.equal(response.getRetCode(), "00000")) {
				Toast_U.showLong(this, response.getRetInfo());
			} else {
				Toast_U.showLong(this, response.getRetInfo());
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo response) {
		// A network error only closes the dialog, and the user sees no message.
		dismissDialog();
	}

}
