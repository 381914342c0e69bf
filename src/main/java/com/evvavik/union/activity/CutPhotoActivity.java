/*
 * Crops a local picture into a profile image and uploads it. The picture comes from a file path
 * extra, or else from a Bitmap extra, and is shown in ClipImageLayout. Tapping the right title
 * button clips it, compresses it to JPEG at quality 90, Base64-encodes it and posts it with the
 * stored user id. A success reply broadcasts "updateUserInfo", sets RESULT_OK and closes the
 * screen. Any other reply or a network error only dismisses the progress dialog.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.request.SaveUserImgRequestVo;
import com.evvavik.union.net.response.impl.UpdateResponseImpl;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Bitmap_U;
import com.evvavik.union.utils.Constants;
import com.evvavik.union.utils.Log_U;
import com.evvavik.union.utils.String_U;
import com.evvavik.union.utils.Toast_U;
import com.evvavik.union.utils.URL_U;
import com.evvavik.union.view.cutphoto.ClipImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 剪切本地头像
 *
 */
public class CutPhotoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ClipImageLayout mClipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_photo_layout);
        initView();
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_back.setVisibility(View.VISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("裁剪图片");

        TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("使用");
        txt_right.setOnClickListener(this);
        txt_right.setTextColor(getResources().getColor(R.color.tab_selected_color));

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        // 获取到bitmap
        String imagePath = getIntent().getStringExtra("imagePath");

        // A non-empty imagePath wins over imageBitmap. If neither is given, the clip view gets no
        // image.
        Bitmap imageBitmap = getIntent().getParcelableExtra("imageBitmap");
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmapOrg = Bitmap_U.getImage(imagePath);
            mClipImageLayout.setImageViewBitmap(bitmapOrg);
        } else if (imageBitmap != null) {
            mClipImageLayout.setImageViewBitmap(imageBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.txt_right:
                // 裁剪图片
                Bitmap bitmapOrg = mClipImageLayout.clip();
                if (bitmapOrg != null) {

                    ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
                    try {
                        // The JPEG bytes go into an in-memory stream. Closing a
                        // ByteArrayOutputStream has no effect, so toByteArray still works after
                        // the finally block.
                        bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bOutStream);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } finally {
                        if (bOutStream != null) {
                            try {
                                bOutStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Base64.DEFAULT wraps its output into lines, so the encoded string contains
                    // line breaks.
                    String fileStream = Base64.encodeToString(bOutStream.toByteArray(), Base64.DEFAULT);
                    commitPhotoBitmap(fileStream);

                }

                break;
            default:
                break;
        }
    }

    /**
     * 调用修改头像的接口
     */
    private void commitPhotoBitmap(String fileStream) {

        Log_U.SystemOut("=============fileStream=========" + fileStream);

        showDialog(false);
        SaveUserImgRequestVo userImageRequestVo = new SaveUserImgRequestVo();
        // The user id is read from storage under "myUserId", and the encoded image goes in the
        // same request.
        userImageRequestVo.userId = Utils.getValue(this, "myUserId");
        userImageRequestVo.imageByte = fileStream;

        String data = URL_U.assemURLPostData(this, userImageRequestVo);
        // The reply is parsed as the base ResponseVo, since only its code and message are read.
        UpdateResponseImpl mUpdateResponseImpl = new UpdateResponseImpl(this, this, ResponseVo.class);

        mUpdateResponseImpl.startNetPost(Constants.UPLOADICONS, data);
    }

    @Override
    public void onResponse(ResponseVo responseVo) {
        dismissDialog();

        // Only the "00000" code ends the screen. On any other code the user stays here with no
        // message and can tap again.
        if (String_U.equal(responseVo.getRetCode(), "00000")) {
            Toast_U.showToast(this, responseVo.getRetInfo());
            // Other screens listening for the "updateUserInfo" action are told to refresh the
            // user's details.
            sendBroadcast(new Intent("updateUserInfo"));
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, ResponseVo responseVo) {
        dismissDialog();
    }
}
