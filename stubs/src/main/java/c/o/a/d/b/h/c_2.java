// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// c_2: one download's record.
package c.o.a.d.b.h;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public int a;
    /** File name. */
    public String b;
    /** Download URL. */
    public String d;
    /** Save directory. */
    public String e;
    /** Request headers. */
    public List<f_2> i = new ArrayList<>();
    /** Total size in bytes. */
    public long U;
    public String title;

    /** The download id. */
    public int P() {
        return a;
    }

    /** The title (app name). */
    public String Q() {
        return title;
    }

    /** The file name. */
    public String S() {
        return b;
    }
}
