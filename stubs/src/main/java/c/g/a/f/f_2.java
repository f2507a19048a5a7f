// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// f_2: the app's login listener: told the answer of the auth page's login button.
package c.g.a.f;

public interface f_2 {
    /** code is a_2.CODE_SUCCESS when result holds the login token's JSON, else a failure code and its message. */
    void a(int code, String result);
}
