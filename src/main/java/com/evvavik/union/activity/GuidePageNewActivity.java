/*
 * Shows three guide images in a ViewPager. Tapping the last image records that the guide should
 * not be shown again and moves on to login or the main tabs. The adapter inflates every page up
 * front from pageInt and hands the prebuilt views to the pager, so the page count and the images
 * both come from that one array. The stored user values read in onCreate decide the destination
 * when the last page is tapped.
 */
package com.evvavik.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.evvavik.union.R;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.chat.Utils;
import com.evvavik.union.utils.Sharedpreference_U;

import java.util.ArrayList;

public class GuidePageNewActivity extends BaseActivity {
    private ViewPager guide_viewpager;
    /**
     * Page order follows this array; adding or removing an entry changes both the page count and
     * which page carries the exit listener.
     */
    private int[] pageInt = {
            R.drawable.splide01,
            R.drawable.splide02,
            R.drawable.splide03
    };
    private String nameStr;
    private String myUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameStr = Utils.getValue(this, "User_ID");
        myUserId = Utils.getValue(this, "myUserId");
        setContentView(R.layout.activity_guidepage_new);
        initView();
    }

    /**
     * The "can_show" flag is cleared before navigating. Both stored user values must be non-empty
     * to reach the main tabs, so a present User_ID with an empty myUserId still goes to login.
     */
    OnClickListener clicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Sharedpreference_U.getInstance(GuidePageNewActivity.this,
                    "guidePage", MODE_PRIVATE).putBoolean("can_show", false);
            if (TextUtils.isEmpty(nameStr) || TextUtils.isEmpty(myUserId)) {
                startActivity(new Intent(GuidePageNewActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(GuidePageNewActivity.this, MainTabFragmentActivity.class));
            }
            // finish removes the guide from the back stack so Back from the next screen cannot
            // return here.
            finish();
        }
    };

    private void initView() {
        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        guide_viewpager.setAdapter(new BannerPageAdapter(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so tapping the last page is the only way this screen leaves on
        // its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 引导页屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public class BannerPageAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        private ArrayList<View> mPageViewList = new ArrayList<View>();

        Context context;

        public BannerPageAdapter(Context context) {
            this.context = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // All page views are inflated once with no parent and cached; the pager only attaches
            // and detaches these same instances.
            for (int i = 0; i < GuidePageNewActivity.this.pageInt.length; i++) {
                View view = mInflater.inflate(R.layout.item_guid_viewpage,
                        null);
                ImageView guideImageView = (ImageView) view
                        .findViewById(R.id.item_guid_imageview);
                guideImageView.setScaleType(ScaleType.CENTER_INSIDE);
                guideImageView.setImageResource(GuidePageNewActivity.this.pageInt[i]);
                // Only the last index, 2 with three images, gets the exit listener; the earlier
                // pages only swipe.
                if (i == GuidePageNewActivity.this.pageInt.length - 1) {
                    view.setOnClickListener(clicklistener);
                }
                mPageViewList.add(view);
            }
        }

        @Override
        public int getCount() {
            return GuidePageNewActivity.this.pageInt != null ? GuidePageNewActivity.this.pageInt.length
                    : 0;
        }

        /**
         * The cached view for the position is attached and also returned as the page key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPageViewList.get(position));
            return mPageViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The same cached view is detached so it can be attached again when the user swipes back
         * to it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
