/*
 * Lists history items handed over in the Intent extra "HistoryList", shown newest-last order
 * reversed so the final item appears first. initView copies the extra in reverse into historyList
 * and builds the adapter from both lists. The pull-to-refresh and load-more callbacks only end the
 * SpringView animation, and initData calls onRefresh once at startup. No presenter is created.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.HistoryListAdapter;
import com.welneren.cprguardian.model.HistoryListModel;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史任务
 */

public class HistoryListActivity extends XActivity implements SpringView.OnFreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView; //列表
    @BindView(R.id.springView)
    SpringView springView; // 下拉带动画效果

    private HistoryListAdapter historyListAdapter;
    /**
     * Holds the reversed copy shown by the RecyclerView. The original order stays in the extra's
     * list.
     */
    private List<HistoryListModel.ItemsBean> historyList = new ArrayList<>();

    @Override
    protected void init() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        onRefresh();
    }

    @Override
    protected void initView() {
        //  刷新层指针
        springView.setListener(this);
        //  刷新类型
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new MeituanHeader(context, Constant.pullAnimSrcs, Constant.refreshAnimSrcs));
        springView.setFooter(new DefaultFooter(context));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置RecyclerView固定大小
        recyclerView.setHasFixedSize(true);
        //  创建适配器（倒序）
        List<HistoryListModel.ItemsBean> list = (List<HistoryListModel.ItemsBean>) getIntent().getSerializableExtra("HistoryList");
        int j = 0;
        // Inserting at j as i counts down reverses the list. With items A, B, C, historyList
        // becomes C, B, A.
        for (int i = list.size() - 1; i >= 0; i--) {
            historyList.add(j, list.get(i));
            j++;
        }
        // The adapter receives the reversed list to display and the original list as its last
        // argument.
        historyListAdapter = new HistoryListAdapter(R.layout.item_history_list, historyList, this,
                list);
        //  设置适配器
        recyclerView.setAdapter(historyListAdapter);
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.HistoryVC_Title);
    }

    @Override
    public void onRefresh() {
        // No data is reloaded. The list only changes when the activity is started with a new
        // extra.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }

    @Override
    public Object newP() {
        // Returns no presenter, since nothing here loads data through one.
        return null;
    }
}
