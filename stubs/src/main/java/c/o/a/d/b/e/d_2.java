// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// d_2: the download component manager.
package c.o.a.d.b.e;

import android.util.SparseArray;

import c.o.a.d.b.h.c_2;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 b() {
        return INSTANCE;
    }

    /** Merges the local and remote download lists by id into {@code byId} and returns them. */
    public List<c_2> a(List local, List remote, SparseArray<c_2> byId) {
        put(local, byId);
        put(remote, byId);
        List<c_2> merged = new ArrayList<>();
        for (int k = 0; k < byId.size(); k++) {
            merged.add(byId.valueAt(k));
        }
        return merged;
    }

    private static void put(List list, SparseArray<c_2> byId) {
        for (Object item : list) {
            byId.put(((c_2) item).P(), (c_2) item);
        }
    }
}
