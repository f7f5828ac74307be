/*
 * Shows the phone book list for one command code and hands it to Command_PhoneBookEdit_Activity
 * for changes. A tap opens the editor in Edit mode at the tapped position, and onRight2ItemClick
 * opens it in Add mode; both pass the entire list and the command extras and share one request
 * code. When the editor returns, its CmdValue JSON replaces both the stored CmdValue and the list,
 * and the adapter is refreshed.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.PhoneBookListAdapter;
import com.welneren.cprguardian.model.PhoneBookModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_PhoneBookList_Activity extends XActivity {

    private SharedPref globalVariablesp;
    /**
     * Used for both add and edit launches, since their results are handled the same way.
     */
    private static final int REQUESTEDIT = 100;
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();

    private PhoneBookListAdapter phoneBookListAdapter;
    private ListView listView;

    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void init() {
        this.globalVariablesp = SharedPref.getInstance(context);
    }

    @Override
    protected void initView() {
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // The list must arrive as a Serializable extra; it is passed on to the editor the same
        // way.
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        phoneBookListAdapter = new PhoneBookListAdapter(context, phoneBookModelList, CmdCode);

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(phoneBookListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_PhoneBookEdit_Activity.class);
                intent.putExtra("EditType", "Edit");
                // The editor uses the row position as the index into the list passed with it.
                intent.putExtra("SelectPosition", position);
                intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });

    }

    @Override
    protected String setToolbarTitle() {
        return getIntent().getStringExtra("CmdName");

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(2).setIcon(R.mipmap.fence_add_icon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();

        Intent intent = new Intent();
        intent.setClass(context, Command_PhoneBookEdit_Activity.class);
        intent.putExtra("EditType", "Add");
        // The editor reads SelectPosition only in Edit mode, so this value has no effect on an
        // add.
        intent.putExtra("SelectPosition", 0);
        intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
        intent.putExtra("CmdValue", CmdValue);
        intent.putExtra("CmdName", CmdName);
        intent.putExtra("CmdCode", CmdCode);
        startActivityForResult(intent, REQUESTEDIT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTEDIT) {
            // The editor sets a result only when the device accepts the change; leaving it any
            // other way gives null data and the list stays as it was.
            if (data == null) {
                return;
            }
            // Storing the returned JSON means the next editor launch receives the updated CmdValue
            // too.
            CmdValue = data.getStringExtra("CmdValue");

            phoneBookModelList = new Gson().fromJson(CmdValue, new TypeToken<List<PhoneBookModel>>() {
            }.getType());

            // Gson built a new list object, so the adapter must be handed it; the field is
            // replaced as well, so later launches pass this list.
            phoneBookListAdapter.updateListView(phoneBookModelList);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_phonebook_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
