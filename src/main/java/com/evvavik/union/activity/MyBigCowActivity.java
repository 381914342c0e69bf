/*
 * Shows the user's booked expert orders in four tabs, one per order status. Each tab is a
 * MyBigCowFragment whose arguments carry the status number and label. The tabs sit in a ViewPager
 * bound to a styled PagerSlidingTabStrip. Each page change sends a refreshBigCowOrder broadcast.
 */
package com.evvavik.union.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.adapter.TabFragmentPagerAdapter;
import com.evvavik.union.apponit.fragment.MyBigCowFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.utils.FontFace_U;
import com.evvavik.union.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的大牛
 */
@SuppressLint("ResourceAsColor")
public class MyBigCowActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private ImageView img_back;
	private ViewPager bigcow_viewpager;
	private PagerSlidingTabStrip indicator;
	private ArrayList<Fragment> fragments;
	/**
	 * Parallel to TABS: the tab at position i gets status tabIndexs[i] and label TABS[i].
	 */
	private final static int[] tabIndexs = { 0, 1, 2, 3 };
	private final static String[] TABS = { "未支付", "待处理", "服务中", "已完成", };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybigcow_list_layout);

		initView();

	}

	private void initView() {

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_title)).setText("我预约的大牛");

		indicator = (PagerSlidingTabStrip) findViewById(R.id.bigcow_indicator);
		bigcow_viewpager = (ViewPager) findViewById(R.id.bigcow_viewpager);
		// With four pages and a limit of four on each side, every page created stays alive instead
		// of being destroyed when it goes off screen.
		bigcow_viewpager.setOffscreenPageLimit(4);
		setTabsValue();
		updateTab();

	}

	/**
	 * Sizes are given in dp and converted to pixels with the screen's display metrics. For
	 * example, 2 dp becomes 2 px at density 1.0 and 6 px at 3.0, and the 0 dp underline is always
	 * 0 px.
	 */
	private void setTabsValue() {
		// 获取屏幕的显示参数
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 设置Tab是自动填充满屏幕的
		indicator.setShouldExpand(true);
		// 设置Tab的分割线的颜色透明
		indicator.setDividerColor(getResources()
				.getColor(android.R.color.transparent));

		// 设置Tab底部线的高度
		indicator.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		indicator.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小
		indicator.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, dm));
		indicator.setTypeface(FontFace_U.getFontFace(this), Typeface.NORMAL);
		// 设置Tab文字和Indicator的颜色
		indicator.setTextColor(R.color.indicator_tab_text1_color);
		indicator.setIndicatorColor(getResources().getColor(
				R.color.tab_selected_color));
		indicator.setLinePaddingLeft((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setLinePaddingRight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 17, dm));
	}

	private void updateTab() {

		fragments = new ArrayList<Fragment>();

		// Each fragment gets a new Bundle, so the tabs do not share argument objects.
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = new MyBigCowFragment();
			Bundle bundel = new Bundle();
			bundel.putInt("status", tabIndexs[i]);
			bundel.putString("statusStr", TABS[i]);
			fragment.setArguments(bundel);
			fragments.add(fragment);
		}
		// 给ViewPager设置适配器
		TabFragmentPagerAdapter indicatorAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), this, fragments, TABS, null, 1);
		bigcow_viewpager.setAdapter(indicatorAdapter);
		// 将ViewPager和Indicator绑定
		indicator.setViewPager(bigcow_viewpager);
		// Opens on the first status tab.
		indicator.setCurrentItem(0);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Sent on every page selection, whichever tab is chosen; the broadcast carries no
				// status value.
				sendBroadcast(new Intent("refreshBigCowOrder"));
				return;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
