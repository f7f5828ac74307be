/*
 * Lists location history entries with their fix type and time, and a tap returns the chosen entry
 * to the caller. The entry's coordinates, its data type and an index are put on the activity's own
 * launching intent. That intent is sent back as result code 1 before the activity finishes.
 */
package com.welneren.cprguardian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allen.library.SuperTextView;
import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.HistoryListModel;
import com.welneren.cprguardian.utils.ToolsClassNew;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class HistoryListAdapter extends BaseQuickAdapter<HistoryListModel.ItemsBean> {

    private Activity activity;
    /**
     * The full history list, searched by Time to map a shown entry back to its index there.
     */
    private List<HistoryListModel.ItemsBean> oldData;

    public HistoryListAdapter(int layoutResId, List<HistoryListModel.ItemsBean> data, Activity activity, List<HistoryListModel.ItemsBean> oldData) {
        super(layoutResId, data);
        this.activity = activity;
        this.oldData = oldData;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HistoryListModel.ItemsBean item){
        SuperTextView historyListStv = helper.getView(R.id.history_list_stv);
        // Data types 1, 2 and 3 map to GPS, LBS and WiFi labels. Any other value clears the label,
        // so a recycled view does not keep its old text.
        if (item.DataType == 1) {
            historyListStv.setLeftTopString(mContext.getString(R.string.LocationVC_GPS));
        } else if (item.DataType == 2) {
            historyListStv.setLeftTopString(mContext.getString(R.string.LocationVC_LBS));
        } else if (item.DataType == 3) {
            historyListStv.setLeftTopString(mContext.getString(R.string.LocationVC_WIFI));
        } else {
            historyListStv.setLeftTopString("");
        }
        historyListStv.setLeftBottomString(ToolsClassNew.getStringToCal(item.Time));

        historyListStv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the index of the matching entry in the full list when one exists
                int position = helper.getAdapterPosition();
                // The loop does not stop at the first match, so if several entries share a Time
                // the last index wins, and with no match the adapter position is kept; for
                // example, a shown entry at position 2 whose Time sits at index 7 in oldData
                // returns 7.
                for (int i=0; i<oldData.size(); i++) {
                    if (oldData.get(i).Time.equals(item.Time)) {
                        position = i;
                    }
                }
                Intent intent = activity.getIntent();
                intent.putExtra("lat", item.Lat);
                intent.putExtra("lng", item.Lng);
                intent.putExtra("position", position);
                intent.putExtra("dataType", item.DataType);
                // The caller receives result code 1, not RESULT_OK, so it must check for 1.
                activity.setResult(1, intent);
                activity.finish();
            }
        });
    }
}
