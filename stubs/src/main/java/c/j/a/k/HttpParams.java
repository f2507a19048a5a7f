// Part of the OkGo stand-in (c.j.a.*; OkGo is served by no registry): the query parameters of a
// GET request (OkGo's HttpParams).
package c.j.a.k;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();

    /** Adds a value under key; replace drops the values the key had before. */
    public void a(String key, String value, boolean replace) {
        List<String> values = urlParams.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParams.put(key, values);
        }
        if (replace) {
            values.clear();
        }
        values.add(value);
    }
}
