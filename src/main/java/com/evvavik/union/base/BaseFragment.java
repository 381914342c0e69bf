package com.evvavik.union.base;

import android.support.v4.app.Fragment;

/**
 * 所有页面Fragment的基类（support Fragment）；宿主Activity和参数经getActivity()/getArguments()取得。
 */
public class BaseFragment extends Fragment {
}
