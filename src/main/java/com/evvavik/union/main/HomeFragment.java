/*
 * Runs a home screen with a rotating banner, a pageable list of expert entries, a city picker
 * overlay and links to search and classification screens. Banner and list data come from two
 * network calls whose replies both arrive in onResponse, which tells them apart by response type,
 * fills the banner or the list adapter, and stops any pull-to-refresh or load-more indicator.
 * Paging state is shared through startIndex, isLoadMore, isAllowLoadMore and searchKey: each
 * reload path sets these before calling getExpertInfos, and onResponse reads isLoadMore to decide
 * between appending and replacing rows. A receiver registered in onCreate and removed in onDestroy
 * reloads the list on an "updateCowInfo" broadcast.
 */
package com.evvavik.union.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.activity.AppointDetailActivity;
import com.evvavik.union.activity.ClassificationActivity;
import com.evvavik.union.activity.HomeSearchActivity;
import com.evvavik.union.activity.MainTabFragmentActivity;
import com.evvavik.union.adapter.CitySelectAdapter;
import com.evvavik.union.adapter.GridAdapter;
import com.evvavik.union.adapter.HomeFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.OfferTaskRequestVo;
import com.evvavik.union.net.response.AdvertInfoResponse;
import com.evvavik.union.net.response.AdvertInfoResponseItem;
import com.evvavik.union.net.response.AdvertInfoResponseVo;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.net.response.ExpertInfosResponseData;
import com.evvavik.union.net.response.ExpertsInfoResponseVo;
import com.evvavik.union.net.response.PageInfo;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.refresh.view.PullToRefreshView;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.CompanyListView;
import com.evvavik.union.view.NoFadingListView;
import com.evvavik.union.view.viewflow.CircleFlowIndicator;
import com.evvavik.union.view.viewflow.ViewFlow;

import java.util.ArrayList;

/**
 * One instance handles network replies, list taps, view clicks and city grid taps, so every
 * callback reads and writes the same paging fields.
 */
