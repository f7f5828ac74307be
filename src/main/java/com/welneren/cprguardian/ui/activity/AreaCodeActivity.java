/*
 * Lets the user pick a phone area code. initView registers an SMSSDK event handler and asks SMSSDK
 * for the supported countries. When that event arrives, a background task reads each entry's
 * "zone" value as an integer and sorts the codes. The sorted codes are then copied on the main
 * thread into the list the adapter shows. Tapping a row stores that code in shared preferences
 * under "AreaCode" and closes the screen. The handler registered in initView is unregistered in
 * onDestroy.
 */
package com.welneren.cprguardian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.welneren.cprguardian.R;
import com.welneren.cprguardian.adapter.AreaCodeAdapter;
import com.xiaochao.lcrapiddeveloplibrary.cache.SharedPref;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class AreaCodeActivity extends XActivity {

    private Context context;
    private SharedPref globalVariablesp;
    private AreaCodeAdapter areaCodeAdapter;
    private ListView AreaCode_ListView;
    private EventHandler eventHandler;
    /**
     * The adapter is built with this exact list instance, so its contents are refilled in place
     * and the field is never reassigned.
     */
    private List<Integer> areaCodeList = new ArrayList<Integer>();
    private AsyncTaskAreaCode asyncTaskAreaCode;

    /**
     * Raw supported-countries data from SMSSDK; it is replaced on each such event and read by the
     * background task.
     */
    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    @Override
    public void initView() {
        context = this;
        globalVariablesp = SharedPref.getInstance(context);
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Error results are only logged, so the list keeps whatever it showed before.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String err_Msg = throwable.getMessage();
                    Log.e("AreaCodeActivity", "" + err_Msg);
                } else {
                    // 1: supported countries event
                    if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                        // For the supported-countries event the data is taken as a list of maps,
                        // and each map is later read for its "zone" entry.
                        list = (ArrayList<HashMap<String, Object>>) data;
                        asyncTaskAreaCode = new AsyncTaskAreaCode();
                        // Parsing and sorting run off the UI thread on a new cached pool, and
                        // onPostExecute hands the result back to the main thread.
                        asyncTaskAreaCode.executeOnExecutor(Executors.newCachedThreadPool());
                    }
                }
            }
        };
        //注册回调监听接口
        SMSSDK.registerEventHandler(eventHandler);

        AreaCode_ListView = (ListView) findViewById(R.id.listView);
        areaCodeAdapter = new AreaCodeAdapter(context, areaCodeList);
        AreaCode_ListView.setAdapter(areaCodeAdapter);
        AreaCode_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted list, so tapping the first row stores the
                // smallest code.
                globalVariablesp.putInt("AreaCode", areaCodeList.get(position));
                finish();
            }
        });

        //获取所有国家/地区区号
        SMSSDK.getSupportedCountries();
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected String setToolbarTitle() {
        return getResources().getString(R.string.RegisterVC_CountryZone_Title);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so SMSSDK no longer calls into this finished
        // activity.
        super.onDestroy();
        //注销回调接口注册
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_code_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    //异步获取区域区号
    class AsyncTaskAreaCode extends AsyncTask<Integer, Integer, List<Integer>> {

        /**
         * Each "zone" is joined with "" to get a string whatever its type, then parsed, so a
         * non-numeric zone throws NumberFormatException. The sort is numeric: zones "852", "1" and
         * "86" become [1, 86, 852], and "0086" would become 86.
         */
        @Override
        protected List<Integer> doInBackground(Integer... params) {
            List<Integer> codeList = new ArrayList<Integer>();
            for (int i = 0; i < list.size(); i++) {
                codeList.add(Integer.parseInt("" + list.get(i).get("zone")));
            }
            Collections.sort(codeList);
            return codeList;
        }

        @Override
        protected void onPostExecute(List<Integer> codeList) {
            // The same list the adapter holds is cleared and refilled, then notifyDataSetChanged
            // tells the ListView to redraw.
            areaCodeList.clear();
            areaCodeList.addAll(codeList);
            areaCodeAdapter.notifyDataSetChanged();
        }
    }

}
