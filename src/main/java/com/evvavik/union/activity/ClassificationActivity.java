/*
 * Lets the user narrow a list of experts by picking a technical category or typing a search term,
 * then shows the first page of matching experts. onCreate builds four animations whose end
 * callbacks show or hide the category list and the search bar. It then calls initView and requests
 * the categories. onResponse tells the two reply types apart by class and fills either the
 * category adapter or the expert adapter. Category taps, history taps and the keyboard search
 * action each collapse the category list and call getExpertInfos. Search terms are saved under one
 * history key and are reloaded as a list each time the search bar finishes sliding in.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.adapter.HomeFragmentAdapter;
import com.evvavik.union.adapter.HomeTechFilterAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.OfferTaskRequestVo;
import com.evvavik.union.net.response.ExpertInfosResponse;
import com.evvavik.union.net.response.ExpertInfosResponseData;
import com.evvavik.union.net.response.ExpertsInfoResponseVo;
import com.evvavik.union.net.response.TechnicalsDataResponse;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.net.response.TechnicalsResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Animation_U;
import com.evvavik.union.utils.Bitmap_U;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.History_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

/**
 * 选择分类页面
 *
 */
public class ClassificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener, TextView.OnEditorActionListener {
    /**
     * Key for History_U. onEditorAction saves under it and initHistoryData reads from it, so both
     * must use the same value or saved terms never appear in the history list.
     */
    private final static String CLASSSEARCH = "classSearch";

