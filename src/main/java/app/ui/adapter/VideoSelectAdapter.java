/*
 * Shows videos in a two-column grid, each cell with a thumbnail loaded from the file path, a
 * duration, a formatted size and a check box. The list passed to the constructor holds the
 * selected videos, and bind checks each cell against it, so changing that list and rebinding
 * updates the check marks.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.ui.activity.VideoSelectActivity;
import com.hjq.demo.widget.PlayerView;
import com.wandou.plan.R;

import app.common.BaseListAdapter;
import app.format.SizeFormatter;
import app.image.loader.ImageLoader;
import base.BaseAdapter;

import java.util.List;

/**
 *   Video Select Adapter
 */
public final class VideoSelectAdapter extends BaseListAdapter<VideoSelectActivity.VideoInfo> {

    /**
     * Not the displayed data but the selection, kept as the reference given, so changes made to
     * that list elsewhere show on the next bind.
     */
    private final List<VideoSelectActivity.VideoInfo> videos;

    public VideoSelectAdapter(Context context, List<VideoSelectActivity.VideoInfo> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder();
    }

    public final class VideoViewHolder extends BaseAdapter<BaseAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private final ImageView thumbnailIcon;
        private final CheckBox selectCheckBox;
        private final TextView durationText;
        private final TextView sizeText;

        private VideoViewHolder() {
            super(R.layout.video_select_item);
            thumbnailIcon = findViewById(R.id.iv_video_select_image);
            selectCheckBox = findViewById(R.id.iv_video_select_check);
            durationText = findViewById(R.id.tv_video_select_duration);
            sizeText = findViewById(R.id.tv_video_select_size);
        }

        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoInfo video = getItem(position);
            ImageLoader.with(VideoSelectAdapter.this.getContext())
                      .load(video.getPath())
                      .into(thumbnailIcon);

            // Set on every bind, checked or not, so a recycled cell never keeps the previous
            // video's state.
            selectCheckBox.setChecked(videos.contains(getItem(position)));
            // The duration is cast to int before PlayerView formats it.
            durationText.setText(PlayerView.formatTime((int) (video.getDuration())));
            sizeText.setText(SizeFormatter.formatSize(video.getSize()));
        }
    }
}
