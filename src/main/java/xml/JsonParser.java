/*
 * Converts an XML text into a JSONObject in one pass of a pull parser. The constructor moves to
 * the first start tag and hands it to readElement, which recurses depth-first. It carries the
 * slash-joined path from the root so that paths listed in the config can be forced into arrays.
 */
package xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns an XML text into JSON: each element becomes a key of its parent's object, an element with
 * only text becomes that text, repeated elements and the paths listed in the config (such as
 * "/camera") become arrays.
 */
public final class JsonParser {
    public final JSONObject jsonObject;

    public JsonParser(ParserConfig config) throws JSONException, XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(config.xml));
        JSONObject root = new JSONObject();
        // Skips the prolog, comments and whitespace before the root; a text with no element throws
        // here.
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no element");
            }
        }
        // The root is stored under its own name, so <a/> yields {"a":""}.
        readElement(parser, root, "", config.paths);
        jsonObject = root;
    }

    private static void readElement(XmlPullParser parser, JSONObject parent, String parentPath, Set<String> listPaths)
            throws JSONException, XmlPullParserException, IOException {
        String name = parser.getName();
        String path = parentPath + "/" + name;
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        // Each nested call consumes its own element through its END_TAG, so the END_TAG that ends
        // this loop belongs to this element.
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                readElement(parser, object, path, listPaths);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        Object value = object;
        // With no attributes or children the value is the trimmed text; otherwise non-blank text
        // goes under the key content, e.g. <t id="1">hi</t> gives {"id":"1","content":"hi"}.
        if (object.length() == 0) {
            value = text.toString().trim();
        } else if (text.toString().trim().length() > 0) {
            object.put("content", text.toString().trim());
        }
        // A repeated name turns the earlier value into an array: <r><c>1</c><c>2</c></r> gives
        // {"c":["1","2"]}. A listed path such as /r/c becomes an array even when it occurs once.
        Object old = parent.opt(name);
        if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else if (old != null) {
            parent.put(name, new JSONArray().put(old).put(value));
        } else if (listPaths.contains(path)) {
            parent.put(name, new JSONArray().put(value));
        } else {
            parent.put(name, value);
        }
    }

    public static class ParserConfig {
        final String xml;
        public final Set<String> paths = new HashSet<>();

        public ParserConfig(String xml) {
            this.xml = xml;
        }
    }
}
