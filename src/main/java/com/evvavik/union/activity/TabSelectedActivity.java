/*
 * Lets the user pick skill tags and returns them to the caller. onCreate reads the "type" and
 * "parentId" extras, and initTaskTypeData fetches the tag list. The first reply builds a
 * four-column grid and pre-marks the tags named in the "selectTab" extra.
 * technicalsSelectedInfoList holds the current choice: onItemClick rebuilds it after every tap,
 * and the confirm button returns it as "tabSelectList" when it holds at most three entries. Type
 * "0" allows one tag at a time; other types allow several.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.adapter.GridAdapter;
import com.evvavik.union.adapter.GridAdapter.OnGridItemClickListener;
import com.evvavik.union.adapter.TabSelectAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.TechnicalsDataResponse;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.net.response.TechnicalsResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;

public class TabSelectedActivity extends BaseActivity implements
		OnClickListener, ResponseListener,OnGridItemClickListener {
	/**
	 * Tags from the latest reply; the selected flags on its items are the state the selection list
	 * is rebuilt from.
	 */
	private ArrayList<TechnicalsInfo> myList;
	private NoFadingListView listview;
	private TabSelectAdapter tabSelectAdapter;
	private String type;
	/**
	 * Holds the same objects that are in myList, so a flag changed on one is seen through the
	 * other.
	 */
	private ArrayList<TechnicalsInfo> technicalsSelectedInfoList = new ArrayList<TechnicalsInfo>();
	private String parentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		parentId= intent.getStringExtra("parentId");
		setContentView(R.layout.activity_tab_select_layout);
		initView();
		initTaskTypeData();
	}

	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("选择标签");
		TextView txt_right = (TextView) findViewById(R.id.txt_right);
		txt_right.setText("确定");
		txt_right.setTextColor(getResources().getColor(R.color.tab_selected_color));
		txt_right.setVisibility(View.VISIBLE);
		txt_right.setOnClickListener(this);
		listview = (NoFadingListView) findViewById(R.id.listview);
	}
	private void setDataelected(){
		// Names in the extra are separated by "/" and matched by exact tech name; "Java/Android"
		// marks every item named "Java" or "Android".
		String selectTabStr = getIntent().getStringExtra("selectTab");
		if(!TextUtils.isEmpty(selectTabStr)){
			String[] selectTabArray = selectTabStr.split("/");
			if(selectTabArray != null && myList != null){
				int length = selectTabArray.length;
				for(int i = 0; i < length;i++){
					if(myList != null){
						// No repeats are skipped here, so a name given twice in the extra adds its
						// item twice.
						for (TechnicalsInfo technicalsInfoItem : myList) {
							if(technicalsInfoItem != null){
								if(String_U.equal(technicalsInfoItem.getTechName(), selectTabArray[i])){
									technicalsInfoItem.setSelected(true);
									technicalsSelectedInfoList.add(technicalsInfoItem);
								}
							}
						}
					}
				}
			}
		}
	}

	private void initTaskTypeData() {
		showDialog(true);
		UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(
				TabSelectedActivity.this, this, TechnicalsResponseVo.class);
		// Type "0" requests GETTECHNICALS + "0", and type "1" requests GETTECHNICALS +
		// "1?parentId=" + parentId. Any other or missing type requests GETTECHNICALS + "1" with no
		// parentId.
		if(String_U.equal("0", type)){
			String url = new StringBuilder().append(Constants.GETTECHNICALS).append(type).toString();
			mUpdateResponseImpl.startNetGet(url);
		}else if(String_U.equal("1", type)){
			String url = new StringBuilder().append(Constants.GETTECHNICALS).append(type).append("?parentId=").append(parentId).toString();
			mUpdateResponseImpl.startNetGet(url);
		}else{
			String url = new StringBuilder().append(Constants.GETTECHNICALS).append("1").toString();
			mUpdateResponseImpl.startNetGet(url);
		}
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		if (responseVo instanceof TechnicalsResponseVo) {
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				TechnicalsResponseVo technicalsResponseVo = (TechnicalsResponseVo) responseVo;
				TechnicalsDataResponse data = technicalsResponseVo.getData();
				if(data != null){
					myList = data.getTechnicals();
					if(myList != null){
						// Pre-selection runs only when the adapter is first built; later replies
						// only replace the data and leave technicalsSelectedInfoList as it was.
						if (tabSelectAdapter == null) {
							setDataelected();
							tabSelectAdapter = new TabSelectAdapter(
									TabSelectedActivity.this, myList);
							GridAdapter<TabSelectAdapter> mAdapter = new GridAdapter<TabSelectAdapter>(
									TabSelectedActivity.this, tabSelectAdapter);
							mAdapter.setNumColumns(4);
							listview.setAdapter(mAdapter);
							mAdapter.setOnItemClickListener(this);
						} else {
							tabSelectAdapter.updateAdapterData(myList);
						}
					}
					
				}
			} else {
				Toast_U.showToast(this, responseVo.getRetInfo());
			}
		} else {
			if (String_U.equal(responseVo.getRetCode(), "00000")) {
				Toast_U.showToast(this, responseVo.getRetInfo());
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// A network failure only hides the dialog, and the grid stays empty if no list has arrived
		// yet.
		dismissDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.txt_right:
				// Four or more tags are refused with a notice and the screen stays open; three or
				// fewer are returned with RESULT_OK.
				if(technicalsSelectedInfoList.size() > 3){
					final MyDialog myDialog = Dialog_U.showMessageDialog(this, "大牛提示", "技能标签最多只能选3项");
					myDialog.show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("tabSelectList", technicalsSelectedInfoList);
					setResult(RESULT_OK, intent);
					finish();
				}
			break;
		default:
			break;
		}

	}
	@Override
	public void onItemClick(int position, int realPosition, View view) {
		// realPosition is used as the index into myList.
		TechnicalsInfo technicalsInfo = myList.get(realPosition);
		View itemView =view.findViewById(R.id.tablinearlayout);
		// The cell's selected state is flipped first and then copied to the model, so the view and
		// the model agree for the tapped cell.
		itemView.setSelected(!itemView.isSelected());
		technicalsInfo.setSelected(itemView.isSelected());
		if(myList != null){
			// The list is rebuilt from the flags on each tap, so its order follows myList rather
			// than tap order, and the contains check keeps each item once.
			technicalsSelectedInfoList.clear();
			for (TechnicalsInfo technicalsInfoItem : myList) {
				if(String_U.equal("0", type)){
					// In type "0", every item except the tapped one is cleared, which makes the
					// tap a single choice.
					if(technicalsInfoItem != technicalsInfo){
						technicalsInfoItem.setSelected(false);
					}
				}
				if(technicalsInfoItem.isSelected()){
					if(!technicalsSelectedInfoList.contains(technicalsInfoItem)){
						technicalsSelectedInfoList.add(technicalsInfoItem);
					}
				}
			}
			// Only single-choice mode redraws the grid, because there other cells' flags may have
			// changed; in multi-choice mode only the tapped cell changed, and its view was already
			// updated.
			if(String_U.equal("0", type)){
				tabSelectAdapter.notifyDataSetChanged();
			}
		}
	}
	
}
