/*
 * Shows the signed-in user's profile on a personal-centre screen and routes taps on its menu rows
 * to other activities. onCreate registers a receiver for the "updateUserInfo" broadcast, and
 * onCreateView binds the views and starts the first fetch. initData reads the stored user id and
 * issues a GET whose reply comes back to onResponse, which passes the profile to setUserData.
 * setUserData fills the views and caches the profile in mUserInfo, which onClick later reads for
 * the profile, become-expert and offer-service rows. The receiver is unregistered in onDestroy,
 * and each broadcast triggers another fetch through initData.
 */
package com.evvavik.union.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.activity.AboutActivity;
import com.evvavik.union.activity.BecomeAnExpertActivity;
import com.evvavik.union.activity.InvitationFriendActivity;
import com.evvavik.union.activity.MyAccountActivity;
import com.evvavik.union.activity.MyBigCowActivity;
import com.evvavik.union.activity.MyCollectBigCowActivity;
import com.evvavik.union.activity.MyInfoDataActivity;
import com.evvavik.union.activity.MyServiceOrderActivity;
import com.evvavik.union.activity.OfferServiceActivity;
import com.evvavik.union.activity.PublicNumberActivity;
import com.evvavik.union.activity.SettingActivity;
import com.evvavik.union.base.BaseFragment;
import com.evvavik.union.base.BaseFragmentActivity;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.UserInfoResponse;
import com.evvavik.union.net.response.UserInfoResponseData;
import com.evvavik.union.net.response.UserInfoResponseVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Dialog_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.view.MyDialog;
import com.evvavik.union.view.RoundImageView;

