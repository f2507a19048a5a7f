/*
 * Data for one settings row; a null detail makes SettingAdapter show a go-to arrow instead of
 * text.
 */
package app.mine.setting;

public class SettingItem {
    public String title;
    public int iconRes;
    public String detail;

    public SettingItem(String title, int iconRes, String detail) {
        this.title = title;
        this.iconRes = iconRes;
        this.detail = detail;
    }
}
