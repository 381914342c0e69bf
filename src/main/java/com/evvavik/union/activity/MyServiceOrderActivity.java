/*
 * Shows the orders the user serves in four tabs ("未支付" through "已完成") over a ViewPager. Each page
 * is its own MyServiceOrderFragment, told its status index and label through its arguments.
 * initView styles the tab strip before updateTab builds the pages and links the strip to the
 * pager. Every page change sends a "refreshServiceOrder" broadcast.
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
import com.evvavik.union.apponit.fragment.MyServiceOrderFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.utils.FontFace_U;
import com.evvavik.union.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我服务的订单界面
 */
@SuppressLint("ResourceAsColor")
public class MyServiceOrderActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	//UI
	private ImageView img_back;
	private ViewPager bigcow_viewpager; 
	//常量
	private static final String[] TABS = { "未支付","待处理","服务中","已完成"};
	/**
	 * Parallel to TABS and read with the same index in updateTab, so both arrays must keep the
	 * same length and order.
	 */
	private static final int[] tabIndexs = {0,1,2,3};
	//数据
	private PagerSlidingTabStrip indicator; //选项卡
	private ArrayList<Fragment> fragments;  //fragment列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  		setContentView(R.layout.mybigcow_list_layout);
  		initView();
	}

	/**
	 * 界面组件初始化
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我服务的订单");
		indicator = (PagerSlidingTabStrip)findViewById(R.id.bigcow_indicator);
		bigcow_viewpager = (ViewPager)findViewById(R.id.bigcow_viewpager);
		// With four pages, a limit of 4 keeps every fragment loaded, so switching tabs does not
		// recreate them.
		bigcow_viewpager.setOffscreenPageLimit(4);
		setTabsValue(); //设置选项卡的属性样式
		updateTab();	//更新选项卡
    }
	
	/**
	 * 设置选项卡的属性样式
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的  
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Each dip value below is turned into pixels by applyDimension and cut down to an int; for
		// example, 2 dip at a density of 3 gives 6 px.
		indicator.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		indicator.setDividerColor(getResources().getColor(android.R.color.transparent)); 
		// 设置Tab底部线的高度
		indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		// 设置Tab标题文字的大小  
		indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
		//设置字体
		indicator.setTypeface(FontFace_U.getFontFace(this), Typeface.NORMAL);
		// 设置Tab标题文字的颜色
		indicator.setTextColor(R.color.indicator_tab_text1_color);  
		// 设置Tab Indicator的颜色  
		indicator.setIndicatorColor(getResources().getColor(R.color.tab_selected_color));
		// 设置指示线和Tab的内边距
		indicator.setLinePaddingLeft((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setLinePaddingRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, dm));
	}
	
	/**
	 * 更新选项卡
	 */
	private void updateTab() {
		// Every call builds a new list and new fragments.
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < TABS.length; i++) {
			Fragment fragment = new MyServiceOrderFragment();
			Bundle bundel = new Bundle();
			bundel.putInt("status",tabIndexs[i]);
			bundel.putString("statusStr",TABS[i]);
			fragment.setArguments(bundel);
			fragments.add(fragment);
		}

		TabFragmentPagerAdapter indicatorAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager(), this, fragments, TABS, null,1);
		bigcow_viewpager.setAdapter(indicatorAdapter);
		// The pager gets its adapter first, then the strip is linked to it and moved to the first
		// tab.
		indicator.setViewPager(bigcow_viewpager);
		indicator.setCurrentItem(0);
		// The listener is set on the strip, not the pager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The broadcast carries no page index, so its receivers cannot tell from the
				// intent which tab was chosen.
				sendBroadcast(new Intent("refreshServiceOrder"));
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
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
