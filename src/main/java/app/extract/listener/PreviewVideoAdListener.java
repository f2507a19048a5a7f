/*
 * Handles the buttons of the usage-exceeded dialog on the preview page. Choosing to go ahead logs
 * an event and opens recharging, passing the current VIP status. Closing the dialog offers a
 * second chance, outside audit mode, through another usage-exceeded dialog. That dialog's go-ahead
 * either starts the ad video that grants more uses or, when none are left today, shows a toast.
 */
package app.extract.listener;

import app.statusbar.StatusBarHelper;

import android.content.Intent;

import app.preview2.TipToast;
import app.update.ExceededUsageDialog;
import app.util.AppUtils;

import audit.AuditManager;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.extract.activity.ExtractPreviewVideoActivity;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.busness.times.GetTimesAdVideoActivity;

import java.util.Objects;

public class PreviewVideoAdListener implements ExceededUsageDialog.ExceededUsageListener {
    public final ExtractPreviewVideoActivity activity;

    public PreviewVideoAdListener(ExtractPreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoto(boolean isPreviewPage) {
        AppUtils.trackEvent("70001");
        RechargeActivity.start(activity, AppUtils.isVip());
    }

    @Override
    public void onClose(boolean isPreviewPage) {
        // In audit mode closing simply dismisses, with no ad offer.
        if (AuditManager.getInstance().isInAuditMode()) {
            return;
        }
        // The false flag builds the follow-up dialog in its second form. Closing that dialog does
        // nothing, so the chain stops there.
        ExceededUsageDialog dialog = new ExceededUsageDialog(activity, false,
                new ExceededUsageDialog.ExceededUsageListener() {
                    @Override
                    public void onGoto(boolean isPreviewPage) {
                        AppUtils.trackEvent("70002");
                        // The activity's presenter must exist before the remaining times are checked
                        Objects.requireNonNull(activity.presenter);
                        // The count is reset first if the day has changed, so a new day reopens
                        // the ad path; zero left means only the toast.
                        boolean startedWatchWaterMaskAdVideo = AppUtils.getDailyCountOrReset() > 0;
                        if (startedWatchWaterMaskAdVideo) {
                            activity.startActivity(new Intent(activity, GetTimesAdVideoActivity.class));
                        } else {
                            TipToast.showText(activity, StatusBarHelper.getString(R.string.exceeded_usage_watch_ad));
                        }
                    }

                    @Override
                    public void onClose(boolean isPreviewPage) {
                    }
                });
        dialog.show();
    }
}
