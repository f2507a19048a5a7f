/*
 * Fills the "mine" screen's header once the user-data request started in MineFragment.onResume
 * finishes. On success it reads the stored phone number, the daily save count and the VIP state.
 * It writes them straight into the fragment's public views and into its isVip flag. On failure it
 * resets the fragment to the logged-out view and shows any error text as a toast.
 */
package app.mine;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;
import app.preview2.TipToast;
import util.strings.StringHelper;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.R;
import com.mivivel.watermark.net.AppNet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginResultCallback implements AppNet.OnLoadFinish {
    public final MineFragment fragment;

    public LoginResultCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnFinish(boolean success, String errorText) {
        if (success) {
            //处理返回成功的信息
            String phone = AppUtils.getPrefString("acc", "phone", "");
            // 手机号按 3-4-4 分段显示，号码过短时保持原样
            try {
                // The two inserts split an 11-digit number 3-4-4: "13812345678" becomes "138
                // 12345678", then index 8 of that gives "138 1234 5678". A too-short string makes
                // insert throw, and phone keeps its unspaced value because it is only reassigned
                // after both inserts.
                StringBuffer buffer = new StringBuffer(phone);
                buffer.insert(3, " ");
                buffer.insert(8, " ");
                phone = buffer.toString();
            } catch (Exception e) {
            }
            fragment.nameText.setText(phone);
            fragment.saveCountText.setText(String.format(fragment.getString(R.string.mine_save_count_tips_text), StringHelper.newBuilder("").append(AppUtils.getDailyCount()).toString()));
            // Stored on the fragment so that toVipButton's handler passes the current VIP state to
            // RechargeActivity.
            fragment.isVip = AppUtils.isVip();
            fragment.notVipLayout.setVisibility(fragment.isVip ? View.INVISIBLE : View.VISIBLE);
            fragment.vipLayout.setVisibility(fragment.isVip ? View.VISIBLE : View.INVISIBLE);
            fragment.toVipButton.setText(fragment.getString(fragment.isVip ? R.string.mine_is_vip_button_text : R.string.mine_not_vip_button_text));
            if (fragment.isVip) {
                SharedPreferences accPreferences = MainApplication.instance.getSharedPreferences("acc", 0);
                // "et" is the VIP expiry in epoch milliseconds; the default 0 means no expiry is
                // stored.
                long expiredTime = accPreferences.getLong("et", 0L);
                if (expiredTime > 0) {
                    String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(expiredTime));
                    // 剩余天数，按天四舍五入，已过期为 0
                    long remaining = expiredTime - new Date().getTime();
                    // 8.64E07 is the number of milliseconds in a day, so 1.6 days left
                    // (138,240,000 ms) gives 1.6 + 0.5 = 2.1, cast to 2 days.
                    int days = remaining <= 0L ? 0 : (int) (remaining / 8.64E07F + 0.5);
                    fragment.saveCountText.setText(String.format(fragment.getString(R.string.mine_vip_days_text), StringHelper.newBuilder("").append(days).toString()));
                    fragment.vipEndTimeText.setText(format);
                } else {
                    // A VIP flag with no stored expiry falls back to the non-VIP layout, while
                    // isVip and the button text stay as set above.
                    fragment.notVipLayout.setVisibility(View.VISIBLE);
                    fragment.vipLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                fragment.vipEndTimeText.setText("");
            }
        } else {
            //处理返回失败的信息
            MineFragment.resetLoginView(fragment);
            // An empty or null error resets the view without a toast.
            if (!TextUtils.isEmpty(errorText)) {
                TipToast.showText(fragment.getContext(), errorText);
            }
        }
    }
}
