/*
 * Offers a grid of preset relations and a text field, and finishes with the chosen or typed
 * relation as a RESULT_OK extra. initView builds the grid and, in the same loop, relationList.
 * Because relationList follows the grid positions, a tap maps straight to its name. The toolbar's
 * third menu item is retitled Save and submits the typed text.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.utils.CaseData;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the relation to the wearer (dad, mom, ...) or takes a typed one, and returns it to the
 * caller as the "relation" extra. Backing out returns no data.
 */
public class AddDeviceRelationActivity extends XActivity {

    /**
     * Names in the order of CaseData.returnRoleIconID, which gives the icon of each.
     */
    private static final int[] RELATION_NAMES = {R.string.relation_dad, R.string.relation_mom,
            R.string.relation_sister, R.string.relation_grandpa, R.string.relation_grandma,
            R.string.relation_brother, R.string.relation_grandfather, R.string.relation_grandmother};

    private GridView relation_gv;
    private EditText relation_edt;

    /**
     * Filled in initView in grid order. The item click handler indexes it by position, so the list
     * and the grid must be built from the same loop.
     */
    private List<String> relationList = new ArrayList<>();

    @Override
    public void initView() {
        relation_gv = (GridView) findViewById(R.id.relation_gv);
        relation_edt = (EditText) findViewById(R.id.relation_edt);

        CaseData caseData = new CaseData();
        List<Map<String, Object>> items = new ArrayList<>();
        // Icons come from returnRoleIconID by index. For example, i = 0 pairs relation_dad with
        // icon 0 and i = 7 pairs relation_grandmother with icon 7, as long as the two orders stay
        // aligned.
        for (int i = 0; i < RELATION_NAMES.length; i++) {
            relationList.add(getString(RELATION_NAMES[i]));
            Map<String, Object> item = new HashMap<>();
            item.put("icon", caseData.returnRoleIconID(i));
            item.put("name", relationList.get(i));
            items.add(item);
        }
        // The keys "icon" and "name" are matched by position to relation_iv and relation_tv in
        // item_relation.
        relation_gv.setAdapter(new SimpleAdapter(context, items, R.layout.item_relation,
                new String[]{"icon", "name"}, new int[]{R.id.relation_iv, R.id.relation_tv}));
    }

    @Override
    public void initListener() {
        relation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnRelation(relationList.get(position));
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save takes the typed relation.
        menu.getItem(2).setTitle(R.string.App_Save);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRight2ItemClick() {
        super.onRight2ItemClick();
        // Blank or whitespace-only input is refused with a prompt, and the screen stays open.
        if (relation_edt.getText().toString().trim().isEmpty()) {
            getvDelegate().toastShort(getString(R.string.App_InputTips) + getString(R.string.AddDeviceVC_RelationTitle));
            return;
        }
        returnRelation(relation_edt.getText().toString().trim());
    }

    /**
     * Both the grid tap and Save end here, so every pick returns RESULT_OK with a "relation"
     * extra. Backing out skips this and leaves no data.
     */
    private void returnRelation(String relation) {
        Intent intent = new Intent();
        intent.putExtra("relation", relation);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device_relation;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getString(R.string.AddDeviceVC_RelationTitle);
    }
}
