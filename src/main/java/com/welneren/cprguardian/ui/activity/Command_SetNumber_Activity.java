package com.welneren.cprguardian.ui.activity;

import com.welneren.cprguardian.R;

/**
 * One phone number setting (0009 centre number, 9027 city number, 0084 dial-back number, 0072 voice
 * monitoring): the number is shown from CmdValue and sent as plain text.
 */
public class Command_SetNumber_Activity extends Command_TimeInterval_Activity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_set_number;
    }

    @Override
    protected int valueEditTextId() {
        // The number field. The inherited screen fills it from CmdValue and sends its text.
        return R.id.Number_EditText;
    }
}
