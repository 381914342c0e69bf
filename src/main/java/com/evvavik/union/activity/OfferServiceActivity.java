/*
 * Collects a service offering's title, description, price, duration, mode and tags, checks that
 * each is filled in, and posts it to the server. Price, duration and mode come from wheel popups:
 * each popup's confirm button writes the chosen label as the TextView text and its index as the
 * view tag. The tag picker activity returns a list that is joined into names for the text and ids
 * for the tag. savePubService reads these texts and tags, builds the request and posts it, and the
 * replies arrive in onResponse or onErrorResponse.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelvenor.wheel.WheelView;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.OfferServiceRequestVo;
import com.evvavik.union.net.response.TechnicalsInfo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.ConstantsCode;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.PopupWindowsView;

import java.util.ArrayList;

/**
 * 功能:发布服务项目
 */
public class OfferServiceActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
	private TextView txt_title;
	private ImageView img_back;
	// 服务标题
	private EditText demandTitleEdit;
	//需求价格
	private TextView demandPriceTextView;
	//服务时长
	private TextView demandTimeTextView;
	//服务方式
	private TextView demandTypeTextView;
	//服务描述
	private EditText demandDescEdit;
	//发布服务标签
	private TextView demandTechlabText;
	/**
	 * The layout must be set before initView, because initView looks up every view in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerservice_layout);
		initView();
	}

	/**
	 * Every picker field and the submit button get this activity as click listener. Both
	 * addtypeImg and demandTechlabText open the same tag picker.
	 */
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("发布服务项目");
		findViewById(R.id.offerservicetextview).setOnClickListener(this);
		demandTitleEdit=(EditText)findViewById(R.id.demandTitleEdit);//标题
		demandDescEdit=(EditText)findViewById(R.id.demandDescEdit);//描述
		demandPriceTextView=(TextView)findViewById(R.id.demandPriceTextView);
		demandPriceTextView.setOnClickListener(this);
		demandTimeTextView=(TextView)findViewById(R.id.demandTimeTextView);
		demandTimeTextView.setOnClickListener(this);
		demandTypeTextView=(TextView)findViewById(R.id.demandTypeTextView);
		demandTypeTextView.setOnClickListener(this);
		
		demandTechlabText=(TextView)findViewById(R.id.demandTechlabText);
		demandTechlabText.setOnClickListener(this);
		findViewById(R.id.addtypeImg).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Each picker case builds a fresh popup on every tap, so confirming or cancelling one
		// popup leaves no state behind in the others.
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.demandTimeTextView:
			//服务时长
			int timeIndex=Dialog_U.getSelectIndex(demandTimeTextView.getText().toString(), ConstantsCode.timesArray);
			// getSelectIndex matches the label now shown against timesArray so the wheel opens on
			// the current choice.
			final PopupWindowsView popWindows=Dialog_U.getMySelectDialog(this, timeIndex, ConstantsCode.timesArray);
			// The three popups share the same inner view ids, so each one is looked up inside its
			// own popup instance.
			final WheelView item_wheelView=(WheelView)popWindows.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textview=(TextView)popWindows.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textview=(TextView)popWindows.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textView=(TextView)popWindows.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textView.setText("服务时长");
			// The left button cancels and leaves the text and tag unchanged.
			popwindow_top_left_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindows.dismiss();
				}
			});
			// Confirm is the only place the duration tag is set, and savePubService treats a null
			// tag as "not chosen". Example: wheel index 2 gives the text timesArray[2] and the tag
			// 2, which is later sent as serviceTime "3".
			popwindow_top_right_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=item_wheelView.getCurrentItemIndex();
					demandTimeTextView.setText(ConstantsCode.timesArray[index]);
					demandTimeTextView.setTag(index);
					popWindows.dismiss();
				}
			});
			popWindows.show();
			break;
		// Both views start the picker with the current label text as "selectTab". The result comes
		// back under request code 101.
		case R.id.addtypeImg:
		case R.id.demandTechlabText:
			Intent intent=new Intent(this, TabSelectedActivity.class);
			String selectTab=demandTechlabText.getText().toString();
			intent.putExtra("selectTab", selectTab);
			startActivityForResult(intent, 101);
			break;
		case R.id.demandPriceTextView:
			//服务价格
			int priceIndex=Dialog_U.getSelectIndex(demandPriceTextView.getText().toString(), ConstantsCode.serviveArray);
			// Same pattern as the duration popup, but the text is taken from the wheel's current
			// string rather than from the array.
			final PopupWindowsView popWindowsPrice=Dialog_U.getMySelectDialog(this, priceIndex, ConstantsCode.serviveArray);
			final WheelView wheelView=(WheelView)popWindowsPrice.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textviewPrice=(TextView)popWindowsPrice.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textviewPrice=(TextView)popWindowsPrice.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textViewPrice=(TextView)popWindowsPrice.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textViewPrice.setText("服务价格");
			popwindow_top_left_textviewPrice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindowsPrice.dismiss();
				}
			});
			// The price tag is stored here, but savePubService checks and sends only the price
			// text.
			popwindow_top_right_textviewPrice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=wheelView.getCurrentItemIndex();
					String title=wheelView.getCurrentItemString();
					demandPriceTextView.setText(title);
					demandPriceTextView.setTag(pos);
					popWindowsPrice.dismiss();
				}
			});
			popWindowsPrice.show();
			break;
		case R.id.demandTypeTextView:
			//服务方式
			int typeIndex=Dialog_U.getSelectIndex(demandTypeTextView.getText().toString(), ConstantsCode.typesArray);
			// The index confirmed here is later used as a position in ConstantsCode.typesIdArray.
			final PopupWindowsView popWindowsType=Dialog_U.getMySelectDialog(this, typeIndex, ConstantsCode.typesArray);
			final WheelView wheelViewType=(WheelView)popWindowsType.findViewById(R.id.year_district_wheelview);
			TextView popwindow_top_left_textviewType=(TextView)popWindowsType.findViewById(R.id.popwindow_top_left_textview);
			TextView popwindow_top_right_textviewType=(TextView)popWindowsType.findViewById(R.id.popwindow_top_right_textview);
			TextView popwindow_title_top_center_textViewType=(TextView)popWindowsType.findViewById(R.id.popwindow_title_top_center_textView);
			popwindow_title_top_center_textViewType.setText("服务方式");
			popwindow_top_left_textviewType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindowsType.dismiss();
				}
			});
			popwindow_top_right_textviewType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=wheelViewType.getCurrentItemIndex();
					String title=wheelViewType.getCurrentItemString();
					demandTypeTextView.setText(title);
					demandTypeTextView.setTag(pos);
					popWindowsType.dismiss();
				}
			});
			popWindowsType.show();
			break;
		case R.id.offerservicetextview:
			savePubService();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the tag picker's result is handled. A cancelled result or missing data leaves the
		// tag field as it was.
		if(requestCode==101)	{
			if (resultCode == RESULT_OK&&data!=null) {
				ArrayList<TechnicalsInfo> tabSelectList=(ArrayList<TechnicalsInfo>)data.getSerializableExtra("tabSelectList");
				if(tabSelectList!=null){
					// Two parallel slash-joined strings are built, ids for the tag and names for
					// display. Example: items (id 5, "A") and (id 7, "B") give "5/7" and "A/B".
					StringBuffer Idsb=new StringBuffer();
					StringBuffer sb=new StringBuffer();
					int size=tabSelectList.size();
					for(int i=0;i<size;i++){
						TechnicalsInfo item=tabSelectList.get(i);
						if(item!=null){
							Idsb.append(item.getTechId());
							sb.append(item.getTechName());
							if(i!=size-1){
								Idsb.append("/");
								sb.append("/");
							}
						}
					}
					// The names are shown as text, and the ids are kept in the tag, which
					// savePubService sends as techIds.
					demandTechlabText.setText(sb.toString());
					demandTechlabText.setTag(Idsb.toString());
				}
			}
		}
	}
	/**
	 * Confirming the success dialog closes it and finishes this activity, returning to the
	 * previous screen.
	 */
	private void showSuccessDialog(){
		final MyDialog	myDialog=Dialog_U.showMessageDialog(this, "提示", "发布成功");
		TextView confirmtextview=(TextView)myDialog.findViewById(R.id.confirmtextview);
		confirmtextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
				finish();
			}
		});
		myDialog.show();
	}
	private void savePubService(){
		// Duration and mode are read from the tags, which are non-null only after their popup was
		// confirmed. Price and tags are read from their displayed text.
		String serviceTitle=demandTitleEdit.getText().toString();
		String servicePrice=demandPriceTextView.getText().toString();
		String serviceContent=demandDescEdit.getText().toString();
		Object timeTag=demandTimeTextView.getTag();
		Object typeTag=demandTypeTextView.getTag();
		String serviceLab=demandTechlabText.getText().toString();
		//校验
		if(TextUtils.isEmpty(serviceTitle)){
			Toast_U.showToast(this, "请填写服务标题");
			return;
		}
		// Checks run in a fixed order, and only the first missing field is reported before
		// returning.
		if(TextUtils.isEmpty(serviceContent)){
			Toast_U.showToast(this, "请填写服务内容");
			return;
		}
		if(TextUtils.isEmpty(servicePrice)){
			Toast_U.showToast(this, "请填写服务价格");
			return;
		}
		// A null tag means the duration popup was never confirmed.
		if(timeTag==null){
			Toast_U.showToast(this, "请填写服务时长");
			return;
		}
		if(typeTag==null){
			Toast_U.showToast(this, "请填写服务方式");
			return;
		}
		if(TextUtils.isEmpty(serviceLab)){
			Toast_U.showToast(this, "请填写服务标签");
			return;
		}
		// The tags were stored as boxed ints by the popup confirm handlers, so these casts unbox
		// them.
		int timeIndex=(int)timeTag;
		//服务时长
		int serviceTime=timeIndex+1;
		// Example: mode index 1 is sent as typesIdArray[1].
		int serviceTypeInt=(int)typeTag;
		// The progress dialog opened here is dismissed in both onResponse and onErrorResponse.
		showDialog(false);
		OfferServiceRequestVo offerServiceRequestVo=new OfferServiceRequestVo();
		// expertId comes from Utils.getValue with the key "myUserId".
		offerServiceRequestVo.expertId=Utils.getValue(this, "myUserId");
		offerServiceRequestVo.techIds=(String)demandTechlabText.getTag();
		offerServiceRequestVo.serviceTitle=serviceTitle;
		offerServiceRequestVo.servicePrice=servicePrice;
		offerServiceRequestVo.serviceContent=serviceContent;
		// serviceTime is the one-based wheel position, so wheel index 0 is sent as "1".
		offerServiceRequestVo.serviceTime=String.valueOf(serviceTime);
		offerServiceRequestVo.serviceType=ConstantsCode.typesIdArray[serviceTypeInt];
		// serviceRemark carries the slash-joined tag names, while techIds carries the matching
		// ids.
		offerServiceRequestVo.serviceRemark=serviceLab;
		String data=URL_U.assemURLPostData(this, offerServiceRequestVo);
		// This activity is passed as the listener, so the reply reaches onResponse or
		// onErrorResponse below.
		UpdateResponseImpl mUpdateResponseImpl=new UpdateResponseImpl(this, this,ResponseVo.class);
		mUpdateResponseImpl.startNetPost(Constants.SAVEPUBSERVICE, data);
	}
	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
		// Only retCode "00000" is treated as success. Success broadcasts "updateCowInfo" to any
		// registered receivers before showing the dialog. Any other code shows the server's
		// retInfo.
		if(String_U.equal(responseVo.getRetCode(), "00000")){
			sendBroadcast(new Intent("updateCowInfo"));
			showSuccessDialog();
		}else{
			Toast_U.showToast(this, responseVo.getRetInfo());
		}
	}
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		// Network failures also show retInfo from the supplied ResponseVo.
		dismissDialog();
		Toast_U.showToast(this, responseVo.getRetInfo());
	}
}
