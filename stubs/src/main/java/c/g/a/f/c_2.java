// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// c_2: the listener of a phone-number prefetch.
package c.g.a.f;

public interface c_2 {
    void a(int code, String result);
}
