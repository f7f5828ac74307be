/*
 * Hosts two pages, the exception list (InfoFragment) and the notification settings
 * (NotificationFragment), in a ViewPager switched by a two-button RadioGroup. Picking a radio
 * button moves the pager without animation. Selecting a page checks its button and tells that
 * child to reload and to rebind the shared edit_tv. The static fragmentFlag, set through
 * setFragmentFlag, chooses which page initData and getData() open. The children reach this
 * fragment through getParentFragment to drive edit_tv.
 */
package com.welneren.cprguardian.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.MainTabAdapter;
import com.welneren.cprguardian.view.ChildViewPager;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import java.util.ArrayList;

/**
 * 异常信息
 */
public class MessageFragment extends XFragment implements ViewPager.OnPageChangeListener {

    //0是消息界面，1是通知设置界面
    public static final int FRAGMENT_INFO = 0;
    /**
     * These values are also the children's indexes in contentList and the pager, so init must add
     * the children in this order.
     */
    public static final int FRAGMENT_NOTIFICATION = 1;

    public static final int EXCEPTION_ALL = 1;
    public static final int EXCEPTION_DEVICE = 2;
    /**
     * SharedPref key that InfoFragment reads in its init.
     */
    public static final String EXCEPTION = "exception";
    @BindView(R.id.message_radio_btn)
    RadioButton messageRadioBtn;
    @BindView(R.id.notification_radio_btn)
    RadioButton notificationRadioBtn;
    @BindView(R.id.message_radio_group)
    RadioGroup messageRadioGroup;
    @BindView(R.id.viewPager)
    ChildViewPager viewPager;
    @BindView(R.id.edit_tv)
    public TextView edit_tv;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;

    /**
     * Static, so the page chosen through setFragmentFlag applies to every instance, including one
     * created after the call.
     */
    private static int fragmentFlag;
    private MainTabAdapter adapter;
    ArrayList<Fragment> contentList = new ArrayList<>();

    @Override
    public void init() {
        // Clearing first keeps exactly two children if init runs again.
        contentList.clear();

        contentList.add(new InfoFragment());
        contentList.add(new NotificationFragment());
    }

    @Override
    public void initListener() {
        viewPager.setOnPageChangeListener(this);
        messageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.message_radio_btn:
                        viewPager.setCurrentItem(FRAGMENT_INFO, false);
                        break;
                    case R.id.notification_radio_btn:
                        viewPager.setCurrentItem(FRAGMENT_NOTIFICATION, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is built once and reused when initData runs again.
        if (adapter == null) {
            adapter = new MainTabAdapter(getChildFragmentManager(), contentList);
        }
        viewPager.setAdapter(adapter);
        // Any flag other than FRAGMENT_INFO opens the notification page.
        if (fragmentFlag == FRAGMENT_INFO) {
            messageRadioGroup.check(R.id.message_radio_btn);
        } else {
            messageRadioGroup.check(R.id.notification_radio_btn);
        }
    }

    public void setFragmentFlag(int flag) {
        try {
            fragmentFlag = flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking a button by position goes through the radio listener, which moves the pager.
     */
    public void getData(int position){
        switch (position){
            case FRAGMENT_INFO:
                messageRadioBtn.setChecked(true);
                break;
            case FRAGMENT_NOTIFICATION:
                notificationRadioBtn.setChecked(true);
                break;
            default:break;
        }
    }

    /**
     * Refreshes the page named by fragmentFlag. If its button is already checked, the child is
     * asked to reload directly. Otherwise, checking the button moves the pager, and onPageSelected
     * does the reload when the page changes.
     */
    public void getData() {
        try {
            switch (fragmentFlag) {
                case FRAGMENT_INFO:
                    if (messageRadioBtn.isChecked()){
                        // 异常列表
                        ((InfoFragment)contentList.get(FRAGMENT_INFO)).getData(1);
                        ((InfoFragment)contentList.get(FRAGMENT_INFO)).listener();
                    }else {
                        messageRadioBtn.setChecked(true);
                    }
                    break;
                case FRAGMENT_NOTIFICATION:
                    // 推送
                    if (notificationRadioBtn.isChecked()){
                        ((NotificationFragment)contentList.get(FRAGMENT_NOTIFICATION)).getData();
                        ((NotificationFragment)contentList.get(FRAGMENT_NOTIFICATION)).listener();
                    }else {
                        notificationRadioBtn.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from the children is printed and swallowed, leaving the current page
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs on a swipe and on setCurrentItem; the matching radio button is checked so both
        // controls agree.
        switch (position){
            case FRAGMENT_INFO:
                messageRadioBtn.setChecked(true);
                ((InfoFragment)contentList.get(FRAGMENT_INFO)).getData(1);
                  ((InfoFragment)contentList.get(FRAGMENT_INFO)).listener();
                break;
            case FRAGMENT_NOTIFICATION:
                notificationRadioBtn.setChecked(true);
                ((NotificationFragment)contentList.get(FRAGMENT_NOTIFICATION)).getData();
                ((NotificationFragment)contentList.get(FRAGMENT_NOTIFICATION)).listener();
                break;
            default:break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
