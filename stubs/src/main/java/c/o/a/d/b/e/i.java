// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// i: the download store.
package c.o.a.d.b.e;

import android.content.Context;

import c.o.a.d.b.h.c_2;

import java.util.ArrayList;
import java.util.List;

public class i {
    private static final i INSTANCE = new i();

    public static i a(Context context) {
        return INSTANCE;
    }

    /** Finished downloads of the given MIME type. */
    public List<c_2> a(String mimeType) {
        return new ArrayList<>();
    }

    /** Removes the download with the given id. */
    public void g(int downloadId) {
    }
}
