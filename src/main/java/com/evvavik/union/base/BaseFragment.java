package com.evvavik.union.base;

import android.support.v4.app.Fragment;

/**
 * 所有页面Fragment的基类（support Fragment）；宿主Activity和参数经getActivity()/getArguments()取得。
 */
public class BaseFragment extends Fragment {
	/**
	 * Rows a refresh asks for from page 1: the rows shown, rounded up to whole pages of 8 and
	 * never fewer than 8, so the list keeps its length.
	 */
	protected static int refreshPageCount(int rowsShown) {
		// 0 rows give 8, 9 rows give 16, 16 rows give 16.
		return Math.max(8, (rowsShown + 7) / 8 * 8);
	}

	/**
	 * The page of 8 that load-more asks for: the one after the rows shown, so a refresh of several
	 * pages is not fetched again and a failed load-more asks for the same page on the next try.
	 */
	protected static int nextPage(int rowsShown) {
		// 16 rows give page 3; 10 rows give page 2.
		return rowsShown / 8 + 1;
	}
}
