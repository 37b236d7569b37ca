package com.amap.api.col._3sl;

import java.io.IOException;
import java.io.InputStream;

/** The app's minified helper that reads the status line of an HTTP answer. */
public class StatusLineReader {

    /** The first line of the answer, null when none comes. */
    public static String readLine(InputStream input) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = input.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }
}
