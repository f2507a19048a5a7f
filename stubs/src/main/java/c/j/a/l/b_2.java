// Stand-in for OkGo's PostRequest (served by no registry), kept under the scrambled name
// c.j.a.l.b_2: a POST whose body is the string n of media type m.
package c.j.a.l;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class b_2<T> extends BaseRequest<T, b_2<T>> {
    /** The body text. */
    public String n;
    /** The body's media type. */
    public MediaType m;

    public b_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        return new Request.Builder().url(url).post(RequestBody.create(m, n));
    }
}
