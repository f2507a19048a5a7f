// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// j: one custom view of the auth page.
package c.g.a.i;

import android.view.View;

public class j {
    /** True: the view goes in the page body; false: in the title bar. */
    public boolean a;
    /** True: clicking the view closes the auth page. The app sets false; not read here. */
    public boolean b;
    /** The view. */
    public View c;
    /** Called when the view is clicked. The app sets none; not read here. */
    public View.OnClickListener d;
}
