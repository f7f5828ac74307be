/*
 * Shows a device's photos grouped by day in an expandable list and lets the user select and delete
 * them. Loading runs GetPicture, then the presenter, then showPictureData, which refills the
 * photoSubGroupModelList that the adapter also holds. The toolbar's third menu item switches
 * between Edit and Delete through isEdit: the first tap turns on selection, and the next sends the
 * ids of every item whose IsDelect flag is set. A State 0 reply prunes those items locally in
 * AsyncRefreshList instead of fetching again. A MessageUnreadEvent with flag 3 on the bus reloads
 * the list.
 */
package com.welneren.cprguardian.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.PhotoExpandableListAdapter;
import com.welneren.cprguardian.event.MessageUnreadEvent;
import com.welneren.cprguardian.model.DeleteFileByIdsModel;
import com.welneren.cprguardian.model.GetPictureModel;
import com.welneren.cprguardian.model.PhotoGroupListModel;
import com.welneren.cprguardian.model.PhotoSubGroupModel;
import com.welneren.cprguardian.model.StateModel;
import com.welneren.cprguardian.present.PhotoListPresent;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.welneren.cprguardian.view.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.event.BusProvider;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import rx.functions.Action1;

/**
 * 类描述：相册
 */
public class PhotoListActivity extends XActivity<PhotoListPresent> {
    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    @BindView(R.id.expandable_list)
    ExpandableListView expandableList;

    @BindView(R.id.AllSelect)
    TextView AllSelect;
    @BindView(R.id.CancelSelect)
    TextView CancelSelect;
    @BindView(R.id.Cancel)
    TextView Cancel;
    @BindView(R.id.PhotoList_Bottom)
    LinearLayout PhotoListBottom;

    private SharedPref globalVariablesp;

    private ProgressView progressView;

    /**
     * The request targets the device whose "SerialNumber" extra opened this screen, starts from
     * today's date and asks for 30 days per page.
     */
    private GetPictureModel getPictureModel;
    private DeleteFileByIdsModel deleteFileByIdsModel;


    private PhotoExpandableListAdapter photoExpandableListAdapter;

    /**
     * photoSubGroupModelList is the same list object given to the adapter in initView, so it is
     * only ever changed in place with clear and addAll, never reassigned;
     * delPhotoSubGroupModelList holds each day's selected items, index-aligned with the days.
     */
    public List<PhotoSubGroupModel> photoSubGroupModelList, delPhotoSubGroupModelList;

    private String deletePhotoStr = "";
    private DeviceListUtil deviceListUtil;
    /**
     * True means the next toolbar tap enters selection mode; false means it sends the delete.
     */
    private boolean isEdit = true;
    private boolean isRefresh = false;


    @Override
    public void init() {
        super.init();
        globalVariablesp = SharedPref.getInstance(context);
        progressView = new ProgressView(this);
        deviceListUtil = new DeviceListUtil(context);

        getPictureModel = new GetPictureModel();
        getPictureModel.Imei = getIntent().getStringExtra("SerialNumber");
        getPictureModel.MinDate = ToolsClassNew.simpleDateFormatOld.format(new Date());
        getPictureModel.DayPerPage = 30;

        photoSubGroupModelList = new ArrayList<>();
        delPhotoSubGroupModelList = new ArrayList<>();

        deleteFileByIdsModel = new DeleteFileByIdsModel();

    }

    @Override
    public void initView() {
        super.initView();
        photoExpandableListAdapter = new PhotoExpandableListAdapter(context, photoSubGroupModelList);
        expandableList.setAdapter(photoExpandableListAdapter);
        // Removes the default expand arrow from the group rows.
        expandableList.setGroupIndicator(null);
    }

