/*
 * Resolves a drawable resource id by trying an AppCompat lookup with an optional theme first, then
 * falling back to ResourcesCompat. The context argument is used only for its package name;
 * context2 supplies the resources, the default theme and the AppCompat context. Once a
 * NoClassDefFoundError has been seen, the static flag makes every later call skip the AppCompat
 * path.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    public static volatile boolean nativeLoadEnabled = true;

    public static Drawable loadDrawableWithTheme(Context context, int i, Resources.Theme theme) {
        if (theme != null) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, theme);
            // Applying the theme's own resource configuration makes the drawable resolve against
            // that configuration rather than the one of the wrapped context.
            themedContext.applyOverrideConfiguration(theme.getResources().getConfiguration());
            context = themedContext;
        }
        return AppCompatResources.getDrawable(context, i);
    }

    public static Drawable loadDrawable(Context context, Context context2, int i, Resources.Theme theme) {
        try {
            if (nativeLoadEnabled) {
                return loadDrawableWithTheme(context2, i, theme);
            }
        } catch (NoClassDefFoundError e) {
            // the themed lookup is unavailable, stop using it
            nativeLoadEnabled = false;
        } catch (IllegalStateException e2) {
            // An IllegalStateException is recovered from only when the resource belongs to another
            // package, via ContextCompat; for the caller's own package it is rethrown.
            if (!context.getPackageName().equals(context2.getPackageName())) {
                // initialises the helper class
                return ContextCompat.getDrawable(context2, i);
            }
            throw e2;
        } catch (Resources.NotFoundException e3) {
            // fall back to the resources lookup below
        }
        // Reached when the flag is off, after a NoClassDefFoundError or after a NotFoundException;
        // a null theme is replaced by context2's theme.
        if (theme == null) {
            theme = context2.getTheme();
        }
        Resources resources = context2.getResources();
        // initialises the helper class
        return ResourcesCompat.getDrawable(resources, i, theme);
    }
}
