/*
 * Response handler that stores the boolean preference install_info as true on success. It ignores
 * errors, so a failed call leaves the preference unchanged.
 */
package app.watermark.ui;

import app.util.AppUtils;

import com.mivivel.watermark.MainActivity;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.BaseCallback;

public class InstallInfoCallback implements BaseCallback.BaseInterface {
    public final MainActivity activity;

    public InstallInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseBean data) {
        AppUtils.savePrefBoolean("", "install_info", true);
    }

    @Override
    public void onError(int code, String msg) {

    }
}
