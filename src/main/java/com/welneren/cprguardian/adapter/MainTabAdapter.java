/*
 * Supplies the fragments of a caller-owned list to a ViewPager, one page per element in list
 * order; a null list gives no pages.
 */
package com.welneren.cprguardian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {
    //ViewPager适配器pagerAdapter继承FragmentPagerAdapter
    //v4包的FragmentPagerAdapter
    List<Fragment> mContentList;
    public MainTabAdapter(FragmentManager fragmentManager,List<Fragment> mContentList){
        super(fragmentManager);
        this.mContentList=mContentList;
    }
    @Override
    public int getCount() {
        if (mContentList!=null) {
            return mContentList.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position, and the position must be inside the list.
        return mContentList.get(position);
    }


}
