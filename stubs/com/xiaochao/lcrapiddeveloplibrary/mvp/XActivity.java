// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// the base of every screen: its frame (toolbar with title, back arrow and menu items, content in a
// ProgressActivity), view binding, presenter and the hooks init, initView, initListener, initData.
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.xiaochao.lcrapiddeveloplibrary.utils.KeyboardUtils;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;

import butterknife.ButterKnife;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

public abstract class XActivity<P> extends RxAppCompatActivity implements BGASwipeBackHelper.Delegate {

    /** Menu items by index: 1 and 2 are shown once a screen gives them an icon or a title. */
    private static final int[] MENU_IDS = {Menu.FIRST, Menu.FIRST + 1, Menu.FIRST + 2};

    protected Activity context;
    protected ProgressActivity progress;
    private TextView toolbarTitle;
    private P p;
    private VDelegate vDelegate;
    private RxPermissions rxPermissions;
    private BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(buildFrame());
        ButterKnife.bind(this);
        p = newP();
        if (p instanceof XPresent) {
            ((XPresent) p).attachV(this);
        }
        init();
        initView();
        initListener();
        initData(savedInstanceState);
    }

    private View buildFrame() {
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        if (useToolbar()) {
            TypedValue value = new TypedValue();
            Toolbar toolbar = new Toolbar(new ContextThemeWrapper(this, android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
            toolbar.setPopupTheme(android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light);
            getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
            toolbar.setBackgroundColor(value.data);
            getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true);
            frame.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()));
            toolbarTitle = new TextView(toolbar.getContext());
            toolbarTitle.setTextSize(18);
            toolbarTitle.setTextColor(Color.WHITE);
            toolbarTitle.setText(setToolbarTitle());
            toolbar.addView(toolbarTitle, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progress = new ProgressActivity(this);
        getLayoutInflater().inflate(getLayoutId(), progress, true);
        frame.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return frame;
    }

    public abstract int getLayoutId();

    public abstract P newP();

    public abstract void initData(Bundle savedInstanceState);

    protected void init() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected String setToolbarTitle() {
        return "";
    }

    protected boolean useToolbar() {
        return true;
    }

    /** The title shown in the middle of the toolbar (null without a toolbar). */
    protected TextView getToolbarTitle() {
        return toolbarTitle;
    }

    /** True when the screen listens on the event bus (BusProvider). */
    public boolean useEventBus() {
        return false;
    }

    protected P getP() {
        return p;
    }

    public VDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getRxPermissions().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!useToolbar()) {
            return super.onCreateOptionsMenu(menu);
        }
        for (int i = 0; i < MENU_IDS.length; i++) {
            menu.add(Menu.NONE, MENU_IDS[i], i, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.getItem(2).setCheckable(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(item.getIcon() != null || !TextUtils.isEmpty(item.getTitle()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == MENU_IDS[1]) {
            onRight1ItemClick();
        } else if (item.getItemId() == MENU_IDS[2]) {
            onRight2ItemClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void onRight1ItemClick() {
    }

    protected void onRight2ItemClick() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeBackHelper.onTouchEvent(ev);
        KeyboardUtils.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p instanceof XPresent) {
            ((XPresent) p).detachV();
        }
    }
}
