/*
 * Hosts the app's four main pages (home, messages, family, my) in a ViewPager kept in step with a
 * RadioGroup of tabs. Checking a tab moves the pager, and selecting a page checks its tab and
 * refreshes that page. The page order is fixed by the FRAGMENT_ constants, which every contentList
 * index uses. At setup the screen asks for storage, location, microphone and camera permissions
 * and sends a version check whose reply can offer a download link. Unread-message events from the
 * bus switch to or reload the message page, and Back must be pressed twice within two seconds to
 * end the process.
 */
package com.welneren.cprguardian.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.welneren.cprguardian.App;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.MainTabAdapter;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.model.CheckVersionRequestModel;
import com.welneren.cprguardian.model.CheckVersionReturnModel;
import com.welneren.cprguardian.present.CheckVersionPresent;
import com.welneren.cprguardian.ui.fragment.FamilyFragment;
import com.welneren.cprguardian.ui.fragment.HomeFragment;
import com.welneren.cprguardian.ui.fragment.MessageFragment;
import com.welneren.cprguardian.ui.fragment.MyFragment;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.zr.library.StatusBarManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * @name MainActivity
 * @desc 主界面
 */
public class MainActivity extends XActivity<CheckVersionPresent> implements ViewPager.OnPageChangeListener {

