/*
 * Shows the user's own invite code and share count, accepts someone else's code for verification,
 * and shares an invite page through WeiXinShare_U. initView ends by issuing a GET for the code.
 * onResponse tells the two replies apart by type: an InvitationCodeResponseVo fills the screen and
 * stores the share link. Any other reply, including the verify result parsed as
 * MyExpertOrdersResponseVo, only shows its message.
 */
package com.evvavik.union.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.VerifyInviteCodeRequestVo;
import com.evvavik.union.net.response.InvitationCodeInfosResponseData;
import com.evvavik.union.net.response.InvitationCodeResponseVo;
import com.evvavik.union.net.response.MyExpertOrdersResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.utils.WeiXinShare_U;
import com.evvavik.union.view.MyDialog;

public class InvitationFriendActivity extends BaseActivity implements
        OnClickListener, ResponseListener {
    private EditText code_edit;
    private TextView codetextview;
    private TextView myCodeTextview;
    private TextView shareTimesTextview;
    /**
     * Set from the GET reply; if it is still empty at share time, a fixed default page is stored
     * here and used instead.
     */
    private String mShareUrl;

    /**
     * init(this) must run in onCreate before any share call uses this helper.
     */
    private WeiXinShare_U weixinShare_U = new WeiXinShare_U();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        weixinShare_U.init(this);
        setContentView(R.layout.invitationfriend_layout);
        initView();

    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("邀请好友");
        codetextview = (TextView) findViewById(R.id.codetextview);
        code_edit = (EditText) findViewById(R.id.code_edit);
        myCodeTextview = (TextView) findViewById(R.id.myCodeTextview);
        shareTimesTextview = (TextView) findViewById(R.id.shareTimesTextview);
        findViewById(R.id.weixintextview).setOnClickListener(this);
        findViewById(R.id.checktextview).setOnClickListener(this);
        // The request starts only after every view is found, because its reply writes into
        // myCodeTextview, shareTimesTextview and the entry views.
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        String userId = Utils.getValue(this, "myUserId");
        // With no stored user id no request is made, and the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(userId)) {
            UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this,
                    InvitationCodeResponseVo.class);
            // The user id is placed in the URL path of the GET request.
            String url = Constants.BASE_URL + "users/" + userId
                    + "/getInviteCode";
            mUpdateResponseImpl.startNetGet(url);
        }
    }

    /**
     * 提交邀请码
     */
    private void verifyInviteCode() {
        String invateCode = code_edit.getText().toString();
        // An empty code only shows a toast: no dialog appears and no request is sent.
        if (TextUtils.isEmpty(invateCode)) {
            Toast_U.showToast(this, "请输入邀请码");
        } else {
            // The dialog is shown for verification only; both callbacks dismiss it, including for
            // the initial GET.
            showDialog(false);
            VerifyInviteCodeRequestVo verifyInviteCodeRequestVo = new VerifyInviteCodeRequestVo();
            verifyInviteCodeRequestVo.userId = Utils.getValue(this, "myUserId");
            verifyInviteCodeRequestVo.invateCode = invateCode;
            String data = URL_U.assemURLPostData(this, verifyInviteCodeRequestVo);
            // Parsing the reply as MyExpertOrdersResponseVo sends it to the else branch of
            // onResponse, which shows the server's retInfo.
            UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this,
                    MyExpertOrdersResponseVo.class);
            mUpdateResponseImpl.startNetPost(Constants.VERIFYINVITECODE, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.checktextview:
                verifyInviteCode();
                break;
            case R.id.weixintextview:
                final MyDialog myDialog = Dialog_U.showShareDialog(this, "分享",
                        new Dialog_U.ListItemInterface() {

                            @Override
                            public void onItemClick(int position) {
                                // The share title is whatever the code view currently shows, which
                                // is empty if the GET reply has not arrived.
                                String title = myCodeTextview.getText()
                                        .toString();
                                Bitmap myBitmap = BitmapFactory.decodeResource(
                                        getResources(),
                                        R.drawable.publicnumberimage);
                                // Once the fallback is written into mShareUrl, later shares reuse
                                // it until a GET reply replaces it.
                                if (TextUtils.isEmpty(mShareUrl)) {
                                    mShareUrl = "http://www.sharepage.example/";
                                }
                                // Position 0 sends a fixed title with the code as description;
                                // position 1 appends the code to the title with an empty
                                // description. The position is also passed as shareWebPage's first
                                // argument.
                                switch (position) {
                                    case 0:
                                        weixinShare_U.shareWebPage(
                                                0,
                                                mShareUrl,
                                                " 大牛 邀请码",
                                                title, myBitmap);
                                        break;
                                    case 1:
                                        weixinShare_U.shareWebPage(
                                                1,
                                                mShareUrl,
                                                " 大牛 邀请码" + title,
                                                "", myBitmap);

                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                myDialog.show();

                break;

            default:
        }
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        dismissDialog();
        if (responseVo instanceof InvitationCodeResponseVo) {
            InvitationCodeResponseVo invitationCodeResponseVo = (InvitationCodeResponseVo) responseVo;
            InvitationCodeInfosResponseData inviationCodeInfoResponseData = invitationCodeResponseVo
                    .getData();
            // A reply without data leaves the screen unchanged.
            if (inviationCodeInfoResponseData != null) {
                String invateCode = inviationCodeInfoResponseData
                        .getInvateCode();
                mShareUrl = inviationCodeInfoResponseData.getShareUrl();

                myCodeTextview.setText(invateCode);
                shareTimesTextview.setText("(已分享"
                        + inviationCodeInfoResponseData.getShareTimes() + "次)");
                // A verifyFlag of "1" hides the code entry field, its label and the check button;
                // any other value leaves them in place.
                if (String_U.equal("1",
                        inviationCodeInfoResponseData.getVerifyFlag())) {
                    code_edit.setVisibility(View.GONE);
                    codetextview.setVisibility(View.GONE);
                    findViewById(R.id.checktextview).setVisibility(View.GONE);
                }
            }
        } else {
            // Any reply that is not an InvitationCodeResponseVo shows the server's message
            // whatever its return code.
            Toast_U.showToast(this, responseVo.getRetInfo());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
        // Failures only close the dialog, with no message, so the entered code stays for another
        // try.
        dismissDialog();
    }

}
