/*
 * Holds a Cursor; neither constructor sets it, so it starts null.
 */
package app.loader;

import android.database.Cursor;

import com.amap.api.col._3sl.d1;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {}

    public CursorHolder(d1 source) {}
}
