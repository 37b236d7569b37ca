package com.amap.api.col._3sl;

/**
 * Stands where the minified build turned its hidden constant strings back into text. Hidden
 * strings are not decoded here: the text is handed on as it is.
 */
public final class n7_2 {
    public static String o(String hidden) {
        return hidden;
    }
}