public class HomeFragment extends BaseFragment implements ResponseListener,
		AdapterView.OnItemClickListener, View.OnClickListener, GridAdapter.OnGridItemClickListener {
	private DataTransfer mDataTransfer;

	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;

	private LinearLayout citylistlinearlayout, searchlinearlayout;

	/**
	 * The grid shows these names in array order, and onItemClick(int, int, View) indexes back into
	 * this array, so the two must stay in step.
	 */
	private final static String[] citys = new String[] { "北京市", "上海市", "广州市",
			"深圳市" };

	private PullToRefreshView scrollView;

	private CompanyListView listview;

	private HomeFragmentAdapter homeAdapter;
	private TextView tv_city;
	private NoFadingListView citylistview;

	/**
	 * Page number of the latest expert request; every refresh path resets it to 1.
	 */
	private int startIndex = 1;

	/**
	 * True only while the latest expert request is a load-more; onResponse appends rows when set
	 * and replaces them otherwise.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set from the page info of each successful expert reply; it stays false until one arrives, so
	 * load-more only closes its footer before then.
	 */
	private boolean isAllowLoadMore = false;

	/**
	 * Null until a search returns; after that it is sent with every expert request, refreshes and
	 * load-more included.
	 */
	private String searchKey;

	private String localCity;

	private ImageView iv_city;
	
	private ImageView iv_class_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by ImageAdapter to load banner images by URL.
		this.mDataTransfer = DataTransfer.getDataTransferInstance(getActivity());
		initReceiverUpdateCowInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Needs an arguments bundle; without one getArguments returns null and this line throws.
		localCity = bundle.getString("localCity");

		View contentView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_home, container, false);
		initView(contentView);
		// Both requests run each time the view is built, and their replies come back through
		// onResponse.
		getBannerData();
		getExpertInfos(1, 8);
		return contentView;
	}

	/**
	 * 注册接受信号通知
	 */
	private BroadcastReceiver updateReceiver;

	/**
	 * Registration here pairs with unregistering in onDestroy, so the receiver lives as long as
	 * the fragment, not its view.
	 */
	private void initReceiverUpdateCowInfo() {
		// 注册广播通知
		IntentFilter updateCowInfo = new IntentFilter("updateCowInfo");
		updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The reload keeps as many rows as are on screen: after three pages of 8, the
				// adapter holds 24, so one request for page 1 with 24 rows replaces them all.
				// Before any data has arrived it asks for 8.
				int pageCount = 8;
				if (homeAdapter != null) {
					pageCount = refreshPageCount(homeAdapter.getCount());
				}
				isLoadMore = false;
				startIndex = 1;
				getExpertInfos(startIndex, pageCount);
			}
		};
		getActivity().registerReceiver(updateReceiver, updateCowInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView(View contentView) {
		scrollView = (PullToRefreshView) contentView
				.findViewById(R.id.pullscrollView);
		// Pull-down reloads the banner and the list, starting again from page 1.
		scrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLoadMore = false;
				getBannerData();
				startIndex = 1;
				// The refresh uses the same sizing rule as the broadcast reload.
				int pageCount = 8;
				if (homeAdapter != null) {
					pageCount = refreshPageCount(homeAdapter.getCount());
				}
				getExpertInfos(startIndex, pageCount);
			}
		});

		scrollView.setOnLoadMoreListener(new PullToRefreshView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Guards against asking past the last page reported by the server.
				if (isAllowLoadMore == true) {
					isLoadMore = true;
					// startIndex is a page number counted from 1.
					startIndex = nextPage(homeAdapter.getCount());
					getExpertInfos(startIndex, 8);
				} else {
					// Nothing to load, so the footer is closed at once instead of waiting for a
					// reply that never comes.
					scrollView.onLoadMoreComplete();
				}
			}
		});

		citylistlinearlayout = (LinearLayout) contentView
				.findViewById(R.id.citylistlinearlayout);

		citylistview = (NoFadingListView) contentView
				.findViewById(R.id.citylistview);

		// Tapping the cover area behind the city grid closes the overlay.
		contentView.findViewById(R.id.caverView).setOnClickListener(this);

		listview = (CompanyListView) contentView.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		// A view built again for a fragment that lives on shows the adapter it already has.
		listview.setAdapter(homeAdapter);

		tv_city = (TextView) contentView.findViewById(R.id.tv_city);
		tv_city.setText(localCity);

		searchlinearlayout = (LinearLayout) contentView
				.findViewById(R.id.searchlinearlayout);
		searchlinearlayout.setOnClickListener(this);
		contentView.findViewById(R.id.citylinearlayout).setOnClickListener(this);
		iv_city = (ImageView) contentView.findViewById(R.id.iv_city_dropdown);
		
		iv_class_img = (ImageView) contentView.findViewById(R.id.iv_class_img);
		iv_class_img.setOnClickListener(this);
		

		viewFlow = (ViewFlow) contentView.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) contentView
				.findViewById(R.id.viewflowindic);

		// Each city name is wrapped in a TechnicalsInfo so CitySelectAdapter can display it.
		ArrayList<TechnicalsInfo> cityList = new ArrayList<TechnicalsInfo>();
		for (String c : citys) {
			TechnicalsInfo cityInfo = new TechnicalsInfo();
			cityInfo.setTechName(c);
			cityList.add(cityInfo);
		}
		GridAdapter<CitySelectAdapter> mAdapter = new GridAdapter<CitySelectAdapter>(
				getActivity(), new CitySelectAdapter(getActivity(), cityList));
		// Four columns put all four cities on a single row.
		mAdapter.setNumColumns(4);

		citylistview.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(this);

	}

	/**
	 * An empty or null list leaves the current banner untouched; a single banner shows without
	 * indicator or autoplay.
	 */
	private void updateBanner(ArrayList<AdvertInfoResponse> mBanners) {
		if (mBanners == null || mBanners.size() == 0)
			return;
		ImageAdapter mAdapter = new ImageAdapter(getActivity(), mBanners);

		viewFlow.setAdapter(mAdapter);
		viewFlow.setmSideBuffer(mBanners.size()); // 实际图片张数，
		viewFlow.setViewGroup(scrollView);

		// With two or more banners the indicator is attached and playback starts at position 0,
		// advancing every 3000 ms.
		if (mBanners.size() > 1) {
			viewFlow.setFlowIndicator(indic);
			indic.requestLayout();
			viewFlow.setTimeSpan(3000);
			viewFlow.setSelection(0); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
		} else {
			indic.setVisibility(View.GONE);
		}

	}

	/**
	 * Feeds banner images to the ViewFlow, pretending the list is endless when it holds more than
	 * one entry.
	 */
	public class ImageAdapter extends BaseAdapter {

		private ArrayList<AdvertInfoResponse> mItemDataList;
		private LayoutInflater mInflater;

		public ImageAdapter(Context context, ArrayList<AdvertInfoResponse> data) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mItemDataList = data;
		}

		@Override
		public int getCount() {
			// Reporting Integer.MAX_VALUE lets the ViewFlow keep scrolling forward; getItem and
			// getItemId wrap each position back into the real list.
			return mItemDataList.size() > 1 ? Integer.MAX_VALUE : mItemDataList
					.size(); // 设置轮播
		}

		@Override
		public AdvertInfoResponse getItem(int position) {
			// With 3 banners, position 7 gives 7 % 3 = 1, the second banner; updateBanner never
			// builds this adapter with an empty list, so the modulo never divides by zero.
			return mItemDataList.get(position % mItemDataList.size());
		}

		@Override
		public long getItemId(int position) {
			return position % mItemDataList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_banner, parent,
						false);
			}

			ImageView item_banner_imageview = (ImageView) convertView
					.findViewById(R.id.item_banner_imageview);

			AdvertInfoResponse advertInfoData = getItem(position);
			String imageUrl = advertInfoData.getFilepath();
			mDataTransfer.requestImage(item_banner_imageview, imageUrl, R.drawable.banner_item_default);

			return convertView;
		}

	}

	public void onBackPressed() {
		citylistlinearlayout.setVisibility(View.GONE);
	}

	/**
	 * isShown is true only when the overlay and all its ancestors are visible and attached.
	 */
	public boolean isCaverShow() {
		return citylistlinearlayout.isShown();
	}

	private void getBannerData() {
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, AdvertInfoResponseVo.class);
		mUpdateResponseImpl.startNetGet(Constants.GETADVERTINFO);
	}

	/**
	 * Carries the page number, rows per page and current searchKey; the reply reaches onResponse
	 * as an ExpertsInfoResponseVo.
	 */
	private void getExpertInfos(int startCount, int pageCount) {
		OfferTaskRequestVo offerTaskRequestVo = new OfferTaskRequestVo();
		offerTaskRequestVo.pagePerCount = pageCount;
		offerTaskRequestVo.startCount = startCount;
		offerTaskRequestVo.searchKey = searchKey;
		String data = URL_U.assemURLPostData(getActivity(),
				offerTaskRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, ExpertsInfoResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.GETEXPERTINFOS, data);
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		// Both indicators stop on any reply, whichever request produced it.
		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
		if (responseVo instanceof AdvertInfoResponseVo) {
			if (String_U.equal(responseVo.getRetCode(),
					"00000")) {
				AdvertInfoResponseVo advertInfoResponseVo = (AdvertInfoResponseVo) responseVo;
				ArrayList<AdvertInfoResponseItem> mBannerItems = advertInfoResponseVo
						.getData();
				// Only the first item's adverts are shown; further items are ignored.
				if (mBannerItems != null && mBannerItems.size() > 0) {
					AdvertInfoResponseItem item0 = mBannerItems.get(0);
					if (item0 != null) {
						ArrayList<AdvertInfoResponse> adverts = item0
								.getAdverts();
						updateBanner(adverts);
					}
				}
			} else {
				// Only banner replies toast the server's message; a failing expert reply leaves
				// the list unchanged.
				Toast_U.showToast(getActivity(), responseVo.getRetInfo());
			}
		} else if (responseVo instanceof ExpertsInfoResponseVo) {
			if (String_U.equal(responseVo.getRetCode(),
					"00000")) {
				ExpertsInfoResponseVo expertsInfoResponseVo = (ExpertsInfoResponseVo) responseVo;
				ExpertInfosResponseData expertsInfodata = expertsInfoResponseVo.getData();
				// Null data becomes an empty list so a refresh still clears the old rows.
				if (expertsInfodata == null) {
					expertsInfodata = new ExpertInfosResponseData();
					expertsInfodata
							.setExpertInfos(new ArrayList<ExpertInfosResponse>());
				}
				ArrayList<ExpertInfosResponse> expertInfos = expertsInfodata
						.getExpertInfos();

				PageInfo pageInfo = expertsInfodata.getPage();
				if (pageInfo != null) {
					// If the reply says next page 3 of total 2, load-more is turned off; next page
					// 2 of 2 keeps it on.
					if (pageInfo.getNextPage() > pageInfo.getTotalPage()) {
						isAllowLoadMore = false; // 当前已经是最后一页了
					} else {
						isAllowLoadMore = true;
					}
				} else {
					isAllowLoadMore = false;
				}

				// On load-more an empty page appends nothing; on refresh or search the adapter is
				// cleared; with no adapter yet nothing is created.
				if (expertInfos == null || expertInfos.size() <= 0) {
					if (homeAdapter != null) {
						if (isLoadMore)
							homeAdapter.updateAddData(expertInfos);
						else
							homeAdapter
									.updateAdapterData(new ArrayList<ExpertInfosResponse>());
					}
				} else {
					// The first non-empty reply creates the adapter and attaches it; later replies
					// reuse it.
					if (homeAdapter == null) {
						homeAdapter = new HomeFragmentAdapter(getActivity(),
								expertInfos);
						listview.setAdapter(homeAdapter);
					} else {
						if (isLoadMore)
							homeAdapter.updateAddData(expertInfos);
						else
							homeAdapter.updateAdapterData(expertInfos);
					}
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		((BaseFragmentActivity) getActivity()).dismissDialog();

		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		// The tapped position is read straight from the adapter; a null entry opens nothing.
		ExpertInfosResponse expertInfosResponse = homeAdapter
				.getItem(position);
		if (expertInfosResponse != null) {
			String expertId = expertInfosResponse.getExpertId();
			Intent intent = new Intent(getActivity(),
					AppointDetailActivity.class);
			intent.putExtra("expertId", expertId);
			((BaseFragmentActivity) getActivity()).startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.caverView:
			citylistlinearlayout.setVisibility(View.GONE);
			break;
		case R.id.citylinearlayout:
			citylistlinearlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.searchlinearlayout:
			intent = new Intent(getActivity(), HomeSearchActivity.class);
			// Request code 101 is the one onActivityResult checks for the returned search text.
			startActivityForResult(intent, 101);
			break;
		case R.id.iv_class_img:
			intent = new Intent(getActivity(), ClassificationActivity.class);
			((MainTabFragmentActivity) getActivity()).startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty names are ignored; needs the view to exist, since tv_city is set in initView.
	 */
	public void setCityStr(String cityStr) {
		if (!TextUtils.isEmpty(cityStr)) {
			localCity = cityStr;
			tv_city.setText(cityStr);
		}
	}

	@Override
	public void onItemClick(int pos, int realPos, View view) {
		// realPos indexes the citys array; only the label changes, localCity keeps its value.
		tv_city.setText(citys[realPos]);
		citylistlinearlayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			// A returned search replaces searchKey and reloads page 1 with 8 rows, replacing the
			// list; if the extra is absent searchKey becomes null and later requests go out
			// without a key.
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null) {
					String searchText = data.getStringExtra("searchText");
					searchKey = searchText;
					isLoadMore = false;
					startIndex = 1;
					getExpertInfos(startIndex, 8);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if initReceiverUpdateCowInfo ran and set the receiver.
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}
}
