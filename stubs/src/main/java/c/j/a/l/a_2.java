// Stand-in for OkGo's GetRequest (served by no registry), kept under the scrambled name
// c.j.a.l.a_2: a GET with the parameters of h_4 added to the url's query.
package c.j.a.l;

import java.util.List;
import java.util.Map;

import c.j.a.k.HttpParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class a_2<T> extends BaseRequest<T, a_2<T>> {
    /** The query parameters. */
    public final HttpParams h_4 = new HttpParams();

    public a_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> param : h_4.urlParams.entrySet()) {
            for (String value : param.getValue()) {
                urlBuilder.addQueryParameter(param.getKey(), value);
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
