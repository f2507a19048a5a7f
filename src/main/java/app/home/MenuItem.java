/*
 * Plain holder for one home menu entry: a numeric type code, two texts, a drawable resource id and
 * a hot flag.
 */
package app.home;

public class MenuItem {

    public int type;
    public String title;
    public String description;
    public int iconRes;
    public boolean hot;

    public MenuItem(int type, String title, String description, int iconRes, boolean hot) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.hot = hot;
    }
}
