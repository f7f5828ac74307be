package com.welneren.cprguardian.ui.activity;

/**
 * Single switch (9008 block unknown callers, 0031 fall alarm): CmdValue "1" shows on; each flip is
 * sent at once.
 */
public class SwitchActivity extends Command_SetSwitch_Activity {
}
