/*
 * Row holder for the recycler adapter. It caches child views by id so that repeated lookups skip
 * the tree search, and its text and visibility setters return the holder so calls can be chained.
 */
package app.watermark.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        View view = findView(viewId);
        // A view that is missing or is not a TextView is skipped without error.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(value);
        }
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A found view is stored and returned directly on later lookups of the same id.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
