// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// p: a download cache (local or remote process).
package c.o.a.d.b.e;

import java.util.ArrayList;
import java.util.List;

public class p {
    /** Downloads in progress of the given MIME type. */
    public List c(String mimeType) {
        return new ArrayList();
    }
}
