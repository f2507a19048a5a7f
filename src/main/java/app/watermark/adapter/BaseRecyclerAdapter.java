/*
 * Base RecyclerView adapter that holds a list of items, inflates every row from the one layout
 * given by getLayoutId, and leaves binding to a subclass's bindItem. RecyclerView calls the
 * payload-aware bind, which attaches the click listener set through setOnItemClickListener.
 * replaceItems swaps the whole list and triggers a full refresh.
 */
package app.watermark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<T> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract int getLayoutId();

    public abstract void bindItem(BaseViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (itemClickListener != null) {
            // The position reported on click is the one captured at this bind.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.itemView, position));
        }
        // A non-empty payload list means a partial update. Full rebinding is skipped and only the
        // click listener is refreshed.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        }
    }

    public void replaceItems(ArrayList<T> list) {
        // The adapter keeps its own list, so later changes to the passed list do not show up until
        // replaceItems is called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置item点击监听事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 列表item点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
