/*
 * Fills each recycler row from a ScaleTypeItem. The base adapter inflates the layout named by
 * getLayoutId and calls bindItem for each position. bindItem sets the row background from the
 * item's drawable id and shows the item's label.
 */
package app.crop.adapter;

import app.statusbar.StatusBarHelper;

import android.content.Context;

import app.crop.data.ScaleTypeItem;
import app.watermark.adapter.BaseRecyclerAdapter;
import app.watermark.adapter.BaseViewHolder;

import com.mivivel.watermark.R;

public class ScaleTypeAdapter extends BaseRecyclerAdapter<ScaleTypeItem> {

    public ScaleTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sacale_type_recycler_view;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ScaleTypeItem item = items.get(position);
        // The background comes from the item's resource id, resolved through
        // StatusBarHelper.getDrawable.
        holder.findView(R.id.rl_scale_type_bg)
                .setBackground(StatusBarHelper.getDrawable(item.backgroundId));
        holder.setText(R.id.tv_scale_type, item.label);
    }

}
