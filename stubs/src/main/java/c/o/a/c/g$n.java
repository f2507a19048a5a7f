// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// g$n: type of the download notifier the app may keep.
package c.o.a.c;

public class g$n {
}
