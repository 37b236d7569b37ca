/*
 * Compiles a regular expression once; matches needs the whole input to match, so a partial match
 * gives false.
 */
package text;

import java.util.regex.Pattern;

/** A compiled regular expression. */
public class RegexPattern {

    public final Pattern pattern;

    public RegexPattern(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }
}
