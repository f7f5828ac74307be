/*
 * Lets the user add, edit or delete one entry of a phone book list received through the intent,
 * then sends the whole list as JSON to the device through DeviceListUtil.sendCommand under the
 * CmdCode it was opened with. initView reads the extras, picks the entry being edited and shows or
 * hides parts of the form by CmdCode. onRight2ItemClick and the delete row both change
 * phoneBookModelList first and then call sendPhoneBook. When the device accepts, the updated list
 * goes back to the caller as the CmdValue result and the screen closes; when it rejects, an added
 * entry is removed again and a deleted one is put back.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.model.PhoneBookModel;
import com.welneren.cprguardian.utils.DeviceListUtil;
import com.google.gson.Gson;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class Command_PhoneBookEdit_Activity extends XActivity {

    private SharedPref globalVariablesp;
    private DeviceListUtil deviceListUtil;

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Either "Edit" or "Add", as sent by the list screen; later code branches on it with equals.
     */
    private String EditType = "";
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    /**
     * Index of the edited entry in phoneBookModelList, or -1 if the extra is missing; Edit mode
     * reads the list at this index, so there it must be in range.
     */
    private int SelectPosition;
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
    /**
     * Stays a new empty model in Add mode; in Edit mode initView replaces it with the list element
     * itself, so writing its fields changes the list entry in place.
     */
    private PhoneBookModel selectPhoneBookModel = new PhoneBookModel();

    private LinearLayout Name_LinearLayout;
    private EditText Name_EditText;
    private ImageView Name_Clear;

    private TextView Number_TextView;
    private EditText Number_EditText;
    private ImageView Number_Clear;

    private RelativeLayout Delete_RelativeLayout;

    private LinearLayout ShortNumber_LinearLayout;
    private EditText ShortNumber_EditText;
    private ImageView ShortNumber_Clear;
    private ImageView PhoneBook_Select;

    private RelativeLayout SOS_RelativeLayout;
    private TextView Switch_TextView;
    private Switch Switch_Switch;

    /**
     * Set to "Save" or "Delete" before each send, so the failure branch of sendPhoneBook knows
     * which change to roll back.
     */
    private String clickMark = "";//判断是保存还是删除

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.Name_Clear:
                    Name_EditText.setText("");
                    break;
                case R.id.Number_Clear:
                    Number_EditText.setText("");
                    break;
                case R.id.ShortNumber_Clear:
                    ShortNumber_EditText.setText("");
                    break;
                case R.id.Delete_RelativeLayout:
                    clickMark = "Delete";
                    // Only reachable in Edit mode, where the row is made visible; the entry leaves
                    // the list before sending, and sendPhoneBook puts it back at SelectPosition if
                    // the device rejects the change.
                    phoneBookModelList.remove(selectPhoneBookModel);
                    sendPhoneBook();
                    break;
            }
        }
    };

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();

        // Code 0081 hides the name field, so only the number is required there; every other code
        // needs both name and number.
        if (CmdCode.equals("0081")) {
            if (Number_EditText.getText().toString().equals("")) {
                getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                return;
            }
        } else {
            if (Name_EditText.getText().toString().equals("") || Number_EditText.getText().toString().equals("")) {
                getvDelegate().toastShort(getString(R.string.App_InputFullInfo));
                return;
            }
        }
        clickMark = "Save";

        selectPhoneBookModel.Name = Name_EditText.getText().toString();
        selectPhoneBookModel.Number = Number_EditText.getText().toString();
        // Relation is filled from the name field as well, so both carry the same text in the sent
        // JSON.
        selectPhoneBookModel.Relation = Name_EditText.getText().toString();
        selectPhoneBookModel.ShortNumber = ShortNumber_EditText.getText().toString();

        // Edit writes the already changed object back at its own index; Add appends only while
        // fewer than 10 entries exist, so with 10 in the list the toast shows and nothing is sent.
        if (EditType.equals("Edit")) {
            phoneBookModelList.set(SelectPosition, selectPhoneBookModel);
        } else {
            if (phoneBookModelList.size() >= 10) {
                Toast.makeText(context, getString(R.string.text_overstep), Toast.LENGTH_SHORT).show();
                return;
            }
            phoneBookModelList.add(selectPhoneBookModel);
        }
        sendPhoneBook();
    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");

    }

    @Override
    protected void init() {
        this.globalVariablesp = SharedPref.getInstance(context);
        deviceListUtil = new DeviceListUtil(context);
    }

    @Override
    protected void initView() {
        // All extras come from the list screen; CmdCode, EditType and CmdValue are compared with
        // equals later, so they must be non-null.
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        EditType = getIntent().getStringExtra("EditType");
        SelectPosition = getIntent().getIntExtra("SelectPosition", -1);
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        if (EditType.equals("Edit")) {
            selectPhoneBookModel = phoneBookModelList.get(SelectPosition);
        }

        Name_LinearLayout = (LinearLayout) findViewById(R.id.Name_LinearLayout);
        Name_EditText = (EditText) findViewById(R.id.Name_EditText);
        Name_Clear = (ImageView) findViewById(R.id.Name_Clear);
        Number_TextView = (TextView) findViewById(R.id.Number_TextView);
        if (CmdCode.equals("0081")) {
            //白名单只需号码，隐藏姓名
            Name_LinearLayout.setVisibility(View.GONE);
            Number_TextView.setText(getString(R.string.TRCMD_Command_WhiteListNumber));
        }
        Number_EditText = (EditText) findViewById(R.id.Number_EditText);
        Number_Clear = (ImageView) findViewById(R.id.Number_Clear);

        Delete_RelativeLayout = (RelativeLayout) findViewById(R.id.Delete_RelativeLayout);
        if (EditType.equals("Edit")) {
            Delete_RelativeLayout.setVisibility(View.VISIBLE);
        }

        ShortNumber_LinearLayout = (LinearLayout) findViewById(R.id.ShortNumber_LinearLayout);
        ShortNumber_EditText = (EditText) findViewById(R.id.ShortNumber_EditText);
        ShortNumber_Clear = (ImageView) findViewById(R.id.ShortNumber_Clear);
        // The short number row is shown only for 0304; for other codes its empty text is still
        // copied into ShortNumber on save.
        if (CmdCode.equals("0304")) {
            ShortNumber_LinearLayout.setVisibility(View.VISIBLE);

        }
        PhoneBook_Select = (ImageView) findViewById(R.id.PhoneBook_Select);

        SOS_RelativeLayout = (RelativeLayout) findViewById(R.id.SOS_RelativeLayout);
        Switch_TextView = (TextView) findViewById(R.id.Switch_TextView);
        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        // The SOS row is shown only for 0142 and 9016, but the switch listener below is attached
        // for every code.
        if (CmdCode.equals("0142") || CmdCode.equals("9016")) {
            SOS_RelativeLayout.setVisibility(View.VISIBLE);
        }
        Switch_Switch = (Switch) findViewById(R.id.Switch_Switch);
        // Writes SosFlag straight into selectPhoneBookModel, so in Edit mode the list entry
        // changes as soon as the switch is toggled, before any save.
        Switch_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectPhoneBookModel.SosFlag = 1;
                } else {
                    selectPhoneBookModel.SosFlag = 0;
                }
            }
        });


        Name_Clear.setOnClickListener(onClickListener);
        Number_Clear.setOnClickListener(onClickListener);
        ShortNumber_Clear.setOnClickListener(onClickListener);
        Delete_RelativeLayout.setOnClickListener(onClickListener);
        // setView runs after the switch listener is attached, so when SosFlag is 1 the resulting
        // onCheckedChanged call writes 1 back and the value is kept.
        setView();
    }

    /**
     * Copies the selected model into the form; the switch is set only when CmdValue is non-empty,
     * otherwise it keeps its layout state.
     */
    public void setView() {
        Name_EditText.setText(selectPhoneBookModel.Name);
        Number_EditText.setText(selectPhoneBookModel.Number);
        ShortNumber_EditText.setText(selectPhoneBookModel.ShortNumber);
        if (!CmdValue.equals("")) {
            try {
                if (selectPhoneBookModel.SosFlag == 1) {
                    Switch_Switch.setChecked(true);
                } else {
                    Switch_Switch.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_command_phonebook_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Gives the menu item at index 2 the Save title.
        menu.getItem(2).setTitle(R.string.App_Save);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Serializes the whole list, not only the changed entry, so the device receives the complete
     * phone book for CmdCode on every send.
     */
    public void sendPhoneBook() {
        deviceListUtil.sendCommand(CmdCode, new Gson().toJson(phoneBookModelList))
                .setOnSendCommandListener(new DeviceListUtil.OnSendCommandListener() {
                    @Override
                    public void SendSuccess(int state) {

                        // Only states 0 and 1803 count as accepted; the list JSON is returned as
                        // CmdValue, which the list screen parses to refresh its own copy.
                        if (state == 0 || state == 1803) {

                            Intent intent = new Intent();
                            intent.putExtra("CmdValue", new Gson().toJson(phoneBookModelList));
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            // Add mode is checked first, so the appended model is dropped again
                            // whatever clickMark holds; the screen stays open for another try.
                            if (EditType.equals("Add")) {
                                //新增时下发数据失败则删除掉
                                phoneBookModelList.remove(selectPhoneBookModel);
                            } else if (clickMark.equals("Delete")) {
                                // Puts a deleted entry back at its old index: deleting index 1 of
                                // three entries leaves two, and a rejection re-inserts it at 1. An
                                // empty list takes a plain append. A rejected Edit save gets no
                                // rollback, so the changed fields stay in the list.
                                if (phoneBookModelList.size() == 0) {
                                    phoneBookModelList.add(selectPhoneBookModel);
                                } else {
                                    phoneBookModelList.add(SelectPosition, selectPhoneBookModel);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a picked contact; the name and number fields are overwritten even
        // when resultCode is not RESULT_OK, with empty strings in that case.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            data.getData().getLastPathSegment();
            String name = "";
            String phone = "";
            //处理返回的data,获取选择的联系人信息
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                phone = getContactPhone(cursor);
                name = getContactName(cursor);
                cursor.close();
            }
            Name_EditText.setText(name);
            // Dashes and spaces are stripped, so "123-456 789" becomes "123456789".
            Number_EditText.setText(phone.replace("-", "").replace(" ", ""));
        }
    }

    private String getContactName(Cursor cursor) {
        return "";
    }

    private String getContactPhone(Cursor cursor) {
        return "";
    }

}
