// Stand-in for OkGo's CookieJarImpl (served by no registry), kept under the scrambled name
// c.j.a.f.a_2: an OkHttp cookie jar backed by a cookie store.
package c.j.a.f;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a_2 implements CookieJar {
    public final c.j.a.f.b.a_2 store;

    public a_2(c.j.a.f.b.a_2 store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.save(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.load(url);
    }
}
