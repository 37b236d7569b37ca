package net;

/** Shared byte arrays. */
public class ByteArrays {

    public static final byte[] empty = new byte[0];
}
