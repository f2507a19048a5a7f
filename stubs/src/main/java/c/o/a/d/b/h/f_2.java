// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// f_2: one HTTP header of a download (a = name, b = value).
package c.o.a.d.b.h;

public class f_2 {
    public String a;
    public String b;
}
