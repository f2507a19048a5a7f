/*
 * Converts each Response to a String with the b_2 instance created per callback, then closes the
 * Response before returning that string.
 */
package com.mivivel.watermark.net;

import c.j.a.d.a_2;
import c.j.a.e.b_2;

import okhttp3.Response;

public abstract class StringCallback extends a_2<String> {

    public b_2 convert;

    public StringCallback() {
        convert = new b_2();
    }

    @Override
    public String convertResponse(Response response) throws Throwable {
        String s = convert.convertResponse(response);
        response.close();
        return s;
    }
}