    @BindView(R.id.content_rg)
    RadioGroup contentRg;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_rb_home)
    public RadioButton tabRbHome;
    @BindView(R.id.tab_rb_family)

    public RadioButton tabRbFamily;
    @BindView(R.id.tab_rb_message)

    public RadioButton tabRbMessage;
    @BindView(R.id.tab_rb_my)
    public RadioButton tabRbMy;


    private SharedPref sp;
    /**
     * True for two seconds after the first Back press; a Timer thread sets it back to false.
     */
    private boolean isExit;
    private MainTabAdapter adapter;
    /**
     * Both the contentList indices and the pager positions; initData adds the fragments in this
     * order, so changing a value means changing the adds and the instanceof mapping to match.
     */
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_MESSAGE = 1;
    public static final int FRAGMENT_FAMILY = 2;
    public static final int FRAGMENT_MY = 3;
    public static final int JUMP_INFO = 100;
    public static final int JUMP_NOTIFY = 101;

    /**
     * Page fragments, indexed by the FRAGMENT_ constants and read by the tab, bus and swipe
     * handlers.
     */
    ArrayList<Fragment> contentList = new ArrayList<>();
    ArrayList<RadioButton> buttonList = new ArrayList<>();

    @Override
    public void init() {
        // sp supplies the stored token for the version check below; when no token is stored, an
        // empty string is sent.
        sp = SharedPref.getInstance(context);
        StatusBarManager.getsInstance().setColor(context, getResources().getColor(R.color.color_blue_shallow));
        // The version check below is sent without waiting for the permission answer.
        getRxPermissions()
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                )
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                    }
                });
        CheckVersionRequestModel model = new CheckVersionRequestModel();
        // Sends the installed version name; the server answers in showData with whether a newer
        // one exists.
        model.VersionNo = new ToolsClassNew().getVersionName(context);
        getP().checkVersion(sp.getString("Access_Token", ""), model);
    }

    @Override
    protected void initView() {
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists are cleared first, so a repeated call does not add a second set of pages.
        contentList.clear();
        contentList.add(new HomeFragment());
        contentList.add(new MessageFragment());
        contentList.add(new FamilyFragment());
        contentList.add(new MyFragment());
        // Made anew (the phone turned), the screen takes back the pages that the fragment manager kept.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) contentList.set(FRAGMENT_HOME, fragment);
            else if (fragment instanceof MessageFragment) contentList.set(FRAGMENT_MESSAGE, fragment);
            else if (fragment instanceof FamilyFragment) contentList.set(FRAGMENT_FAMILY, fragment);
            else if (fragment instanceof MyFragment) contentList.set(FRAGMENT_MY, fragment);
        }

        buttonList.clear();
        buttonList.add(tabRbHome);
        buttonList.add(tabRbFamily);
        buttonList.add(tabRbMessage);
        buttonList.add(tabRbMy);
        // The adapter is built only once; on a later call the existing one, which holds this same
        // contentList object, is set again.
        if (adapter == null) {
            adapter = new MainTabAdapter(getSupportFragmentManager(), contentList);
        }
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive from any position (from page
        // 0, pages 1, 2 and 3 are kept), so no page is destroyed when switching.
        viewPager.setOffscreenPageLimit(3);
        // A jump extra of 1 opens the message tab; a missing extra reads as -1, and any value
        // other than 1 opens home.
        if (getIntent().getIntExtra("jump", -1) == 1) {
            contentRg.check(R.id.tab_rb_message);
        } else {
            contentRg.check(R.id.tab_rb_home);
        }
    }


    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(this);
        contentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_rb_family:
                        // false switches the page without the scroll animation.
                        viewPager.setCurrentItem(FRAGMENT_FAMILY, false);
                        break;
                    case R.id.tab_rb_home:
                        viewPager.setCurrentItem(FRAGMENT_HOME, false);
                        break;
                    case R.id.tab_rb_message:
                        viewPager.setCurrentItem(FRAGMENT_MESSAGE, false);
                        break;
                    case R.id.tab_rb_my:
                        viewPager.setCurrentItem(FRAGMENT_MY, false);
                        break;
                    default:
                        break;
                }
            }
        });

        // bindToLifecycle ends the subscription along with the activity's lifecycle; each UI
        // change is posted through runOnUiThread so it runs on the main thread whatever thread
        // delivered the event.
        BusProvider.getBus().toObservable(MessageUnreadEvent.class).compose(this.<MessageUnreadEvent>bindToLifecycle()).subscribe(new Action1<MessageUnreadEvent>() {
            @Override
            public void call(MessageUnreadEvent event) {
                // Flag 1 resets the message page to flag 0, reloading it if its tab is already
                // showing, or else switching to that tab. Flag 2 switches to the message tab if
                // needed, sets flag 1 and reloads. Other flags are ignored.
                switch (event.getFlag()) {
                    case 1://更新未读状态
                        if (tabRbMessage.isChecked()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MessageFragment) contentList.get(FRAGMENT_MESSAGE)).setFragmentFlag(0);
                                    ((MessageFragment) contentList.get(FRAGMENT_MESSAGE)).getData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MessageFragment) contentList.get(FRAGMENT_MESSAGE)).setFragmentFlag(0);
                                    // onPageSelected does not call getData for the message page,
                                    // so this branch sets the flag and switches tabs without a
                                    // reload.
                                    tabRbMessage.setChecked(true);
                                }
                            });

                        }
                        break;
                    case 2:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!tabRbMessage.isChecked()) {
                                    tabRbMessage.setChecked(true);
                                }
                                ((MessageFragment) contentList.get(FRAGMENT_MESSAGE)).setFragmentFlag(1);
                                ((MessageFragment) contentList.get(FRAGMENT_MESSAGE)).getData();
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public CheckVersionPresent newP() {
        return new CheckVersionPresent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPageSelected(int position) {
        // Home's service runs only while home is selected: it is started when home is selected and
        // stopped when any other page is selected.
        switch (position) {
            case FRAGMENT_HOME:
                tabRbHome.setChecked(true);
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).getData();
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).startService();
                break;
            case FRAGMENT_MESSAGE:
                tabRbMessage.setChecked(true);
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).stopService();
                break;
            case FRAGMENT_FAMILY:
                tabRbFamily.setChecked(true);
                ((FamilyFragment) contentList.get(FRAGMENT_FAMILY)).getData();
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).stopService();
                break;
            case FRAGMENT_MY:
                tabRbMy.setChecked(true);
                ((MyFragment) contentList.get(FRAGMENT_MY)).setData();
                ((HomeFragment) contentList.get(FRAGMENT_HOME)).stopService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A cancelled swipe-back calls setLoadMap(false) on the home page and a completed one calls
     * setLoadMap(true), each before the base class handles the swipe.
     */
    @Override
    public void onSwipeBackLayoutCancel() {
        ((HomeFragment) contentList.get(FRAGMENT_HOME)).setLoadMap(false);
        super.onSwipeBackLayoutCancel();

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        ((HomeFragment) contentList.get(FRAGMENT_HOME)).setLoadMap(true);
        super.onSwipeBackLayoutExecuted();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back press goes to exitBy2Click, and false is returned for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    /**
     * On the first press, shows a toast and starts a one-shot Timer that clears isExit after 2000
     * ms. A second press within those two seconds calls App's stopJPush and then ends the whole
     * process with System.exit(0), not only this activity.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.App_DoubleClick, Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            App.getInstance().stopJPush();
            System.exit(0);
        }
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showError(NetError error) {

    }

    public void showData(CheckVersionReturnModel bean) {
        // Nothing is shown unless the reply has State 0 and reports a newer version.
        if (bean.State == 0) {
            if (bean.HasNewVersion) {//检测更新
                showUpdateDialog(getString(R.string.MyInfoVC_NewVersion), bean.DownloadUrl);
            }
        }
    }

    /**
     * The confirm button passes the download URL as ACTION_VIEW data to whichever app handles it;
     * cancel only closes the dialog.
     */
    public void showUpdateDialog(String msg,String urlStr) {

        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.App_Confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlStr));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.App_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
