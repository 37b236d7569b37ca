/*
 * Deprecated subclass of BaseTransition that adds no members of its own.
 */
package app.transform;

import transition.BaseTransition;

@Deprecated
public final class LegacyTransition extends BaseTransition {
}
