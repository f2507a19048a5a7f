/*
 * Handles the order-creation response on the recharge screen, hiding the loading view in both
 * outcomes. An error shows the server message, or the generic server-error string when the message
 * is empty. A success with non-empty data, only when payType is 2, parses the order string and
 * starts the payment auth on a background thread.
 */
package app.recharge.ui;

import android.text.TextUtils;
import android.view.View;

import app.preview2.TipToast;
import app.statusbar.StatusBarHelper;
import app.util.AppUtils;
import com.alibaba.fastjson.JSON;

import com.mivivel.watermark.R;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.AliPayBean;

public class AliPayOrderCallback implements BaseCallback.BaseInterface {
    public final RechargeActivity activity;

    public AliPayOrderCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            TipToast.showText(activity, message == null ? "null" : message);
        } else {
            TipToast.showText(activity, StatusBarHelper.getString(R.string.error_server));
        }
    }

    @Override
    public void onSuccess(BaseBean bean) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (AppUtils.isNotEmpty((Object) bean.getData()) && this.activity.payType == 2) {
            AliPayBean aliPayBean = JSON.parseObject(bean.getData(), AliPayBean.class);
            // orderInfo must be stored before the thread starts, since AliPayAuthTask reads it
            // from the activity.
            this.activity.orderInfo = aliPayBean.getOrderString();
            AliPayAuthTask authTask = new AliPayAuthTask(this.activity);
            new Thread(authTask).start();
        }
    }
}
