// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// g_2: the app's auth-page listener type; it declares no callbacks.
package c.g.a.f;

public interface g_2 {
}
