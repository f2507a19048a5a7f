// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// c_2: the common download request model.
package c.o.a.b.a.a;

public class c_2 implements c.o.a.a.a.c.d_2 {
    public boolean t;
    public int B;

    @Override
    public boolean t() {
        return t;
    }

    @Override
    public int B() {
        return B;
    }
}
