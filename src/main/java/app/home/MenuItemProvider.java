/*
 * Builds the home menu list once from the audit config and caches it; later calls return the same
 * list, so config changes after the first build are not picked up.
 */
package app.home;

import com.mivivel.watermark.R;
import com.mivivel.watermark.net.bean.ConfigBean;
import audit.AuditManager;

import java.util.ArrayList;

public class MenuItemProvider implements MenuItemSource {
    public ArrayList<MenuItem> items;

    @Override
    public ArrayList<MenuItem> getItems() {
        // An empty cached list is rebuilt, just like a missing one.
        if (items == null || items.size() == 0) {
            ConfigBean config = AuditManager.getInstance().config;
            // without a config, or with module configuration 1, the extract entry is left out
            items = (config == null || config.getModuleConfiguration() == 1) ? new ArrayList<MenuItem>() {
                {
                    add(new MenuItem(2, "视频去水印", "选中区域去除视频水印", R.drawable.home_delete_logo, false));
                    add(new MenuItem(1, "视频加水印", "文字、图片自由添加", R.drawable.home_add_logo, false));
                    add(new MenuItem(3, "自由裁剪", "支持多种比例自由裁剪", R.drawable.home_scale, false));
                }
            } : new ArrayList<MenuItem>() {
                {
                    // Only this layout adds type 0, the one entry marked hot.
                    add(new MenuItem(0, "提取视频", "抖音、火山、快手等无水印提取", R.drawable.home_extract, true));
                    add(new MenuItem(2, "视频去水印", "选中区域去除视频水印", R.drawable.home_delete_logo, false));
                    add(new MenuItem(1, "视频加水印", "文字、图片自由添加", R.drawable.home_add_logo, false));
                    add(new MenuItem(3, "自由裁剪", "支持多种比例自由裁剪", R.drawable.home_scale, false));
                }
            };
        }
        return items;
    }

    @Override
    public MenuItem getItem(int index) {
        // Reads the cache without building it, so getItems must have run first or items is null.
        return items.get(index);
    }
}