    @Override
    public void initListener() {
        super.initListener();
        BusProvider
                .getBus()
                .toObservable(MessageUnreadEvent.class)
                .compose(this.<MessageUnreadEvent>bindToLifecycle())
                .subscribe(new Action1<MessageUnreadEvent>() {
                    @Override
                    public void call(MessageUnreadEvent messageUnreadEvent) {
                        // The subscription ends when the screen is destroyed; events that arrive
                        // while it is finishing are ignored.
                        if (PhotoListActivity.this.isFinishing()) {
                            return;
                        }
                        // Events with any other flag are ignored by this screen.
                        if (messageUnreadEvent.getFlag() == 3) {
                            GetPicture();
                        }
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        GetPicture();
    }

    public void showError(NetError error) {
        progressView.hide();
        Toast.makeText(context, R.string.App_Tips_NetWorkFailed, Toast.LENGTH_SHORT).show();
    }

    public void showPictureData(PhotoGroupListModel photoGroupListModel) {
        if (photoGroupListModel.State == 0) {
            // Saves the returned FileUrl under the "FileUrl" preference key before the list is
            // refreshed.
            globalVariablesp.putString("FileUrl", photoGroupListModel.FileUrl);
            photoSubGroupModelList.clear();
            photoSubGroupModelList.addAll(photoGroupListModel.Items);
            // Passes false here, as Cancel and the post-delete refresh also do, while selection
            // mode and the select buttons pass true.
            photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
            // 设置默认展开第一个
            expandableList.expandGroup(0);
        } else if (photoGroupListModel.State == 100) {
            // State 100 shows the empty-album tip and leaves the current list as it was; any other
            // state only hides the progress view.
            Toast.makeText(context, R.string.PhotoList_empty_tips, Toast.LENGTH_SHORT).show();
        }
        progressView.hide();
    }

    //根据设备获取图片列表
    private void GetPicture() {
        // The progress view is hidden again by showPictureData or showError.
        progressView.show();
        getP().getPicture(globalVariablesp.getString("Access_Token", ""), getPictureModel);
    }

    public void showdeleteFileByIdsData(StateModel stateModel) {
        if (stateModel.State == 0) {
            // A successful delete leaves selection mode the same way Cancel does, then prunes the
            // list from the current IsDelect flags rather than reloading from the server.
            PhotoListBottom.setVisibility(View.GONE);
            ltMainTitleRight.setTitle(context.getResources().getString(R.string.App_Edit));
            isEdit = true;
            isRefresh = true;
            //删除后根据现有数据进行重新加载
            new AsyncRefreshList().executeOnExecutor(Executors.newCachedThreadPool());
        }
        try {
            progressView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //根据Id删除照片
    private void DeleteFileByIds() {
        // The id string is rebuilt from the flags on each call, so it matches the selection at the
        // moment of the tap.
        deletePhotoStr();
        deleteFileByIdsModel.FileIds = deletePhotoStr;
        getP().deleteFileByIds(globalVariablesp.getString("Access_Token", ""), deleteFileByIdsModel);
    }

    //选择全部删除
    public void setAllDelete() {
        // Only flips the flags; callers must call updateListView afterwards for the list to
        // redraw.
        for (int i = 0; i < photoSubGroupModelList.size(); i++) {
            for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++) {
                photoSubGroupModelList.get(i).Items.get(j).IsDelect = true;
            }
        }
    }

    //取消全部选择
    public void setCancleDelete() {
        for (int i = 0; i < photoSubGroupModelList.size(); i++) {
            for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++) {
                photoSubGroupModelList.get(i).Items.get(j).IsDelect = false;
            }
        }
    }

    //拼接选中照片的Id，以逗号分隔
    public void deletePhotoStr() {
        // Example: with FileIds 7 and 9 flagged in the first day and 12 in the second, the string
        // becomes "7,9,12"; with nothing flagged it stays empty.
        deletePhotoStr = "";
        for (int i = 0; i < photoSubGroupModelList.size(); i++) {
            for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++) {
                if (photoSubGroupModelList.get(i).Items.get(j).IsDelect) {
                    if ("".equals(deletePhotoStr)) {
                        deletePhotoStr = deletePhotoStr + photoSubGroupModelList.get(i).Items.get(j).FileId;
                    } else {
                        deletePhotoStr = deletePhotoStr + "," + photoSubGroupModelList.get(i).Items.get(j).FileId;
                        Log.i("deletePhotoStr", i + "," + j + "," + deletePhotoStr);
                    }
                }

            }
        }
    }

    //根据现有列表取出每天选中的照片
    public List<PhotoSubGroupModel> refreshList() {
        // Returns one entry per day in the same order as photoSubGroupModelList, even for a day
        // with no selected items, so index i in the result matches index i in the list;
        // AsyncRefreshList depends on this alignment.
        List<PhotoSubGroupModel> photoSubGroupModels = new ArrayList<>();
        for (int i = 0; i < photoSubGroupModelList.size(); i++) {
            List photoCloudList = new ArrayList<>();
            for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++) {
                if (photoSubGroupModelList.get(i).Items.get(j).IsDelect) {
                    photoCloudList.add(photoSubGroupModelList.get(i).Items.get(j));
                }
            }
            PhotoSubGroupModel photoSubGroupModel = new PhotoSubGroupModel();
            photoSubGroupModel.Items = photoCloudList;
            photoSubGroupModel.Date = photoSubGroupModelList.get(i).Date;
            photoSubGroupModels.add(photoSubGroupModel);
        }
        return photoSubGroupModels;
    }


    @Override
    public PhotoListPresent newP() {
        return new PhotoListPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.App_Album);
    }

