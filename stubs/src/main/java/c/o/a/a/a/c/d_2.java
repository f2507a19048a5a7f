// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// d_2: a download request model.
package c.o.a.a.a.c;

public interface d_2 {
    /** Whether the download is an app update. */
    boolean t();

    /** The download mode. */
    int B();
}
