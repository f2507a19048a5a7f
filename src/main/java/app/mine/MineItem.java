/*
 * Holds one list row's title text and its icon drawable resource id.
 */
package app.mine;

public class MineItem {
    public String title;
    public int iconRes;

    public MineItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
