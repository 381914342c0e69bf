/*
 * Gives a ViewPager its pages from a list of fragments and the tab titles from a parallel array;
 * the context, icons and mode arguments are accepted but not kept.
 */
package com.evvavik.union.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的页：fragments[i]为第i页，titles[i]为它在PagerSlidingTabStrip上的标题。
 * 调用方的选项卡只有文字：icons总是null，mode总是1，两者都不改变页面。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;
	private String[] mTitles;

	public TabFragmentPagerAdapter(FragmentManager fm, Context context,
			ArrayList<Fragment> fragments, String[] titles, int[] icons, int mode) {
		super(fm);
		mFragments = fragments;
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as there are fragments, or the title lookup for a
		// later page goes out of bounds.
		return mTitles[position];
	}
}