    private MenuItem ltMainTitleRight;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps a handle on the Edit/Delete item so its title can be switched later; the handle is
        // only set once the menu has been prepared.
        ltMainTitleRight = menu.getItem(2).setTitle(R.string.App_Edit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        if (isEdit) {
            ltMainTitleRight.setTitle(context.getResources().getString(R.string.App_Delete));
            PhotoListBottom.setVisibility(View.VISIBLE);

            /*驱动数据改变然后刷新界面*/
            photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);
        } else {
            // The progress view is hidden in showdeleteFileByIdsData or showError.
            progressView.show();
            DeleteFileByIds();
        }
        // Selection mode lasts until a delete succeeds or Cancel is tapped, so after a failed
        // delete the next tap deletes again.
        isEdit = false;
    }

    @OnClick({R.id.AllSelect, R.id.CancelSelect, R.id.Cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.AllSelect:
                /*设置全选*/
                setAllDelete();
                photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);
                break;
            case R.id.CancelSelect:
                /*取消全选*/
                setCancleDelete();
                photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);
                break;
            case R.id.Cancel:
                /*还原编辑状态*/
                setCancleDelete();
                photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);

                PhotoListBottom.setVisibility(View.GONE);
                ltMainTitleRight.setTitle(context.getResources().getString(R.string.App_Edit));
                isEdit = true;
                break;
        }
    }

    // 删除后在后台移除已删除的照片，再刷新列表
    class AsyncRefreshList extends AsyncTask<String, Integer, List<PhotoSubGroupModel>> {
        // 在执行完Task后被调用，运行在UI Thread，可更新UI
        @Override
        protected void onPostExecute(List<PhotoSubGroupModel> keptList) {
            // This runs on the UI thread, so the shared list is replaced and the adapter notified
            // in one step.
            photoSubGroupModelList.clear();
            photoSubGroupModelList.addAll(keptList);
            photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
        }

        @Override
        protected List<PhotoSubGroupModel> doInBackground(String... params) {
            // The days are pruned in a copy, which the list takes over in onPostExecute, so that
            // the adapter meets no change before it is notified.
            List<PhotoSubGroupModel> keptList = new ArrayList<>();
            for (PhotoSubGroupModel day : photoSubGroupModelList) {
                PhotoSubGroupModel kept = new PhotoSubGroupModel();
                kept.Date = day.Date;
                kept.Items.addAll(day.Items);
                keptList.add(kept);
            }
            List<Integer> emptyDayIndexes = new ArrayList<>();
            try {
                delPhotoSubGroupModelList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            delPhotoSubGroupModelList.addAll(refreshList());//查询每天选择中的列表
            // removeAll matches by equals against the items refreshList took from the same day.
            // Example: days [p1, p2] and [p3] with p2 and p3 selected leave [p1] and an empty
            // second day, whose index 1 is recorded and then removed, leaving one day.
            for (int i = 0; i < keptList.size(); i++) {//遍历每天的列表
                keptList.get(i).Items.removeAll(delPhotoSubGroupModelList.get(i).Items);//将选中的列表删除
                if (keptList.get(i).Items.isEmpty()) {//检测0列表
                    emptyDayIndexes.add(i);
                }
            }
            for (int i = emptyDayIndexes.size() - 1; i >= 0; i--) {//删除0列表，从后往前以免下标错位
                // intValue() picks remove(int), by index, instead of remove(Object), which would
                // look for an Integer element.
                keptList.remove(emptyDayIndexes.get(i).intValue());
            }
            Log.i("AsyncRefreshList", "photoSubGroupModelList=" + keptList.size() +
                    "delPhotoSubGroupModelList" + delPhotoSubGroupModelList.size());
            return keptList;
        }
    }

}
