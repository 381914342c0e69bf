/*
 * Lets the user pick a search term, either by typing and pressing the keyboard search action or by
 * tapping an earlier term. The term goes back to the caller as the "searchText" extra with
 * RESULT_OK. Typed terms are stored with History_U under the searchEdit key. On start the stored
 * list is wrapped into TechnicalsInfo rows so HomeTechFilterAdapter can show them.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evvavik.union.R;
import com.evvavik.union.adapter.HomeTechFilterAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.utils.History_U;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

public class HomeSearchActivity extends BaseActivity implements
        OnItemClickListener, OnClickListener, OnEditorActionListener {
    private EditText et_search;
    private NoFadingListView searchlistview;
    private HomeTechFilterAdapter filterAdapter;
    /**
     * The same key is used when saving and loading, so the history shown matches what searches
     * stored.
     */
    private final static String searchEdit = "searchEdit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_layout);
        initView();
        initHistoryData();
    }

    private void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        searchlistview = (NoFadingListView) findViewById(R.id.searchlistview);
        searchlistview.setOnItemClickListener(this);
        findViewById(R.id.channel_textview).setOnClickListener(this);
    }

    private void initHistoryData() {
        String[] historyArray = History_U.getHistory(this, searchEdit);
        int len;
        // Null or empty history creates no adapter, leaving the list blank; item clicks then
        // cannot occur because there are no rows.
        if (historyArray != null && (len = historyArray.length) > 0) {
            ArrayList<TechnicalsInfo> technicalFilters = new ArrayList<TechnicalsInfo>();
            for (int i = 0; i < len; i++) {
                TechnicalsInfo tachnicalsInfo = new TechnicalsInfo();
                tachnicalsInfo.setTechName(historyArray[i]);
                technicalFilters.add(tachnicalsInfo);
            }
            // The else branch refreshes an existing adapter instead of replacing it, for when
            // history is loaded again.
            if (filterAdapter == null) {
                filterAdapter = new HomeTechFilterAdapter(this, technicalFilters);
                searchlistview.setAdapter(filterAdapter);
            } else {
                filterAdapter.updateAdapterData(technicalFilters);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        TechnicalsInfo technicalsInfo = filterAdapter.getItem(position);
        if (technicalsInfo != null) {
            String tagStr = technicalsInfo.getTechName();

            // Rows with an empty name are ignored and the screen stays open; otherwise the name is
            // returned and the screen closes.
            if (!TextUtils.isEmpty(tagStr)) {
                Intent intent = new Intent();
                intent.putExtra("searchText", technicalsInfo.getTechName());
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_textview:// 取消
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView text, int acitonId, KeyEvent event) {
        switch (acitonId) {
            case EditorInfo.IME_ACTION_SEARCH:// 预定义的搜索key

                String textStr = et_search.getText().toString();
                // A null value is normalised to "", and an empty term is still saved to history
                // and returned to the caller.
                if (TextUtils.isEmpty(textStr)) {
                    textStr = "";
                }
                History_U.saveHistory(this, textStr, searchEdit);
                Intent intent = new Intent();
                intent.putExtra("searchText", textStr);
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        // Returning false leaves the editor action unconsumed even though the result is already
        // set and finish has been called.
        return false;
    }

}
