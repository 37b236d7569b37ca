/*
 * Wraps a context in the theme overlay named by materialThemeOverlay in a view's attributes or
 * default style. It then reapplies any android:theme or app theme set on the view so that theme
 * overrides the overlay.
 */
package app.themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.chewei.hicam.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlays {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context wrapThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // No wrapping is done when the context is already a ContextThemeWrapper on the same
        // overlay, so nested views do not stack the overlay twice; an overlay id of 0 also returns
        // the context unchanged.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayResId;
        if (overlayResId != 0 && !alreadyWrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayResId);
            // This read passes no default style attribute or resource, so only a theme set in the
            // view's attribute set is reapplied.
            typedArray = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
            int androidTheme = typedArray.getResourceId(0, 0);
            int appTheme = typedArray.getResourceId(1, 0);
            typedArray.recycle();
            // android:theme wins over the app's own theme attribute
            int theme = androidTheme != 0 ? androidTheme : appTheme;
            if (theme != 0) {
                // force true lets the view's theme overwrite values the overlay already set.
                themedContext.getTheme().applyStyle(theme, true);
            }
            return themedContext;
        }
        return context;
    }
}
