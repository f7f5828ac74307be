package com.welneren.cprguardian.ui.activity;

import com.welneren.cprguardian.R;

/**
 * Text push (1516): a text typed here is sent to the watch as plain text.
 */
public class Command_TextPush_Activity extends Command_TimeInterval_Activity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_text_push;
    }

    @Override
    protected int valueEditTextId() {
        return R.id.Text_EditText;
    }
}
