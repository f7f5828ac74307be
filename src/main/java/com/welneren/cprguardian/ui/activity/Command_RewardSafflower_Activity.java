package com.welneren.cprguardian.ui.activity;

import com.welneren.cprguardian.R;

/**
 * Reward red flowers (0125): the number of flowers, shown from CmdValue and sent as plain text.
 */
public class Command_RewardSafflower_Activity extends Command_TimeInterval_Activity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_reward_safflower;
    }

    @Override
    protected int valueEditTextId() {
        // The count field. The inherited screen fills it from CmdValue and sends its text.
        return R.id.Count_EditText;
    }
}
