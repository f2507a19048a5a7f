/*
 * Parses the data of a successful response as an UpdateBean. If the installed version name
 * compares lower than the bean's version, it shows an UpdateDialog through the activity's handler.
 * A bean that parses to null, or a version that is not newer, does nothing, and errors are
 * ignored.
 */
package app.watermark.ui;

import com.alibaba.fastjson.JSON;
import app.update.UpdateDialog;
import app.util2.AppInfo;

import com.mivivel.watermark.MainActivity;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.UpdateBean;

public class UpdateCallback implements BaseCallback.BaseInterface {
    public final MainActivity activity;

    public UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
        UpdateBean updateBean = JSON.parseObject(data.getData(), UpdateBean.class);
        if (updateBean != null) {
            String versionName = AppInfo.getVersionName(activity.getBaseContext());
            if (AppInfo.compareVersions(versionName, updateBean.getVersion()) < 0) {
                // Posted to the activity's handler, so the dialog is created and shown on the
                // thread that handler serves.
                activity.handler.post(() -> {
                    UpdateDialog updateDialog = new UpdateDialog(activity, updateBean, true);
                    updateDialog.show();
                });
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
