/*
 * Carries the activity and item list that RechargeListAdapter's click handler casts back to, so it
 * can set the activity's selected item by position.
 */
package app.recharge.ui;

import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;

import java.util.List;

public class RechargeItemClickBinder implements RechargeListAdapter.OnItemClickListener {
    public final RechargeActivity activity;
    public final List items;

    public RechargeItemClickBinder(RechargeActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

}
