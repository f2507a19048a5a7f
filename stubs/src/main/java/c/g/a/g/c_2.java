// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// c_2: the auth page's look, built with c_2.a_2. The page shows the background, the back icon, the
// title, the logo, the login button, the agreement text, the custom views and the loading view; the
// other values are kept as set.
package c.g.a.g;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.g.a.i.j;

import java.util.ArrayList;

public class c_2 {
    final a_2 ui;

    c_2(a_2 ui) {
        this.ui = ui;
    }

    /** Builder of the auth page configuration. */
    public static class a_2 {
        /** Page background. */
        public Drawable a;
        /** Back icon. */
        public Drawable w;
        /** Logo. */
        public Drawable I;
        /** Login button background. */
        public Drawable n0;
        /** Agreement check icons (checked, unchecked). */
        public Drawable t0;
        public Drawable s0;
        public boolean f;
        public boolean B;
        public boolean H;
        public boolean Y;
        public boolean f0;
        public boolean u0;
        /** Loading view shown over the page. */
        public View m1;
        /** Custom views. */
        public ArrayList<j> E1;
        /** Enter and exit animation names. */
        public String o1;
        public String p1;
        /** Title. */
        public String p;
        /** Login button text. */
        public String h0;
        /** Agreement names and addresses. */
        public String K0;
        public String L0;
        public String M0;
        public String N0;
        /** Agreement text parts. */
        public String E0;
        public String F0;
        public String G0;
        public String H0;
        public String I0;
        public int o;
        /** Title colour. */
        public int q;
        public int r;
        public int v;
        public int A;
        public int C;
        public int F;
        public int G;
        public int l1;
        public int L;
        public int N;
        public int Q;
        public int X;
        public int V;
        public int S;
        /** Login button text colour. */
        public int m0;
        public int g0;
        public int p0;
        public int j0;
        public int o0;
        public int U0;
        public int V0;
        /** Agreement text colour. */
        public int Q0;
        public int R0;
        public int z0;
        public int J0;
        public int B0;

        /** Builds the configuration. */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
