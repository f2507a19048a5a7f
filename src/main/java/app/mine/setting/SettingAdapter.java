/*
 * Binds each SettingItem to a settings row: the icon, the title, and either the detail text or a
 * go-to arrow, chosen by whether detail is null.
 */
package app.mine.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.watermark.adapter.BaseRecyclerAdapter;
import app.watermark.adapter.BaseViewHolder;

import com.mivivel.watermark.R;

public class SettingAdapter extends BaseRecyclerAdapter<SettingItem> {

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_setting_recycler_view;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        SettingItem item = items.get(position);
        // icon
        int iconResId = item.iconRes;
        View view = holder.findView(R.id.iv_setting_icon);
        // The icon view may be any View; anything other than an ImageView gets the icon resource
        // set as its background.
        if (view instanceof ImageView) {
            ((ImageView)view).setImageResource(iconResId);
        } else {
            view.setBackgroundResource(iconResId);
        }
        // title
        holder.setText(R.id.tv_setting_title, item.title);
        // detail
        if (item.detail == null) {
            // A null detail shows the arrow and hides the text. Each branch sets both views, so
            // the result does not depend on an earlier bind. An empty but non-null detail still
            // hides the arrow and shows blank text.
            holder.setVisibility(R.id.iv_setting_goto, View.VISIBLE);
            holder.setVisibility(R.id.tv_setting_detail, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_setting_goto, View.GONE);
            holder.setVisibility(R.id.tv_setting_detail, View.VISIBLE);
            holder.setText(R.id.tv_setting_detail, item.detail);
        }
    }

}
