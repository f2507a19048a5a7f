// Stand-in for OkGo's StringConvert (served by no registry), kept under the scrambled name
// c.j.a.e.b_2: the response body as a string.
package c.j.a.e;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class b_2 {

    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
