/*
 * Handles the server reply to an update check started from SettingActivity. Both outcomes dismiss
 * the activity's loading dialog. An error toasts the server message. Success parses the data into
 * an UpdateBean and compares it with the installed version name, then either opens an UpdateDialog
 * or toasts that the app is already current.
 */
package app.mine.setting;

import com.alibaba.fastjson.JSON;

import app.preview2.TipToast;
import app.update.UpdateDialog;
import app.util2.AppInfo;

import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.busness.mine.setting.SettingActivity;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.UpdateBean;

public class UpdateCheckCallback implements BaseCallback.BaseInterface {
    public final SettingActivity activity;

    public UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String msg) {
        TipToast.showText(activity, msg);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(BaseBean result) {
        activity.loadingDialog.dismiss();

        UpdateBean updateInfo = JSON.parseObject(result.getData(), UpdateBean.class);
        // installed version
        String currentVersion = AppInfo.getVersionName(activity.getBaseContext());
        // version from the server
        if (updateInfo != null && AppInfo.compareVersions(currentVersion, updateInfo.getVersion()) < 0) {
            // The dialog is posted to the activity's handler rather than shown directly inside
            // this callback.
            activity.handler.post(() -> {
                new UpdateDialog(activity, updateInfo, true).show();
            });
        } else {
            TipToast.showText(activity, "当前已经是最新版本");
        }
    }
}