/**
 * Acts as its own click listener for every tappable row and as the network listener for the
 * profile request.
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    /**
     * Loads the avatar image into userImageView, and is created in onCreate so it exists before
     * any response arrives.
     */
    private DataTransfer mDataTransfer;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initReceiver registered.
     */
    private BroadcastReceiver updateReceiver;

    // 用户头像
    private RoundImageView userImageView;
    // 用户姓名
    private TextView userNameTextView;
    // 成为或是查看大牛显示
    private TextView expertTextView;
    // 用户职位
    private TextView posTextView;
    // 用户公司
    private TextView companyTextView;
    // 用户等级图片
    private ImageView expertimageView;
    // 经验值与工作年限
    private TextView lvmessageTextView;

    // 用户信息
    private UserInfoResponse mUserInfo;
    /**
     * Registers the receiver here, not in onCreateView, so one registration lasts the whole
     * fragment lifetime and matches the single unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataTransfer = DataTransfer.getDataTransferInstance(getActivity());
        initReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the hosting activity's inflater and attachToRoot false, so the returned
        // view is not yet attached to the container.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.myinfo_layout, container, false);
        // Must run before initData, because setUserData writes to the view fields that initView
        // assigns.
        initView(contentView);
        initData();
        return contentView;
    }

    /**
     * Starts initData on a new thread; the reply still arrives through onResponse.
     */
    public void refreshMyInfoData(){
        new Thread(){
            public void run() {
                super.run();
                initData();
            }
        }.start();


    }

    private void initView(View contentView){
        ((TextView)contentView.findViewById(R.id.txt_title)).setText("个人中心");
        userImageView = (RoundImageView) contentView.findViewById(R.id.userImageView);
        userNameTextView = (TextView) contentView.findViewById(R.id.userNameTextView);
        expertTextView = (TextView) contentView.findViewById(R.id.expertTextView);
        posTextView = (TextView) contentView.findViewById(R.id.posTextView);
        companyTextView = (TextView) contentView.findViewById(R.id.companyTextView);
        expertimageView = (ImageView) contentView.findViewById(R.id.expertimageView);
        lvmessageTextView = (TextView) contentView.findViewById(R.id.lvmessageTextView);

        userImageView.setOnClickListener(this);
        userNameTextView.setOnClickListener(this);
        contentView.findViewById(R.id.becomcowlinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.myresebigcowlinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.myserviceorderlinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.subservicelinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.myAccountsLinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.myCollectLinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.myInviteFriendsLinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.setttingLinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.feekbackLinearlayout).setOnClickListener(this);
        contentView.findViewById(R.id.aboutLinearlayout).setOnClickListener(this);


    }

    /**
     * Any broadcast with the action "updateUserInfo" re-runs initData, so other screens can force
     * this profile to refresh.
     */
    private void initReceiver(){
        IntentFilter filter = new IntentFilter("updateUserInfo");
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        getActivity().registerReceiver(updateReceiver, filter);
    }

    /**
     * Does nothing when no "myUserId" value is stored, so the views keep their layout defaults and
     * mUserInfo stays unchanged.
     */
    private void initData(){
        String userId = Utils.getValue(getActivity(), "myUserId");
        if(!TextUtils.isEmpty(userId)){
            UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(getActivity(), MyInfoFragment.this, UserInfoResponseVo.class);
            // For a stored id of "42" this gives BASE_URL followed by "users/42/getUserInfo".
            String url = Constants.BASE_URL + "users/" + userId + "/getUserInfo";
            mUpdateResponseImpl.startNetGet(url);
        }

    }
    @Override
    public void onClick(View v) {
        // The avatar and the name share one case, and the remaining rows each open a fixed
        // activity with no extras.
        switch (v.getId()) {
            case R.id.userImageView:
            case R.id.userNameTextView:
                Intent intent = new Intent(getActivity(), MyInfoDataActivity.class);
                // Passes the profile cached by the last successful response, and the field is
                // still null until one arrives.
                intent.putExtra("userInfo", mUserInfo);
                ((BaseFragmentActivity)getActivity()).startActivity(intent);
                break;
            case R.id.becomcowlinearlayout:
                Intent becomIntent = new Intent(getActivity(), BecomeAnExpertActivity.class);
                // Sends an empty string when no profile is loaded yet, and applyTime is added only
                // when a profile exists.
                becomIntent.putExtra("isExpert", mUserInfo != null ? mUserInfo.getIsExpert() : "");
                if (mUserInfo != null) {
                    becomIntent.putExtra("applyTime", mUserInfo.getApplyTime());
                }
                ((BaseFragmentActivity)getActivity()).startActivity(becomIntent);
                break;
            case R.id.myresebigcowlinearlayout:
                Intent myBigCowIntent = new Intent(getActivity(), MyBigCowActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(myBigCowIntent);
                break;
            case R.id.myserviceorderlinearlayout:
                Intent myServiceOrderIntent = new Intent(getActivity(), MyServiceOrderActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(myServiceOrderIntent);
                break;
            case R.id.subservicelinearlayout:
                // If no profile has loaded, a tap on this row does nothing.
                if(mUserInfo!=null){
                    String isExpert = mUserInfo.getIsExpert();
                    // Only an isExpert value of "1" opens the offer-service screen, and any other
                    // value shows a message dialog instead.
                    if(String_U.equal("1", isExpert)){
                        Intent subServiceIntent = new Intent(getActivity(), OfferServiceActivity.class);
                        ((BaseFragmentActivity)getActivity()).startActivity(subServiceIntent);
                    }else{
                        MyDialog myDialog = Dialog_U.showMessageDialog(getActivity(), "大牛提示", "申请成为专家，享受此项服务");
                        myDialog.show();
                    }
                }
                break;
            case R.id.myAccountsLinearlayout:
                Intent mAccountIntent = new Intent(getActivity(), MyAccountActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(mAccountIntent);
                break;
            case R.id.myCollectLinearlayout:
                Intent myCollectIntent = new Intent(getActivity(), MyCollectBigCowActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(myCollectIntent);
                break;
            case R.id.myInviteFriendsLinearlayout:
                Intent mInviteFriendsIntent = new Intent(getActivity(), InvitationFriendActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(mInviteFriendsIntent);
                break;
            case R.id.setttingLinearlayout:
                Intent setttingIntent = new Intent(getActivity(), SettingActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(setttingIntent);
                break;
            case R.id.feekbackLinearlayout:
                Intent feekbackIntent = new Intent(getActivity(), PublicNumberActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(feekbackIntent);
                break;
            case R.id.aboutLinearlayout:
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                ((BaseFragmentActivity)getActivity()).startActivity(aboutIntent);
                break;
        }
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        if (responseVo != null) {
            if (responseVo instanceof UserInfoResponseVo) {
                String retCode = responseVo.getRetCode();
                if(String_U.equal(retCode, "00000")){
                    UserInfoResponseVo userInfoResponseVo = (UserInfoResponseVo) responseVo;
                    UserInfoResponseData userInfoData = userInfoResponseVo.getData();
                    if(userInfoData!=null){
                        UserInfoResponse userInfo = userInfoData.getUserInfo();
                        setUserData(userInfo);
                    }
                }
            }
        }
    }

    /**
     * A null profile is ignored, so the views and mUserInfo keep whatever the previous response
     * set.
     */
    private void setUserData(UserInfoResponse userInfo) {
        if(userInfo!=null){
            // Cached before the views are filled, so onClick sees the same profile that is
            // displayed.
            mUserInfo = userInfo;
            mDataTransfer.requestImage(userImageView, userInfo.getUserImg(), R.drawable.touxiang_default);
            // Falls back to the nickname when userName is null or empty, so a profile with
            // userName "" and nickName "Sam" shows "Sam".
            userNameTextView.setText(!TextUtils.isEmpty(userInfo.getUserName())?userInfo.getUserName():userInfo.getNickName());
            posTextView.setText(userInfo.getPosition());
            companyTextView.setText(userInfo.getCompany());
            // Experts see their level text with the level icon, and everyone else sees the
            // underlined become-expert prompt with its own icon.
            if (String_U.equal("1", userInfo.getIsExpert())) {
                // A profile first shown as non-expert left the level text underlined.
                expertTextView.getPaint().setUnderlineText(false);
                expertTextView.setText(userInfo.getUserLevel());
                expertimageView.setImageResource(R.drawable.lv_icon);
            } else {
                expertTextView.setText("成为专家（未认证）");
                // setFlags replaces the whole flag set with the underline flag alone, which is why
                // anti-aliasing is switched back on in the next line.
                expertTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                expertTextView.getPaint().setAntiAlias(true);
                expertimageView.setImageResource(R.drawable.becom_export_icon);
            }
            // Builds the label from two fields, so experience 120 and workYears 3 display as
            // "120经验值 3年工作经验".
            lvmessageTextView.setText(userInfo.getExperience() + "经验值 " + userInfo.getWorkYears() + "年工作经验");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, ResponseVo responseVo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initReceiver never assigned the receiver.
        if(updateReceiver!=null){
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

}
