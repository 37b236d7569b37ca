package app.task;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;

/** appcompat's stored app locales (its record file), read for CameraSyncTask's locale sync; "" when none is kept. */
public final class LocaleStorage {
    static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static String readLocales(Context context) {
        try (FileInputStream in = context.openFileInput(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "locales".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "application_locales");
                }
            }
        } catch (Exception e) {
            // No record kept yet.
        }
        return "";
    }
}
