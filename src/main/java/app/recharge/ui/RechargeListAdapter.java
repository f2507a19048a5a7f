/*
 * Shows recharge options in a RecyclerView and keeps one selected. Each bound row shows the name
 * with the app_name string removed, the cost with trailing zeros trimmed, the discount text, and
 * optional save and remark texts. The selected row gets the chosen background and a small grow
 * animation. One boolean flag per item holds the selection. A click goes through the
 * RechargeItemClickBinder listener to set the activity's selected item, then moves the flag and
 * rebinds every row.
 */
package app.recharge.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.watermark.net.bean.RechargeBean;
import com.umeng.umzid.R;

import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<RechargeBean> items;
    public OnItemClickListener itemClickListener;
    /**
     * One flag per item; after construction or any click, exactly one is true.
     */
    public boolean[] selectedFlags;
    public int selectedIndex;

    /**
     * Declares no methods; the click handler casts the listener to RechargeItemClickBinder to
     * reach the activity and list.
     */
    public interface OnItemClickListener {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public RechargeListAdapter(Context context, List<RechargeBean> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        // The array is sized once, so the list must keep its size: onBindViewHolder and
        // clearSelection index this array by list positions.
        this.selectedFlags = new boolean[items.size()];
        clearSelection();
        // selectedIndex must lie within 0 to size-1; an empty list or an out-of-range index throws
        // here.
        this.selectedFlags[selectedIndex] = true;
    }

    public class RechargeItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public LinearLayout buyLayout;
        public LinearLayout contentLayout;
        public TextView costText;
        public TextView discountText;
        public View leftView;
        public TextView nameText;
        public TextView remarkText;
        public View rightView;
        public TextView saveText;
        public TextView symbolText;

        public RechargeItemHolder(View itemView) {
            super(itemView);
            this.rootLayout = (RelativeLayout) itemView.findViewById(com.mivivel.watermark.R.id.rl_layout);
            this.buyLayout = (LinearLayout) itemView.findViewById(com.mivivel.watermark.R.id.list_item_buy);
            this.contentLayout = (LinearLayout) itemView.findViewById(com.mivivel.watermark.R.id.list_item_content);
            this.nameText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.tv_nm);
            this.symbolText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.tv_symbol);
            this.costText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.tv_cost);
            this.discountText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.tv_rk);
            this.saveText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.tv_drk);
            this.remarkText = (TextView) itemView.findViewById(com.mivivel.watermark.R.id.iv_top_recommend_show);
            this.leftView = itemView.findViewById(com.mivivel.watermark.R.id.layout_left);
            this.rightView = itemView.findViewById(com.mivivel.watermark.R.id.layout_right);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new RechargeItemHolder(LayoutInflater.from(this.context).inflate(com.mivivel.watermark.R.layout.item_recharge_list_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RechargeItemHolder viewHolder = (RechargeItemHolder) holder;
        final RechargeBean bean = this.items.get(position);
        String name = bean.getName();
        // Every occurrence of the app_name string is removed from the displayed name.
        viewHolder.nameText.setText(name.replace(this.context.getResources().getString(R.string.app_name), ""));
        viewHolder.symbolText.setText(bean.getSymbol());
        String cost = bean.getCost();
        int i = cost.indexOf(".");
        // Trailing zeros are trimmed only when a dot appears after the first character: "12.50"
        // gives "12.5", "12.00" becomes "12." and then "12", "100" has no dot and stays "100", and
        // ".5" is left as is.
        viewHolder.costText.setText(i > 0 ? cost.replaceAll("0+?$", "").replaceAll("[.]$", "") : cost);
        viewHolder.discountText.setText(bean.getDiscRemark());
        TextPaint textPaint = viewHolder.discountText.getPaint();
        // setFlags replaces the paint's whole flag set with this single value instead of adding to
        // it.
        textPaint.setFlags(16);
        if (!TextUtils.isEmpty(bean.getSaveRemark())) {
            viewHolder.saveText.setText(bean.getSaveRemark());
        } else {
            viewHolder.saveText.setVisibility(8);
        }
        // Visibility is set in both branches, so a recycled row does not keep the previous item's
        // remark state.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            viewHolder.remarkText.setVisibility(0);
            viewHolder.remarkText.setText(bean.getRemark());
        } else {
            viewHolder.remarkText.setVisibility(8);
        }
        AnimationSet animationSet = new AnimationSet(true);
        // Grows the row to 1.06 width and 1.05 height around pivot 0.5, 0.5 over 100 ms; fillAfter
        // keeps it enlarged after the animation ends.
        ScaleAnimation scaleAnimationGrow = new ScaleAnimation(1.0f, 1.06f, 1.0f, 1.05f, 1, 0.5f, 1, 0.5f);
        scaleAnimationGrow.setDuration(100);
        animationSet.addAnimation(scaleAnimationGrow);
        animationSet.setFillAfter(true);
        if (this.selectedFlags[position]) {
            viewHolder.buyLayout.setBackgroundResource(com.mivivel.watermark.R.mipmap.ic_recharge_list_item_choosed_bg);
            viewHolder.rootLayout.startAnimation(animationSet);
        } else {
            viewHolder.buyLayout.setBackgroundResource(com.mivivel.watermark.R.mipmap.ic_recharge_list_item_normal_bg);
            // clearAnimation removes any enlargement a recycled row still carries from a
            // previously selected item.
            viewHolder.rootLayout.clearAnimation();
        }
        // Clicks are ignored until a listener is set. position is captured at bind time; clearing
        // then setting leaves one flag true, and notifyDataSetChanged rebinds every row, so the
        // old selection shrinks and the new one grows.
        viewHolder.buyLayout.setOnClickListener(v -> {
            OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                bean.getCost();
                ((RechargeItemClickBinder) listener).activity.selectedItem = ((RechargeBean) ((RechargeItemClickBinder) listener).items.get(position));
                clearSelection();
                selectedFlags[position] = true;
                notifyDataSetChanged();
            }
        });
    }

    public final void clearSelection() {
        for (int i = 0; i < this.items.size(); i++) {
            this.selectedFlags[i] = false;
        }
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
}
