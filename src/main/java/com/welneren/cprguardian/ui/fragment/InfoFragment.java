/*
 * Shows the logged-in user's device exception alerts as a paged list, with pull-to-refresh,
 * load-more and multi-delete. init builds the list request and the delete request from SharedPref
 * values. initView wires the SpringView and the adapter, and initData asks the InfoFragmentPresent
 * presenter for the current page. Results come back through showData, showError and showDelResult,
 * which update exceptionList and the ProgressActivity states. The Edit, Cancel and Delete button
 * is the parent MessageFragment's edit_tv, so this fragment must sit inside a MessageFragment. The
 * request's PageNo holds the paging state: refresh sets it to 1, load-more raises it, and failures
 * step it back.
 */
package com.welneren.cprguardian.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.ExceptionMessageAdapter;
import com.welneren.cprguardian.model.DelMessageModel;
import com.welneren.cprguardian.model.ExceptionMessageListModel;
import com.welneren.cprguardian.model.ExceptionMessageListRequestModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.InfoFragmentPresent;
import com.welneren.cprguardian.ui.activity.AddDviceActivity;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.container.DefaultFooter;
import com.xiaochao.lcrapiddeveloplibrary.container.MeituanHeader;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XFragment;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.router.Router;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressActivity;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常列表
 */
