// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// g$o: download log requests.
package c.o.a.c;

import java.util.HashMap;
import java.util.Map;

public class g$o {

    /** One download log upload request. */
    public static class a_2 {
        public final Map<String, String> a;

        public a_2(Map<String, String> data) {
            this.a = new HashMap<>(data);
        }
    }
}
