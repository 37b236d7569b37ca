package transition;

/**
 * The base that app.transform.LegacyTransition keeps for old layouts; it adds nothing.
 */
public class BaseTransition {
}
