// Stand-in for OkGo's StringConvert (served by no registry), kept under the scrambled name
// c.j.a.e.b_2: the response body as a string.
package c.j.a.e;

import okhttp3.Response;

public class b_2 {

    /** The response handed to a callback always has a body. */
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }
}
