/*
 * Deprecated subclass of BaseBehavior that adds no members of its own.
 */
package app.transform;

import behavior.BaseBehavior;

@Deprecated
public final class LegacyBehavior extends BaseBehavior {
}
