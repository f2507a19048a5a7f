// Stand-in for OkGo's MemoryCookieStore (served by no registry), kept under the scrambled name
// c.j.a.f.b.a_2: cookies kept in memory per host for the life of the process.
package c.j.a.f.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class a_2 {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    /** Adds the cookies, replacing any kept one with the same name, domain and path. */
    public synchronized void save(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) {
            kept = new ArrayList<>();
            cookies.put(url.host(), kept);
        }
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = kept.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            kept.add(cookie);
        }
    }

    /** The unexpired cookies of the url's host that match the url; expired ones are dropped. */
    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> kept = cookies.get(url.host());
        if (kept == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = kept.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
