/*
 * Base RecyclerView adapter whose view holders are inner classes that bind themselves.
 * onBindViewHolder hands each position to the holder's bind. On attach, the adapter records its
 * RecyclerView and supplies a layout manager if none is set. Holders inflate their layouts with
 * the adapter's context and forward item clicks to a single listener, together with the current
 * layout position.
 */
package base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器基类
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    /**
     * Set while the adapter is attached and null after detach; holders use it as the inflate
     * parent and pass it to the click listener.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(position);
    }

    /**
     * The layout manager set on an attached RecyclerView that has none yet.
     */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The default is a vertical LinearLayoutManager; subclasses override this to change it.
        return new LinearLayoutManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // An existing layout manager is kept, so one set by the caller wins.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(createLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(@LayoutRes int id) {
            // Inflates with attachToRoot false, so the RecyclerView only supplies layout params
            // and adds the view itself later.
            this(LayoutInflater.from(context).inflate(id, recyclerView, false));
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Every item view gets the holder as its click listener, so the whole row is
            // clickable.
            itemView.setOnClickListener(this);
        }

        public abstract void bind(int position);

        public View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks do nothing.
            if (itemClickListener != null) {
                // getLayoutPosition is the position in the latest layout, which can differ from
                // the adapter data while updates are pending.
                itemClickListener.onItemClick(recyclerView, view, getLayoutPosition());
            }
        }
    }

    /**
     * 条目点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