public class InfoFragment extends XFragment<InfoFragmentPresent> implements SpringView.OnFreshListener{


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.progress_activity)
    ProgressActivity progressActivity;

    /**
     * Set in init; getData treats null as not yet initialised.
     */
    private SharedPref sp;
    // 查看设备异常请求
    private ExceptionMessageListRequestModel exceptionMessageListRequestModel;
    private ExceptionMessageAdapter quickAdapter;
    private ProgressView progressView;
    /**
     * True while the adapter shows its delete selectors; the edit_tv click toggles it.
     */
    private boolean isShowDelete=false;

    /**
     * Ids, as strings, of exceptions picked for deletion; it is public so other code can fill it,
     * and it is cleared only after a successful delete.
     */
    public List<String> deleteIdList = new ArrayList<String>();
    private List<ExceptionMessageListModel.ItemsBean> exceptionList = new ArrayList<>();
    private DelMessageModel delMessageModel;

    @Override
    public void init() {
        sp = SharedPref.getInstance(context);
        progressView = new ProgressView(context);
        sp.getInt(MessageFragment.EXCEPTION,-1);
        exceptionMessageListRequestModel = new ExceptionMessageListRequestModel();
        // Both Id and UserID take the stored UserId; -1 means none is stored.
        exceptionMessageListRequestModel.Id = sp.getInt("UserId",-1);
        exceptionMessageListRequestModel.TypeID = Constant.LoginType_User;
        exceptionMessageListRequestModel.UserID = sp.getInt("UserId",-1);
        delMessageModel = new DelMessageModel();
        delMessageModel.TypeId= 1;
    }

    @Override
    public void initView() {
        // 下拉刷新特别设置
        springview.setListener(this);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setHeader(new MeituanHeader(context,Constant.pullAnimSrcs,Constant.refreshAnimSrcs));
        springview.setFooter(new DefaultFooter(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets this fragment and the current exceptionList instance; page-one results
        // later replace that instance through setNewData.
        quickAdapter = new ExceptionMessageAdapter(R.layout.item_exception_list,exceptionList,this);
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void initListener() {
        listener();
    }

    /**
     * Sets the label of the parent's edit_tv from the current state and attaches its click handler
     * again; MessageFragment calls this each time the info page is shown. An empty selection with
     * selectors shown gives Cancel, empty with selectors hidden gives Edit, and any selected id
     * gives Delete.
     */
    public void listener() {
        // 编辑
        if (deleteIdList.isEmpty()  && isShowDelete){
            ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Cancel);
        } else if (deleteIdList.isEmpty()  && !isShowDelete){
            ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Edit);
        } else {
            ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Delete);
        }
        ((MessageFragment)getParentFragment()).edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDelete=!isShowDelete;
                // With nothing selected, the click only toggles the adapter's selectors; with ids
                // selected, it hides them and sends the delete instead.
                if (deleteIdList.isEmpty()) {
                    if (isShowDelete){
                        ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Cancel);
                        quickAdapter.isShowDelete=true;
                    }else {
                        ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Edit);
                        quickAdapter.isShowDelete=false;
                    }
                } else {
                    ((MessageFragment)getParentFragment()).edit_tv.setText(R.string.App_Edit);
                    quickAdapter.isShowDelete=false;
                    isShowDelete=false;
                    // Ids are joined with a trailing comma, so ["3","7"] becomes "3,7,".
                    String ids = "";
                    for (int i=0; i<deleteIdList.size(); i++) {
                        ids+=deleteIdList.get(i)+",";
                    }
                    delMessageModel.Ids = ids;
                    progressView.show();
                    // showDelResult later hides the progress view shown above or marks it failed.
                    getP().delAlertExceptionList(sp.getString("Access_Token",""),delMessageModel);

                }
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData(exceptionMessageListRequestModel.PageNo);
    }

    public void getData(int pageNo){
        // Calls that arrive before init, such as MessageFragment selecting this page early, do
        // nothing.
        if (sp!=null){
            exceptionMessageListRequestModel.PageNo=pageNo;
            getP().getAlertExceptionList(sp.getString("Access_Token",""),exceptionMessageListRequestModel);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public InfoFragmentPresent newP() {
        return new InfoFragmentPresent();
    }


    // 下拉刷新
    @Override
    public void onRefresh() {
        getData(1);
    }

    // 上拉加载更多
    @Override
    public void onLoadmore() {
        // The page number is raised before the request; showError or an empty later page lowers it
        // again, so the next load-more retries that page.
        exceptionMessageListRequestModel.PageNo++;
        getData(exceptionMessageListRequestModel.PageNo);

    }

    public void showError(NetError error){
        progressActivity.showError(context.getResources().getDrawable(R.mipmap.network_error), Constant.ERROR_TITLE,
                Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exceptionMessageListRequestModel.PageNo=1;
                getData(exceptionMessageListRequestModel.PageNo);
            }
        });
        // Stops the spinner of whichever gesture started the request.
        springview.onFinishFreshAndLoad();
        // Undoes the load-more increment so the failed page is requested again next time.
        exceptionMessageListRequestModel.PageNo--;
    }

    public void showData(ExceptionMessageListModel data){
        // DeviceCount is read on each result, so a change to the stored count takes effect on the
        // next load.
        int deviceCount = sp.getInt("DeviceCount",-1);
        Log.i("DeviceCount","DeviceCount="+deviceCount);
        springview.onFinishFreshAndLoad();
        // Only a stored device count of exactly 0 shows the add-device prompt, in place of the
        // list; the default of -1 does not.
        if (deviceCount==0){
            // 如果当前无设备，则显示跳转至添加设备界面
            progressActivity.showError(context.getResources().getDrawable(R.mipmap.loading_failed), Constant.ERROR_TITLE_ADD,
                    Constant.ERROR_CONTEXT_ADD, Constant.ERROR_BUTTON_ADD, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.newIntent(context).to(AddDviceActivity.class).launch();
                }
            });
            return;
        }
        // State 0 shows the items; State 100 on page 1 shows the empty view; any other result
        // keeps the current list.
        if (data.State==0){
            ((MessageFragment)getParentFragment()).edit_tv.setVisibility(View.VISIBLE);
            // 更新UI
            progressActivity.showContent();
            if (exceptionMessageListRequestModel.PageNo==1){
                // Page 1 replaces the list instance, and later pages append to it; for example,
                // page 2 with 10 items after a first page of 10 gives 20 rows.
                exceptionList = data.Items;
                quickAdapter.setNewData(exceptionList);
                quickAdapter.notifyDataSetChanged();
            }else {
                exceptionList.addAll(data.Items);
                quickAdapter.notifyDataSetChanged();
            }
        } else if (data.State==100 && exceptionMessageListRequestModel.PageNo==1){
            ((MessageFragment)getParentFragment()).edit_tv.setVisibility(View.INVISIBLE);
            // 无数据
            progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.loading_failed), "",
                    Constant.EMPTY_CONTEXT);
        }else {
            // For example, State 100 on page 3 keeps the list and puts PageNo back to 2, so a
            // later load-more asks for page 3 again.
            exceptionMessageListRequestModel.PageNo--;
            quickAdapter.notifyDataSetChanged();
        }
    }

    public void showDelResult(StateModel data){
        if (data.State== 0){
            progressView.hide();
            for (int i=0; i<deleteIdList.size(); i++){
                for (int j=0; j<exceptionList.size(); j++){
                    // Ids are stored as strings and parsed here to compare with the integer
                    // ExceptionID; a non-numeric id throws NumberFormatException.
                    if (Integer.parseInt(deleteIdList.get(i))== exceptionList.get(j).ExceptionID){
                        exceptionList.remove(j);
                    }
                }
            }
            // The selection is cleared only on success, so after a failure the same ids remain for
            // another attempt.
            deleteIdList.clear();
            quickAdapter.notifyDataSetChanged();

        }else {
            // Keeps the progress view up and shows the server's message.
            progressView.failed(data.Message);
        }
    }
}
