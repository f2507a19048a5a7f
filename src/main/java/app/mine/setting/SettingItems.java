/*
 * Builds the fixed list of settings rows when constructed: check update with the version as
 * detail, clear cache with the cache size, then feedback with no detail. This order places them at
 * positions 0, 1 and 2.
 */
package app.mine.setting;

import app.statusbar.StatusBarHelper;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.setting.SettingActivity;

import java.util.ArrayList;

public class SettingItems extends ArrayList<SettingItem> {

    public final SettingActivity activity;

    public final String version;
    public final String cacheSize;

    public SettingItems(SettingActivity activity, String version, String cacheSize) {
        this.activity = activity;

        this.version = version;
        this.cacheSize = cacheSize;

        // 检测更新
        SettingItem updateItem = new SettingItem(
                StatusBarHelper.getString(R.string.mine_setting_check_update),
                R.drawable.mine_setting_check_update,
                version);
        // A null version or cacheSize gives that row an arrow instead of detail text in
        // SettingAdapter.
        this.add(updateItem);

        // 清除缓存
        SettingItem cacheItem = new SettingItem(
                StatusBarHelper.getString(R.string.mine_setting_delete_cache),
                R.drawable.mine_setting_delete_cache,
                cacheSize);
        this.add(cacheItem);

        // 意见反馈
        SettingItem feedBackItem = new SettingItem(
                StatusBarHelper.getString(R.string.mine_setting_feed_back),
                R.drawable.mine_setting_feed_back,
                null);
        // Feedback always has a null detail, so its row always shows the arrow.
        this.add(feedBackItem);
    }

}
