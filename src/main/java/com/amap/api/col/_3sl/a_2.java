package com.amap.api.col._3sl;

/** The app's minified helper that ends a text with a number and a word. */
public class a_2 {

    public static String c(StringBuilder sb, int value, String text) {
        return sb.append(value).append(text).toString();
    }
}
