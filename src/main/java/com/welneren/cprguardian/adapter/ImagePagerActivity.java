/*
 * Shows the URL array from the intent as a swipeable pager of zoomable images, starting at the
 * given index. The text view below shows the page as "position/total". The current page is saved
 * on recreation and restored in place of the intent index.
 */
package com.welneren.cprguardian.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.view.HackyViewPager;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;

public class ImagePagerActivity extends FragmentActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private SharedPref globalVariablesp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        globalVariablesp = SharedPref.getInstance(getApplicationContext());

        // The index defaults to 0. A saved state, if present, replaces it further down.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(imageUrls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // The text starts as "1/N". The listener then keeps it one-based; for example, page index
        // 2 of 5 shows "3/5".
        indicator.setText("1" + "/" + mPager.getAdapter().getCount());
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This restores the page written by onSaveInstanceState after the activity is recreated.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        public String[] fileList;

        /**
         * @param fileList 图片资源的url的string数组
         */
        public ImagePagerAdapter(String[] fileList) {
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing URL array gives zero pages, so the indicator reads "1/0".
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A new PhotoView is made for each page and destroyItem removes it. Loading with the
            // application context ties the Glide request to the application lifecycle.
            Glide.with(getApplicationContext()).load(fileList[position]).error(R.mipmap.head_default_icon).into(photoView);
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so identity decides
            // the match.
            return view == object;
        }
    }

}
