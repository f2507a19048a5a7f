// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// a_2: the app identity ("from") used in download log reports, built from a_3.
package c.o.a.a.a.e;

public class a_2 {
    public String a;

    public a_2(a_3 builder) {
        this.a = builder.a;
    }

    public static class a_3 {
        public String a;
    }
}
