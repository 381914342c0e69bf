/*
 * Collects a written review and four tap-to-toggle icon ratings for one order and posts them to
 * the server. onCreate reads expertId and orderNo from the launching Intent, and initView wires
 * every icon in the four rating rows to flip its own selected state. When the submit view is
 * pressed, the selected icons in each row are counted, so a row's score is how many icons are
 * selected, not which one was tapped. saveAppraise then sends those counts with the text. Only a
 * success code broadcasts a refresh action and closes the screen.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveAppraiseRequestVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;

/**
 * 评价大牛
 */
public class EvaluationActivity extends BaseActivity implements OnClickListener, ResponseListener {
    /**
     * Holds the review text; an empty value stops submission before any rating is counted or any
     * request is made.
     */
    private EditText edittext;
    /**
     * Each of the four rating rows must contain only ImageView children, because both initView and
     * onClick cast every child without checking.
     */
    private LinearLayout professionLinearLayout;
    private LinearLayout communicationLinearLayout;
    private LinearLayout answerLinearLayout;
    private LinearLayout serviceLinearLayout;
    /**
     * Read from the launching Intent's "orderNo" extra and sent unchanged; it stays null if the
     * extra is absent.
     */
    private String orderNo;//订单号
    /**
     * Read from the "expertId" extra and sent as expertUserId; it stays null if the extra is
     * absent.
     */
    private String expertId;//大牛Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        expertId = getIntent().getStringExtra("expertId");
        orderNo = getIntent().getStringExtra("orderNo");
        setContentView(R.layout.evaluation_layout);
        initView();
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("评价");
        edittext = (EditText) findViewById(R.id.edittext);
        professionLinearLayout = (LinearLayout) findViewById(R.id.professionLinearLayout);
        communicationLinearLayout = (LinearLayout) findViewById(R.id.communicationLinearLayout);
        answerLinearLayout = (LinearLayout) findViewById(R.id.answerLinearLayout);
        serviceLinearLayout = (LinearLayout) findViewById(R.id.serviceLinearLayout);
        findViewById(R.id.offerevaluatointextview).setOnClickListener(this);
        // Selection is not exclusive within a row: tapping the first and third icons selects both
        // and later scores 2. Tapping a selected icon again deselects it.
        for (int i = 0, size = professionLinearLayout.getChildCount(); i < size; i++) {
            final ImageView childView = (ImageView) professionLinearLayout.getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final childView capture makes each listener toggle only its own icon;
                    // that selected flag is the only place a rating is stored until submit.
                    childView.setSelected(!childView.isSelected());
                }
            });
        }
        for (int i = 0, size = communicationLinearLayout.getChildCount(); i < size; i++) {
            final ImageView childView = (ImageView) communicationLinearLayout.getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    childView.setSelected(!childView.isSelected());
                }
            });
        }
        for (int i = 0, size = answerLinearLayout.getChildCount(); i < size; i++) {
            final ImageView childView = (ImageView) answerLinearLayout.getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    childView.setSelected(!childView.isSelected());
                }
            });
        }
        for (int i = 0, size = serviceLinearLayout.getChildCount(); i < size; i++) {
            final ImageView childView = (ImageView) serviceLinearLayout.getChildAt(i);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    childView.setSelected(!childView.isSelected());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.offerevaluatointextview:
                // getText().toString() gives an empty string when nothing is typed, so
                // TextUtils.isEmpty catches a blank review and the method returns with a toast.
                String contentStr = edittext.getText().toString();
                if (TextUtils.isEmpty(contentStr)) {
                    Toast_U.showToast(this, "请输入评价内容");
                    return;
                }
                // One ImageView variable is reused across the four counting loops; each loop
                // counts selected children in one row.
                ImageView childImageView;
                int perfessionalTech = 0;
                for (int i = 0, count = professionLinearLayout
                        .getChildCount(); i < count; i++) {
                    childImageView = (ImageView) professionLinearLayout
                            .getChildAt(i);
                    if (childImageView.isSelected()) {
                        perfessionalTech++;
                    }
                }

                int communicationTech = 0;
                for (int i = 0, count = communicationLinearLayout
                        .getChildCount(); i < count; i++) {
                    childImageView = (ImageView) communicationLinearLayout
                            .getChildAt(i);
                    if (childImageView.isSelected()) {
                        communicationTech++;
                    }
                }

                int serviceAttitude = 0;
                for (int i = 0, count = answerLinearLayout.getChildCount(); i < count; i++) {
                    childImageView = (ImageView) answerLinearLayout.getChildAt(i);
                    if (childImageView.isSelected()) {
                        serviceAttitude++;
                    }
                }

                int respondSpeed = 0;
                for (int i = 0, count = serviceLinearLayout.getChildCount(); i < count; i++) {
                    childImageView = (ImageView) serviceLinearLayout.getChildAt(i);
                    if (childImageView.isSelected()) {
                        respondSpeed++;
                    }
                }
                // The four counts are passed in the order the loops ran. For example, 5, 3, 0 and
                // 4 selected icons arrive as 5, 3, 0 and 4.
                saveAppraise(contentStr, perfessionalTech, communicationTech, serviceAttitude, respondSpeed);
                break;
            default:
        }
    }

    /**
     * 保存：评价
     */
    private void saveAppraise(String contentStr, int perfessionalTech, int communicationTech, int serviceAttitude,
                              int respondSpeed) {
        // A progress dialog is shown here and closed in both onResponse and onErrorResponse, so
        // each request ends with exactly one dismiss.
        showDialog(false);
        SaveAppraiseRequestVo saveAppraiseRequestVo = new SaveAppraiseRequestVo();
        // The customer id comes from the value stored under "myUserId", not from the Intent.
        saveAppraiseRequestVo.customerUserId = Utils.getValue(this, "myUserId");
        saveAppraiseRequestVo.expertUserId = expertId;
        saveAppraiseRequestVo.orderNo = orderNo;
        saveAppraiseRequestVo.appraiseContent = contentStr;
        saveAppraiseRequestVo.perfessionalTech = perfessionalTech;
        saveAppraiseRequestVo.communicationTech = communicationTech;
        saveAppraiseRequestVo.serviceAttitude = serviceAttitude;
        saveAppraiseRequestVo.respondSpeed = respondSpeed;
        // This activity is both the context and the ResponseListener, and the reply is parsed as a
        // plain ResponseVo.
        UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, ResponseVo.class);
        // The post body is built from the request object's fields before being sent to
        // Constants.SAVEAPPRAISE.
        String postMap = URL_U.assemURLPostData(this, saveAppraiseRequestVo);
        mUpdateResponseImpl.startNetPost(Constants.SAVEAPPRAISE, postMap);
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        dismissDialog();
        // Only a retCode equal to "00000" shows the server message and closes the screen. Any
        // other code just dismisses the dialog and leaves the input in place without a message.
        if (String_U.equal(responseVo.getRetCode(), "00000")) {
            Toast_U.showToast(this, responseVo.getRetInfo());
            // The broadcast is sent before finish so it goes out while this activity is still
            // alive.
            sendBroadcast(new Intent("refreshBigCowOrder"));
            finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
        // A network failure only closes the dialog, so the text and selections stay for another
        // attempt.
        dismissDialog();
    }

}
