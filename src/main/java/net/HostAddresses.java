package net;

import java.net.Inet6Address;
import java.net.InetAddress;

import text.RegexPattern;

/** IP address literals. */
public class HostAddresses {

    public static final RegexPattern ipAddressPattern = new RegexPattern("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /** The 16 bytes of the IPv6 literal in host[from, to), null when it is none. */
    public static byte[] decodeIpv6(String host, int from, int to) {
        String literal = host.substring(from, to);
        if (!literal.contains(":")) {
            return null;
        }
        try {
            InetAddress address = InetAddress.getByName(literal);
            return address instanceof Inet6Address ? address.getAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
