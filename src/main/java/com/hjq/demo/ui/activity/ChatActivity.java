/*
 * Loads the chat-group images from ChatApi into a WrapRecyclerView through GameImageAdapter. The
 * adapter is created in initView before the request in initData fills it.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.http.api.ChatApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.wandou.plan.R;

import app.ui.adapter.GameImageAdapter;
import support.kit.app.activity.BaseActivity;

/**
 * application: 交流群，显示 ChatApi 返回的图片
 */
public final class ChatActivity extends BaseActivity {

    private GameImageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.chat_activity;
    }

    @Override
    public void initView() {
        adapter = new GameImageAdapter(this);
        WrapRecyclerView recyclerView = findViewById(R.id.rv_chat_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        EasyHttp.with(this)
                .api(new ChatApi())
                .request(new HttpCallback<HttpData<ChatApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatApi.Data> data) {
                        // Replaces the adapter's data with the returned list on each successful
                        // load.
                        adapter.setData(data.getData().getList());
                    }
                });
    }
}
