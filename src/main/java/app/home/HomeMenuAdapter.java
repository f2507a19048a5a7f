/*
 * Binds each MenuItem to a home menu row: its icon resource becomes the container background,
 * title and description fill their text views, and a hot marker shows only for hot items.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.mivivel.watermark.R;
import app.watermark.adapter.GenericAdapter;

import java.util.ArrayList;

import app.statusbar.StatusBarHelper;

public class HomeMenuAdapter extends GenericAdapter {
    public HomeMenuAdapter(ArrayList datas, int layoutId) {
        super(datas, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, Object o) {
        // Every data item must be a MenuItem, or this cast throws.
        MenuItem model = (MenuItem) o;
        holder.findView(R.id.ll_container).setBackground(StatusBarHelper.getDrawable(model.iconRes));
        View titleView = holder.findView(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(model.title);
        }
        View descriptionView = holder.findView(R.id.tv_description);
        if (descriptionView instanceof TextView) {
            ((TextView) descriptionView).setText(model.description);
        }
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        holder.findView(R.id.iv_hot_symbol).setVisibility(model.hot ? View.VISIBLE : View.INVISIBLE);
    }
}
