package text;

/** Searches in texts. */
public class StringSearch {

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    /** The index of c in text from start on, -1 when absent; flags carries no meaning here. */
    public static int indexOf(String text, char c, int start, boolean ignoreCase, int flags) {
        return ignoreCase ? text.toLowerCase().indexOf(Character.toLowerCase(c), start) : text.indexOf(c, start);
    }
}
