// Stand-in for OkGo's AbsCallback (served by no registry), kept under the scrambled name
// c.j.a.d.a_2: turns a response into T and receives the outcome on the main thread.
package c.j.a.d;

import c.j.a.k.d_2;

import okhttp3.Response;

public abstract class a_2<T> {

    /** Reads the body of a 2xx response; called on the network thread. */
    public abstract T convertResponse(Response response) throws Throwable;

    /** A 2xx response, with the converted body in response.a. */
    public abstract void onSuccess(d_2<T> response);

    /** A failed call or a non-2xx answer (response.code is -1 when no answer came). */
    public void onError(d_2<T> response) {
    }
}
