/*
 * Loads open reward tasks from the server in pages of 8 and shows them in a pull-to-refresh list.
 * Every request goes through getOfferTasks with a start page, a row count and the current search
 * key. onResponse builds the adapter on the first success; after that it appends rows for
 * load-more or replaces them, as isLoadMore says. reload goes back to page 1 and asks for as many
 * rows as are shown. It runs on pull-down, on a change of search and on an update broadcast
 * registered in onCreate and removed in onDestroy.
 */
package com.evvavik.union.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.activity.RewardDetailActivity;
import com.evvavik.union.adapter.RewardFragmentAdapter;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.OfferTaskRequestVo;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.net.response.ExpertInfosResponseData;
import com.evvavik.union.net.response.ExpertsInfoResponseVo;
import com.evvavik.union.net.response.PageInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.refresh.view.PullToRefreshView;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.URL_U;

import java.util.ArrayList;

/**
 * 悬赏 tab：开放的悬赏任务，新的在前；下拉刷新、上拉加载下一页（每页 8 条），标题栏右边的搜索按关键字筛选。
 * 点一条打开 RewardDetailActivity；收到 "updateRewardInfo" 广播（发布或接单之后）重新加载
 */
public class RewardFragment extends BaseFragment implements ResponseListener,
		AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {
	private static final int PAGE_COUNT = 8;

	private PullToRefreshView scrollView;
	private ListView listview;
	private RewardFragmentAdapter rewardAdapter;
	private LinearLayout top_search_linearlayout;
	private EditText et_search;

	/**
	 * The last page requested; reload sets it back to 1, and each load-more raises it by one.
	 */
	private int startIndex = 1;
	/**
	 * Tells onResponse whether to append or to replace; it is set just before each request.
	 */
	private boolean isLoadMore = false;
	/**
	 * Stays false until a successful response reports a next page, so pulling up before the first
	 * load sends nothing.
	 */
	private boolean isAllowLoadMore = false;
	/**
	 * Null means no filter; closeSearch checks it for null to decide whether to reload.
	 */
	private String searchKey;

	private BroadcastReceiver updateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reload();
			}
		};
		// Registered on the activity for the fragment's whole lifetime, so broadcasts arrive even
		// while the view is not shown.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("updateRewardInfo"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_offerreward, container, false);
		initView(contentView);
		// The first request goes out as soon as the view exists, and its response creates the list
		// adapter.
		getOfferTasks(startIndex, PAGE_COUNT);
		return contentView;
	}

	private void initView(View contentView) {
		((TextView) contentView.findViewById(R.id.txt_title)).setText("悬赏");
		ImageView img_right = (ImageView) contentView.findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.right_search_icon);
		img_right.setVisibility(View.VISIBLE);
		img_right.setOnClickListener(this);

		top_search_linearlayout = (LinearLayout) contentView.findViewById(R.id.top_search_linearlayout);
		et_search = (EditText) contentView.findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(this);
		contentView.findViewById(R.id.channel_textview).setOnClickListener(this);

		listview = (ListView) contentView.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);

		scrollView = (PullToRefreshView) contentView.findViewById(R.id.pullscrollView);
		scrollView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});
		scrollView.setOnLoadMoreListener(new PullToRefreshView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 已是最后一页：不发请求，自己收起底部
				if (isAllowLoadMore) {
					isLoadMore = true;
					startIndex = startIndex + 1;
					getOfferTasks(startIndex, PAGE_COUNT);
				} else {
					scrollView.onLoadMoreComplete();
				}
			}
		});
	}

	/** 从第一页重新加载，条数保持现在显示的（至少一页） */
	private void reload() {
		isLoadMore = false;
		startIndex = 1;
		int pageCount = PAGE_COUNT;
		// Example: with 24 rows shown, one request asks for 24 rows from page 1; with 5 rows
		// shown, it still asks for 8.
		if (rewardAdapter != null && rewardAdapter.getCount() > PAGE_COUNT) {
			pageCount = rewardAdapter.getCount();
		}
		getOfferTasks(startIndex, pageCount);
	}

	private void getOfferTasks(int startCount, int pageCount) {
		OfferTaskRequestVo offerTaskRequestVo = new OfferTaskRequestVo();
		offerTaskRequestVo.startCount = startCount;
		offerTaskRequestVo.pagePerCount = pageCount;
		offerTaskRequestVo.searchKey = searchKey;
		// The response is expected as an ExpertsInfoResponseVo and comes back to this fragment
		// through its ResponseListener methods.
		String data = URL_U.assemURLPostData(getActivity(), offerTaskRequestVo);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				getActivity(), this, ExpertsInfoResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.GETOFFERTASKS, data);
	}

	public boolean isSearchShow() {
		// isShown also needs every ancestor to be visible, so this is false while the fragment's
		// view is hidden, even if the bar itself is VISIBLE.
		return top_search_linearlayout != null && top_search_linearlayout.isShown();
	}

	/** 收起搜索栏；按关键字筛过的列表回到全部 */
	public void closeSearch() {
		top_search_linearlayout.setVisibility(View.GONE);
		hideInput();
		et_search.setText("");
		// Only a search that had filtered the list causes a reload; closing a bar that was never
		// used sends no request.
		if (searchKey != null) {
			searchKey = null;
			reload();
		}
	}

	private void hideInput() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String key = et_search.getText().toString().trim();
			// A blank key, or one made only of spaces, clears the filter instead of searching for
			// an empty string.
			searchKey = key.length() > 0 ? key : null;
			hideInput();
			reload();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			top_search_linearlayout.setVisibility(View.VISIBLE);
			et_search.requestFocus();
			break;
		case R.id.channel_textview:
			closeSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		ExpertInfosResponse task = rewardAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
		intent.putExtra("taskId", task.getTaskId());
		((BaseFragmentActivity) getActivity()).startActivity(intent);
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		// Both indicators are closed on every response, because this one handler serves refresh,
		// load-more and reload.
		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
		if (responseVo instanceof ExpertsInfoResponseVo
				&& String_U.equal(responseVo.getRetCode(), "00000")) {
			ExpertInfosResponseData tasksData = ((ExpertsInfoResponseVo) responseVo).getData();
			ArrayList<ExpertInfosResponse> tasks = null;
			PageInfo pageInfo = null;
			if (tasksData != null) {
				tasks = tasksData.getExpertInfos();
				pageInfo = tasksData.getPage();
			}
			if (tasks == null) {
				tasks = new ArrayList<ExpertInfosResponse>();
			}
			// 下一页超出总页数：这已是最后一页
			isAllowLoadMore = pageInfo != null && pageInfo.getNextPage() <= pageInfo.getTotalPage();
			// The first successful response creates the adapter whatever isLoadMore says; later
			// responses append or replace.
			if (rewardAdapter == null) {
				rewardAdapter = new RewardFragmentAdapter(getActivity(), tasks);
				listview.setAdapter(rewardAdapter);
			} else if (isLoadMore) {
				rewardAdapter.updateAddData(tasks);
			} else {
				rewardAdapter.updateAdapterData(tasks);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A failed request only closes the indicators; rows, page number and flags stay as they
		// were.
		scrollView.onRefreshComplete();
		scrollView.onLoadMoreComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
	}
}
