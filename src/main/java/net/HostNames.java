package net;

import java.util.Locale;

/** Host name text helpers. */
public class HostNames {

    public static String toLowerCase(String host) {
        return host.toLowerCase(Locale.US);
    }
}