    private TextView txt_title;
    /**
     * classificationlist shows the categories and searchlistview shows the saved search terms
     * under the search bar.
     */
    private NoFadingListView classificationlist, searchlistview;
    private ImageView img_back, img_right, img_title;
    private LinearLayout top_search_linearlayout;
    /**
     * Both adapters are created on first data and then reused through updateAdapterData.
     * historyAdapter's list has its own click listener, so it never reaches onItemClick.
     */
    private HomeTechFilterAdapter filterAdapter, historyAdapter;
    /**
     * The Y pair collapses and expands the category list; the right pair slides the search bar in
     * and out.
     */
    private Animation hiddenAnimationY, showAnimationY, rightInAnimation, rightOutAnimation;
    /**
     * Upward arrow shown while the category list is open; the plain dropdown_01 resource is shown
     * once it is collapsed.
     */
    private Bitmap upDropBitmap;
    /**
     * Expert results list. It shares onItemClick with classificationlist, which tells them apart
     * by adapter class.
     */
    private NoFadingListView listview;
    private HomeFragmentAdapter dataAdapter;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which puts this bitmap into img_title.
        upDropBitmap = getUpDrowBitmap();
        // +++++右边的搜索框
        rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        rightInAnimation.setDuration(200);
        // Runs only after the bar has fully slid in. It reloads history, shows it, focuses the
        // edit box and toggles the keyboard.
        rightInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // History is read again on every opening, so terms saved by the last search show
                // up at once.
                initHistoryData();
                searchlistview.setVisibility(View.VISIBLE);
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state rather than forcing it open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示输入法
            }
        });

        rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        rightOutAnimation.setDuration(200);
        // At the end the bar and history list become GONE and the keyboard is hidden.
        // onBackPressed relies on the GONE bar to report isShown as false.
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top_search_linearlayout.setVisibility(View.GONE);
                searchlistview.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        });

        // Collapses the category list. The end callback sets it GONE so the collapsed list stops
        // taking touches.
        hiddenAnimationY = Animation_U.createHiddenTranslateAnimation();
        hiddenAnimationY.setDuration(300);
        hiddenAnimationY.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (classificationlist != null) {
                    classificationlist.setVisibility(View.GONE);
                }
            }
        });


        // Expands the category list. The txt_title click already makes it VISIBLE before starting,
        // so this callback only confirms the end state.
        showAnimationY = Animation_U.createShowTranslateAnimation();
        showAnimationY.setDuration(300);
        showAnimationY.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (classificationlist != null) {
                    classificationlist.setVisibility(View.VISIBLE);
                }

            }
        });
        // Views are looked up after the animations are built. This is fine because the animations
        // touch views only inside their end callbacks, which run later.
        setContentView(R.layout.classification_main);
        initView();
        // Must follow initView, because the reply is put into classificationlist's adapter.
        initTaskTypeData();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.right_search_icon);
        txt_title = (TextView) findViewById(R.id.txt_title);
        // The same default title is restored in onEditorAction when a search is submitted empty.
        txt_title.setText("选择分类");
        txt_title.setOnClickListener(this);

        img_title = (ImageView) findViewById(R.id.img_title);
        img_title.setImageBitmap(upDropBitmap);
        img_title.setVisibility(View.VISIBLE);

        searchlistview = (NoFadingListView) findViewById(R.id.searchlistview);

        top_search_linearlayout = (LinearLayout) findViewById(R.id.top_search_linearlayout);
        TextView channel_textview = (TextView) findViewById(R.id.channel_textview);
        channel_textview.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        // The keyboard's search key is handled in onEditorAction.
        et_search.setOnEditorActionListener(this);

        classificationlist = (NoFadingListView) findViewById(R.id.classificationlist);
        classificationlist.setOnItemClickListener(this);

        listview = (NoFadingListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }


    /**
     * 初始化历史记录
     */
    private void initHistoryData() {
        // Each history term becomes a TechnicalsInfo with only its name set, so a history row
        // carries no category id. A null or empty history leaves the list as it was.
        String[] historyArray = History_U.getHistory(this, CLASSSEARCH);
        if (historyArray != null && historyArray.length > 0) {
            ArrayList<TechnicalsInfo> technicalFilters = new ArrayList<TechnicalsInfo>();
            int length = historyArray.length;
            for (int i = 0; i < length; i++) {
                TechnicalsInfo tachnicalsInfo = new TechnicalsInfo();
                tachnicalsInfo.setTechName(historyArray[i]);
                technicalFilters.add(tachnicalsInfo);
            }
            // The adapter and its click listener are installed once; later openings only swap the
            // data.
            if (historyAdapter == null) {
                historyAdapter = new HomeTechFilterAdapter(this, technicalFilters);
                searchlistview.setAdapter(historyAdapter);
                searchlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A history tap repeats the keyboard search flow for the stored name: set
                        // the title, slide the bar out, collapse the categories, search by key. It
                        // does not save the term again.
                        TechnicalsInfo tachnicalsInfo = historyAdapter.getItem(position);
                        if (tachnicalsInfo != null) {
                            txt_title.setText(tachnicalsInfo.getTechName());
                            img_title.setImageResource(R.drawable.dropdown_01);

                            top_search_linearlayout.clearAnimation();
                            top_search_linearlayout.startAnimation(rightOutAnimation);

                            classificationlist.clearAnimation();
                            classificationlist.startAnimation(hiddenAnimationY);

                            getExpertInfos(1, "", tachnicalsInfo.getTechName());
                        }
                    }
                });
            } else {
                historyAdapter.updateAdapterData(technicalFilters);
            }

        }
    }

    /**
     * 得到向上的箭头
     */
    private Bitmap getUpDrowBitmap() {
        // Rotates the downward dropdown_01 arrow by 180 degrees so it points up.
        return Bitmap_U.rotateBitmap(Bitmap_U.drawableToBitmap(getResources().getDrawable(R.drawable.dropdown_01)), 180);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.channel_textview:
                // Cancels the search: the bar slides out and its end callback hides the keyboard.
                top_search_linearlayout.clearAnimation();
                top_search_linearlayout.startAnimation(rightOutAnimation);
                break;

            case R.id.txt_title:
                // Reopens the category list and switches the arrow back to point up.
                img_title.setImageBitmap(upDropBitmap);
                // The list is GONE after hiding, and a GONE view runs no animation, so it is shown
                // before the slide-in starts.
                classificationlist.setVisibility(View.VISIBLE);
                classificationlist.clearAnimation();
                classificationlist.startAnimation(showAnimationY);
                break;

            case R.id.img_right:
                // Made VISIBLE before the slide-in because a GONE view runs no animation; the
                // slide-out end sets it GONE again.
                top_search_linearlayout.setVisibility(View.VISIBLE);
                top_search_linearlayout.clearAnimation();
                top_search_linearlayout.startAnimation(rightInAnimation);
                break;

            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. Only when the bar is GONE does it leave the
        // screen. A second press during the slide-out just restarts it.
        if (top_search_linearlayout.isShown()) {
            top_search_linearlayout.clearAnimation();
            top_search_linearlayout.startAnimation(rightOutAnimation);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化工作类型
     */
    private void initTaskTypeData() {
        // The response class passed here is how onResponse later tells the category reply from the
        // expert reply.
        UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, TechnicalsResponseVo.class);

        // Appends the digit 0 to the category endpoint constant.
        mUpdateResponseImpl.startNetGet(Constants.GETTECHNICALS + 0);
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        // Every reply closes the progress dialog, whatever its type.
        dismissDialog();
        if (responseVo instanceof TechnicalsResponseVo) {
            // "00000" is the success code. On any other code only a toast with the server's
            // message is shown and the category list is unchanged.
            if (String_U.equal(responseVo.getRetCode(), "00000")) {
                TechnicalsResponseVo technicalsResponseVo = (TechnicalsResponseVo) responseVo;
                TechnicalsDataResponse data = technicalsResponseVo.getData();
                if (data != null) {
                    ArrayList<TechnicalsInfo> technicals = data.getTechnicals();
                    // First reply creates and attaches the adapter; later replies replace its
                    // data.
                    if (filterAdapter == null) {
                        filterAdapter = new HomeTechFilterAdapter(this, technicals);
                        classificationlist.setAdapter(filterAdapter);
                    } else {
                        filterAdapter.updateAdapterData(technicals);
                    }
                }

            } else {
                Toast_U.showToast(this, responseVo.getRetInfo());
            }

        } else if (responseVo instanceof ExpertsInfoResponseVo) {
            // A non-success code for experts leaves the current expert list untouched and shows
            // nothing.
            if (String_U.equal(responseVo.getRetCode(), "00000")) {
                // 如果是专家列表
                ExpertsInfoResponseVo expertsInfoResponseVo = (ExpertsInfoResponseVo) responseVo;
                ExpertInfosResponseData expertsInfodata = expertsInfoResponseVo.getData();
                // Missing data becomes an empty list, so the adapter is updated with zero rows.
                // For example, a search with no matches clears the previous category's experts
                // instead of keeping them.
                if (expertsInfodata == null) {
                    expertsInfodata = new ExpertInfosResponseData();
                    expertsInfodata.setExpertInfos(new ArrayList<ExpertInfosResponse>());
                }

                ArrayList<ExpertInfosResponse> expertInfos = expertsInfodata.getExpertInfos();
                if (expertInfos != null) {
                    if (dataAdapter == null) {
                        dataAdapter = new HomeFragmentAdapter(this, expertInfos);
                        listview.setAdapter(dataAdapter);
                    } else {
                        dataAdapter.updateAdapterData(expertInfos);
                    }

                }
            }
        }
    }

    /**
     * On a network error only the dialog is closed; both lists keep whatever they showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
        dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Dispatches on the adapter class, since classificationlist and listview share this
        // listener.
        if (adapter.getAdapter() instanceof HomeTechFilterAdapter) {
            HomeTechFilterAdapter homeTechFilterAdapter = (HomeTechFilterAdapter) adapter.getAdapter();
            TechnicalsInfo technicalsInfo = homeTechFilterAdapter.getItem(position);
            if (technicalsInfo != null) {
                // Marks the tapped row as chosen in the adapter before the list collapses.
                homeTechFilterAdapter.setViewCheck(position);
                txt_title.setText(technicalsInfo.getTechName());
                img_title.setImageResource(R.drawable.dropdown_01);
                classificationlist.clearAnimation();
                classificationlist.startAnimation(hiddenAnimationY);
                // Category taps search by category id with an empty search key. Text searches do
                // the opposite.
                getExpertInfos(1, technicalsInfo.getTechId(), "");
            }
        } else if (adapter.getAdapter() instanceof HomeFragmentAdapter) {
            HomeFragmentAdapter homeFragmentAdapter = (HomeFragmentAdapter) adapter.getAdapter();
            ExpertInfosResponse expertInfoResponse = homeFragmentAdapter.getItem(position);
            Intent intent = new Intent(this, AppointDetailActivity.class);
            // The tapped expert's id is passed under the extra key "expertId".
            intent.putExtra("expertId", expertInfoResponse.getExpertId());
            startActivity(intent);
        }
    }

    /**
     * 获得专家
     */
    private void getExpertInfos(int startCount, String technicalId, String searchKey) {
        // Every caller passes startCount 1, so each search loads the first page of 8 experts. One
        // of technicalId and searchKey is empty depending on whether the caller is a category tap
        // or a text search.
        showDialog(true);
        OfferTaskRequestVo offerTaskRequestVo = new OfferTaskRequestVo();
        offerTaskRequestVo.pagePerCount = 8;
        offerTaskRequestVo.startCount = startCount;
        offerTaskRequestVo.technicalId = technicalId;
        offerTaskRequestVo.searchKey = searchKey;

        // The request fields are turned into the POST body by URL_U. The expert reply type lets
        // onResponse route the result to listview.
        String data = URL_U.assemURLPostData(this, offerTaskRequestVo);

        UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, ExpertsInfoResponseVo.class);

        mUpdateResponseImpl.startNetPost(Constants.GETEXPERTINFOS, data);
    }

    /**
     * 输入框上面的按钮
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:

                //搜索事件

                String textStr = et_search.getText().toString();
                // An empty entry resets the title and sends an empty key. Together with the empty
                // category id, the request then carries no filter at all.
                if (TextUtils.isEmpty(textStr)) {
                    textStr = "";
                    txt_title.setText("选择分类");
                } else {
                    txt_title.setText(textStr);
                }
                //保存搜索历史
                History_U.saveHistory(this, textStr, CLASSSEARCH);

                img_title.setImageResource(R.drawable.dropdown_01);

                top_search_linearlayout.clearAnimation();
                top_search_linearlayout.startAnimation(rightOutAnimation);

                classificationlist.clearAnimation();
                classificationlist.startAnimation(hiddenAnimationY);

                getExpertInfos(1, "", textStr);
                break;

            default:
                break;
        }
        // Returning false leaves the action unconsumed, so the system's default handling of the
        // search key still runs.
        return false;
    }

}
