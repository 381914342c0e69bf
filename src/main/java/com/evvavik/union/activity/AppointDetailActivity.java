/*
 * Expert detail screen: onCreate reads expertId from the launching Intent, sets the layout and
 * builds a three-tab pager. initView wires the back button, styles the PagerSlidingTabStrip with
 * sizes converted from dp, and creates one fragment per tab title, each given the same expertId in
 * its arguments bundle. The fragment list and a ServicesInfos list are exposed through public
 * accessors, so code holding this activity can read the fragments or store and read the services
 * list. expertId must be read before initView runs, because updateTab copies it into every
 * fragment's arguments.
 */
package com.evvavik.union.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.evvavik.union.R;
import com.evvavik.union.adapter.TabFragmentPagerAdapter;
import com.evvavik.union.apponit.fragment.AppointDetialFragment;
import com.evvavik.union.apponit.fragment.AppointEvaluationFragment;
import com.evvavik.union.apponit.fragment.AppointServiceFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.net.response.ServicesInfos;
import com.evvavik.union.utils.FontFace_U;
import com.evvavik.union.view.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AppointDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView img_back;
	private ViewPager appoint_viewpager;
	private String expertId;
	private PagerSlidingTabStrip indicator;

	private ArrayList<ServicesInfos> servicesInfosList;

	/**
	 * Tab titles; the array's length sets how many fragments updateTab builds, and the same array
	 * is given to the adapter as page titles.
	 */
	private static final String[] TABS = { "详情", "服务", "评价" };

	/**
	 * Returns null until updateTab has run inside onCreate.
	 */
	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent this is null, and the null is passed unchanged to all three
		// fragments.
		expertId = getIntent().getStringExtra("expertId");
		setContentView(R.layout.appoint_detail_layout);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		indicator = (PagerSlidingTabStrip) findViewById(R.id.appoint_indicator);

		appoint_viewpager = (ViewPager) findViewById(R.id.appoint_viewpager);
		// A limit of 4 is more than the three pages, so once created every tab fragment is kept
		// alive rather than destroyed when the user swipes away.
		appoint_viewpager.setOffscreenPageLimit(4);

		setTabsValue();
		updateTab();

	}

	/**
	 * Each size is converted from dp to pixels with the screen's display metrics and truncated by
	 * the int cast, e.g. the 2 dp indicator on a density-3 screen becomes 6 px, and the 0 dp
	 * underline becomes 0 px so no bottom line is drawn.
	 */
	private void setTabsValue() {
		// 获取屏幕大小
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// 设置Tab是自动填充满屏幕的
		indicator.setShouldExpand(true);

		// 设置Tab的分割线是透明的
		indicator.setDividerColor(getResources().getColor(
				android.R.color.transparent));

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
		// 设置Tab标题文字的颜色
		indicator.setTextColor(R.color.indicator_tab_text_color);
		// 设置Tab Indicator的颜色
		indicator.setIndicatorColor(getResources().getColor(
				R.color.tab_selected_color));

		// Both line paddings are 2 dp and each tab gets 17 dp of horizontal padding, converted the
		// same way.
		indicator.setLinePaddingLeft((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setLinePaddingRight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 17, dm));
	}

	/**
	 * Fragments are added in TABS order so page i shows title i; an index with no matching case
	 * would add a null fragment through the default branch.
	 */
	private void updateTab() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = null;
			switch (i) {
			case 0: {
				fragment = new AppointDetialFragment();
				Bundle bundel = new Bundle();
				bundel.putString("expertId", expertId);
				fragment.setArguments(bundel);
				break;
			}
			case 1: {
				fragment = new AppointServiceFragment();
				Bundle bundle = new Bundle();
				bundle.putString("expertId", expertId);
				fragment.setArguments(bundle);
				break;
			}
			// This case has no braces, so its bundle variable is scoped to the whole switch block;
			// the braces around case 1 keep its own bundle from clashing with it.
			case 2:
				fragment = new AppointEvaluationFragment();
				Bundle bundle = new Bundle();
				bundle.putString("expertId", expertId);
				fragment.setArguments(bundle);
				break;
			default:
				break;
			}

			fragments.add(fragment);
		}

		// The adapter gets the fragments and titles in matching order; binding the strip to the
		// pager afterwards keeps tab taps and swipes in step, and item 0 opens the first tab.
		TabFragmentPagerAdapter indicatorAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), this, fragments, TABS, null,
				1);
		appoint_viewpager.setAdapter(indicatorAdapter);

		indicator.setViewPager(appoint_viewpager);
		indicator.setCurrentItem(0);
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

	/**
	 * Nothing in this class assigns the list, so it stays null until setServicesInfosList is
	 * called.
	 */
	public ArrayList<ServicesInfos> getServicesInfosList() {
		return servicesInfosList;
	}

	public void setServicesInfosList(
			ArrayList<ServicesInfos> servicesInfosList) {
		this.servicesInfosList = servicesInfosList;
	}
}
