package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The file path behind a content URI: its "_data" column, or null.
 */
public final class MediaPathResolver {
    public static String resolve(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
