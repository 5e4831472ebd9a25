/*
 * Shows announcements in a vertical list. initView builds the adapter and the list, and initData
 * requests AnnouncementApi and hands the returned list to that adapter. The callback writes to the
 * adapter field, so it needs initView to have run first.
 */
package com.hjq.demo.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.AnnouncementApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import app.ui.adapter.AnnouncementAdapter;
import support.kit.app.activity.BaseActivity;

/**
 * 公告列表
 */
public final class AnnounceActivity extends BaseActivity {

    private AnnouncementAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.announce_activity;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.tv_title);
        titleBar.setTitle("公告");
        adapter = new AnnouncementAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.rv_announce_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Passing this to EasyHttp and to the callback ties the request to this activity;
        // onSucceed receives the parsed HttpData.
        EasyHttp.with(this).api(new AnnouncementApi()).request(new HttpCallback<HttpData<AnnouncementApi.Data>>(this) {

            @Override
            public void onSucceed(HttpData<AnnouncementApi.Data> data) {
                // When the reply has no data object, the update is skipped and the list keeps its
                // current contents.
                if (data.getData() != null) {
                    adapter.setData(data.getData().getList());
                }
            }
        });
    }
}
