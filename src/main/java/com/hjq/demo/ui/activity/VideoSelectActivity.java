/*
 * Video picker. After the read-media permission is granted, it queries MediaStore for every
 * video's path, duration and size, newest first, and hands the list to VideoSelectAdapter. The
 * selection list is the same instance the adapter holds. A tap toggles the item's membership and
 * refreshes only that row, so the adapter redraws its checked state. VideoInfo equality by path
 * lets the toggle match entries rebuilt by a new query.
 */
package com.hjq.demo.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.wandou.plan.R;

import org.project.app.util.PermissionCallback;

import app.ui.adapter.VideoSelectAdapter;
import base.BaseAdapter;
import support.kit.app.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 选择视频：列出媒体库中的视频，点击勾选或取消
 */
public final class VideoSelectActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {

    /**
     * This same list instance is given to the adapter, and final keeps that shared reference
     * fixed.
     */
    private final List<VideoInfo> selectVideo = new ArrayList<>();
    private VideoSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_video_select_list);
        adapter = new VideoSelectAdapter(this, selectVideo);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Android 13 (TIRAMISU) and above ask for READ_MEDIA_VIDEO; older versions ask for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this).permission(permission).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Videos are loaded only inside onGranted.
                adapter.setData(queryVideos());
            }
        });
    }

    /**
     * 媒体库中的视频，新的在前
     */
    private List<VideoInfo> queryVideos() {
        List<VideoInfo> videos = new ArrayList<>();
        // The projection order fixes the column indices read below: 0 is path, 1 is duration, 2 is
        // size.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoInfo(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
        }
        cursor.close();
        return videos;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VideoInfo video = adapter.getItem(position);
        // remove returns false when the video was not selected, and it is then added. So one tap
        // selects and a second tap on the same path deselects.
        if (!selectVideo.remove(video)) {
            selectVideo.add(video);
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * 一个视频：路径、时长（毫秒）、大小（字节）；同一路径即同一视频
     */
    public static final class VideoInfo {

        private final String path;
        private final long duration;
        private final long size;

        public VideoInfo(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getSize() {
            return size;
        }

        /**
         * Equality uses only the path, so duration and size are ignored. hashCode hashes the same
         * field, keeping the two consistent. Both methods dereference path, so it must not be
         * null.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof VideoInfo && path.equals(((VideoInfo) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
