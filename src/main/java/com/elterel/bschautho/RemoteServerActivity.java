/*
 * Shows a fixed list of server names with no click handling.
 */
package com.elterel.bschautho;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * 选择服务器
 */
public class RemoteServerActivity extends BaseActivity {

    private ListView serverListView;
    private ArrayAdapter<String> mAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, RemoteServerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serverListView = (ListView)findViewById(R.id.lv_server);
        // The two labels are built in; the list is not loaded from BschAuthoService or InfoStore.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Arrays.asList("样板学堂", "样板学堂内部测试"));
        serverListView.setAdapter(mAdapter);
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_remote_server);
    }
}
