package app.sdk.base.http;

/**
 * Request settings shared by the probes.
 */
public class Config {

    /** 0 is the default mode. */
    public static int mode;
}
