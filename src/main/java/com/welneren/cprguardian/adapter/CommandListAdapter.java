package com.welneren.cprguardian.adapter;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.CommandListReturnModel;
import com.welneren.cprguardian.utils.CaseData;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * Rows of commands: the command's icon and its name. The adapter keeps the caller's list object,
 * which the caller changes in place and then notifies.
 */
public class CommandListAdapter extends BaseQuickAdapter<CommandListReturnModel.ItemsBean> {

    /**
     * Shared by every bind of this adapter.
     */
    private final CaseData caseData = new CaseData();

    public CommandListAdapter(int layoutResId, List<CommandListReturnModel.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommandListReturnModel.ItemsBean item) {
        // The same Code-to-icon lookup as the grid, so a command looks alike in both.
        helper.setImageResource(R.id.icon_iv, caseData.returnCommandIconID(item.Code));
        helper.setText(R.id.name_tv, item.Name);
    }
}
