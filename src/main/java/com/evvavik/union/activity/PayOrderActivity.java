/*
 * Shows an order handed over by the caller and pays for it through BeeCloud's Alipay request.
 * onCreate configures BeeCloud and WeChat pay, then reads the "saveOrderData" extra before
 * building the view. The pay button converts the amount to cents and passes bcCallback to BCPay,
 * and the callback turns the outcome into toasts; on success it also broadcasts and closes the
 * screen. The Volley listener methods only dismiss the progress dialog.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.SaveOrderDataResponse;
import com.evvavik.union.net.response.inter.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:支付订单界面
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
	private ImageView img_back;
	private TextView txt_title;
	// 支付选择支付宝
	private RadioButton payRadiobtn;
	/**
	 * Set once in onCreate and only read afterwards.
	 */
	private SaveOrderDataResponse saveOrderDataResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BeeCloud is put in live mode and given its credentials before any BCPay call.
		BeeCloud.setSandbox(false);
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
		// initWechatPay returns null on success. A non-null value is shown to the user as the
		// failure reason.
		String wechatInitInfo = BCPay.initWechatPay(PayOrderActivity.this, "YOUR_WECHAT_APP_ID"); 
		if (wechatInitInfo != null)    {
            Toast.makeText(PayOrderActivity.this, "微信初始化失败：" + wechatInitInfo, Toast.LENGTH_LONG).show();
        }
		// May be null; initView then leaves the order fields blank and the pay button does nothing.
		saveOrderDataResponse=(SaveOrderDataResponse)getIntent().getSerializableExtra("saveOrderData");
		setContentView(R.layout.payorder_layout);
		initView();
	}

	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("支付订单");
		findViewById(R.id.payOrderTextview).setOnClickListener(this);
		payRadiobtn=(RadioButton) findViewById(R.id.payRadiobtn);
		// Tapping the Alipay row checks its radio button. The pay button does not read this state.
		findViewById(R.id.alipaylinearlayout).setOnClickListener(this);
		TextView orderNumbertextview=(TextView)findViewById(R.id.orderNumbertextview);
		TextView orderMoneytextview=(TextView) findViewById(R.id.orderMoneytextview);
		//期望支付
		TextView payTotaltextview=(TextView) findViewById(R.id.payTotaltextview);
		if(saveOrderDataResponse!=null){
			orderNumbertextview.setText(saveOrderDataResponse.getOrderNo());
			orderMoneytextview.setText(saveOrderDataResponse.getPayAmount());
			payTotaltextview.setText(saveOrderDataResponse.getPayAmount());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.alipaylinearlayout:
			payRadiobtn.setChecked(true);
			break;
		case R.id.payOrderTextview:
			//支付
			if (saveOrderDataResponse == null) {
				break;
			}
			// The amount string is in yuan and is converted to cents. Example: "12.34" gives
			// 1234.0, which becomes 1234. If parsing throws, payAmount keeps its default of 1.
			String strPayAmount=saveOrderDataResponse.getPayAmount();
			int payAmount=1;
			try {
				double d=Double.parseDouble(strPayAmount);
				// Math.round is used because 0.29*100 is 28.999…, which a plain cast would
				// truncate to 28.
				payAmount=(int)Math.round(d*100);
			} catch (Exception e) {}	
			// The progress dialog is dismissed in bcCallback.done.
			showDialog(false);
			Map<String, String> optional = new HashMap<String, String>();
			// The order number is passed as both the bill title and the bill number, and no
			// optional parameters are sent.
			BCPay.getInstance(PayOrderActivity.this).reqAliPaymentAsync(saveOrderDataResponse.getOrderNo(),payAmount, saveOrderDataResponse.getOrderNo(), optional, bcCallback);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(ResponseVo responseVo) {
		dismissDialog();
	}
	@Override
	public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
		dismissDialog();
	}
	/**
	 * done may be called off the main thread, so the toasts and finish run inside runOnUiThread.
	 * The dialog is dismissed before that.
	 */
	BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            dismissDialog();
            PayOrderActivity.this.runOnUiThread(new Runnable() {
                @Override   
                public void run() {
                    String result = bcPayResult.getResult();
                    // On SUCCESS the activity broadcasts "refreshBigCowOrder" and finishes.
                    // Cancel, failure and unknown results only show a toast and keep the screen
                    // open.
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(PayOrderActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        sendBroadcast(new Intent("refreshBigCowOrder"));
                        finish();
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(PayOrderActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    } else if(result.equals("FAIL")) {
                        String toastMsg = "支付失败, 原因: "
                                + bcPayResult.getErrCode() +  " # "
                                + bcPayResult.getErrMsg() + " # "
                                + bcPayResult.getDetailInfo();
                        // For PAY_FACTOR_NOT_SET with Alipay parameter details, a fixed
                        // explanation replaces the raw error text.
                        if(bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
                                bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，" +
                                    "给您带来的不便，敬请谅解";
                        }
                        Toast.makeText(PayOrderActivity.this, toastMsg,
                                Toast.LENGTH_LONG).show();
                        if(bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {
                        }
                    } else if(result.equals("UNKNOWN")) {
                        Toast.makeText(PayOrderActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else {
                        // Covers any result string other than the four handled above.
                        Toast.makeText(PayOrderActivity.this, "invalid return", Toast.LENGTH_LONG).show();
                    }
                    bcPayResult.getId();
                }
            });
        }
    };
}
