/*
 * Binds MineItem rows to the item_mine_recycler_view layout for both of MineFragment's lists. The
 * base adapter holds the items list and delivers taps to the listener set by the fragment.
 */
package app.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.watermark.adapter.BaseRecyclerAdapter;
import app.watermark.adapter.BaseViewHolder;

import com.mivivel.watermark.R;

public class MineItemAdapter extends BaseRecyclerAdapter<MineItem> {

    public MineItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_recycler_view;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        final MineItem item = items.get(position);
        holder.setText(R.id.tv_mine_title, item.title);
        int iconRes = item.iconRes;
        View v = holder.findView(R.id.iv_mine_icon);
        // The icon view may be an ImageView or a plain View; a plain View gets the drawable as its
        // background instead.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(iconRes);
        } else {
            v.setBackgroundResource(iconRes);
        }
        // Every row but the last shows a divider: with three items, rows 0 and 1 show it and row 2
        // hides it.
        int lastIndex = items.size() - 1;
        holder.findView(R.id.view_line).setVisibility(position < lastIndex ? View.VISIBLE : View.GONE);
    }
}
