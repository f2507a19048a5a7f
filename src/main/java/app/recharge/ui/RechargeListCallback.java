/*
 * Builds the recharge list from the backend response. An error, or data that parses to null or to
 * an empty list, hides the loading view, shows the server-error string and finishes the activity.
 * Otherwise it stores the list, picks the initial item, and installs a three-column grid. The
 * adapter and its click binder share the same list.
 */
package app.recharge.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;

import com.mivivel.watermark.R;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.RechargeBean;

import java.util.List;

public class RechargeListCallback implements BaseCallback.BaseInterface {
    public final RechargeActivity activity;

    public RechargeListCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        this.activity.loadingView.setVisibility(View.GONE);
        RechargeActivity.showToast(this.activity, this.activity.getString(R.string.error_server));
        this.activity.finish();
    }

    @Override
    public void onSuccess(BaseBean bean) {
        this.activity.loadingView.setVisibility(View.GONE);
        activity.rechargeItems = JSON.parseArray(bean.getData(), RechargeBean.class);
        if (activity.rechargeItems == null || activity.rechargeItems.size() == 0) {
            RechargeActivity.showToast(activity, activity.getString(R.string.error_server));
            activity.finish();
            // Returning here matters: list.get(0) and the adapter's flag array both need at least
            // one item.
            return;
        }
        List<RechargeBean> list = activity.rechargeItems;
        // preselect the first item, or the one whose id matches the requested id
        int selectedIndex = 0;
        activity.selectedItem = list.get(0);
        // The first item whose id equals chooseId is selected. With ids a, b and c and chooseId b,
        // index 1 is selected; no match, or an empty chooseId, keeps index 0.
        if (!TextUtils.isEmpty(activity.chooseId)) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getId().equals(activity.chooseId)) {
                    activity.selectedItem = list.get(index);
                    selectedIndex = index;
                    break;
                }
            }
        }
        activity.adapter = new RechargeListAdapter(activity, list, selectedIndex);
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(1);
        activity.recyclerView.setLayoutManager(layoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        // The binder is set after setAdapter; until this call, clicks on rows do nothing because
        // the adapter's listener is still null.
        activity.adapter.setOnItemClickListener(new RechargeItemClickBinder(activity, list));
    }
}
