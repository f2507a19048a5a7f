// Stand-in for OkGo's Response model (served by no registry), kept under the scrambled name
// c.j.a.k.d_2: the outcome of one request.
package c.j.a.k;

public class d_2<T> {
    /** The converted body (2xx answers only). */
    public T a;
    /** HTTP status code, or -1 when no answer came. */
    public int code = -1;
}
