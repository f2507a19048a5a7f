/*
 * List adapter over an ArrayList that inflates every row from one layout id and reuses recycled
 * rows through a ViewHolder stored as the row's tag. getView either builds a new holder, which
 * inflates the layout and tags the view, or takes the holder back from the recycled view. It then
 * hands the item to bindView, which subclasses must override because the base version throws.
 */
package app.watermark.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class GenericAdapter<T> extends BaseAdapter {
    public ArrayList<T> items;
    public int layoutId;

    public GenericAdapter(ArrayList<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Keeps the holder's itemView pointing at the view that is about to be returned.
            holder.itemView = convertView;
        }
        T item = items.get(position);
        bindView(holder, item);

        return holder.itemView;
    }

    // Subclasses bind the item to the holder's views.
    public void bindView(ViewHolder holder, T item) {
        throw new NullPointerException();
    }

    public static class ViewHolder {
        public Context context;
        public SparseArray<View> views;
        public View itemView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            views = new SparseArray<View>();
            this.context = context;
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Tagging the row with its holder is what lets getView recover the holder from a
            // recycled convertView.
            view.setTag(this);
            itemView = view;
        }

        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}
