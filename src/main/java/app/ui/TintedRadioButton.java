/*
 * Radio button that applies its theme overlay and can tint itself from Material theme colours. The
 * constructor wraps the context with the overlay for the radio button style and reads a tint and a
 * theme-colour flag from the styled attributes, applying the tint at once if one is given. On
 * attach, if the flag is on and no tint has been set, the lazily built theme tint is applied;
 * setUseMaterialThemeColors switches between that tint and none.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.themeoverlay.ThemeOverlays;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.color.MaterialColors;
import com.chewei.hicam.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;


public final class TintedRadioButton extends AppCompatRadioButton {

    /**
     * Rows are matched in order and pair by index with the colours built below: enabled checked,
     * enabled unchecked, disabled checked, disabled unchecked. A negated attribute means that
     * state must be absent.
     */
    public static final int[][] ENABLED_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialTintList;

    public boolean useMaterialThemeColors;

    public TintedRadioButton(Context context, AttributeSet attrs) {
        super(
                ThemeOverlays.wrapThemeOverlay(
                        context,
                        attrs,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        // getContext is used rather than the argument because the superclass now holds the
        // overlay-wrapped context, so attributes resolve against the overlay.
        Context context2 = getContext();

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context2,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        // Index 0 is read as the button tint list and index 1 as the theme-colour flag, both
        // positions in the MaterialRadioButton styleable array.
        if (a.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, a, 0));
        }
        useMaterialThemeColors = a.getBoolean(1, false);
        a.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set from attributes or code takes priority over the theme colours.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and reused on later calls.
        if (materialTintList == null) {

            int colorControlActivated =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[][] states = ENABLED_STATES;
            // Each colour is the given colour composited over the surface colour at an alpha: 1
            // for enabled checked, 0.54 for enabled unchecked and 0.38 for both disabled states.
            int[] colors =
                    new int[]{
                            MaterialColors.layer(colorSurface, colorControlActivated, 1f),
                            MaterialColors.layer(colorSurface, colorOnSurface, 0.54f),
                            MaterialColors.layer(colorSurface, colorOnSurface, 0.38f),
                            MaterialColors.layer(colorSurface, colorOnSurface, 0.38f)
                    };

            materialTintList = new ColorStateList(states, colors);
        }
        return materialTintList;
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

}
