package com.welneren.cprguardian.ui.activity;

import com.welneren.cprguardian.model.CommandListReturnModel;

import java.util.List;

/**
 * Upload interval (3333, G2_R3 menu). The caller blanks CmdValue and passes the whole server list as
 * CompleteData; the current value is the CmdValue of the item with this screen's code. The number is
 * sent as plain text under the same code.
 */
public class UploadIntervalActivity extends Command_TimeInterval_Activity {

    @Override
    protected String initialValue() {
        List<CommandListReturnModel.ItemsBean> completeData =
                (List<CommandListReturnModel.ItemsBean>) getIntent().getSerializableExtra("CompleteData");
        String value = null;
        // CompleteData is null when the row did not come from the G2_R3 menu.
        if (completeData != null) {
            // No break: if the code appears more than once, the value of the last matching item
            // wins.
            for (int i = 0; i < completeData.size(); i++) {
                if (CmdCode.equals(completeData.get(i).Code)) {
                    value = completeData.get(i).CmdValue;
                }
            }
        }
        // Null when there is no list or no item carries this screen's code.
        return value;
    }
}
