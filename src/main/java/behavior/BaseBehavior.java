package behavior;

/**
 * The base that app.transform.LegacyBehavior keeps for old layouts; it adds nothing.
 */
public class BaseBehavior {
}
