/*
 * Serializable value that holds a source view's left, top, width and height, plus the image's
 * scaled width/height ratio, for animating an image out of that view. equals, hashCode and
 * toString cover all five fields, and isValid tells whether the rectangle and the ratio can be
 * used.
 */
package app.animation2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class DraggableParamsInfo implements Serializable {
    /**
     * Not final, because ScaleChangeCallback writes the measured ratio here after construction; -1
     * marks a ratio that is not yet known.
     */
    public float scaledViewWhRadio;
    public final int viewHeight;
    public final int viewLeft;
    public final int viewTop;
    public final int viewWidth;

    public DraggableParamsInfo() {
        // Ends in the same all-default state as the seven-argument constructor.
        this(0, 0, 0, 0, 0.0f, 31, null);
    }

    /**
     * Returns false when the width or height is 0 or the ratio is still -1, so a freshly built
     * instance is never valid.
     */
    public final boolean isValid() {
        return (this.viewWidth == 0 || this.viewHeight == 0 || this.scaledViewWhRadio == -1.0f) ? false : true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DraggableParamsInfo)) {
            return false;
        }
        DraggableParamsInfo draggableParamsInfo = (DraggableParamsInfo) obj;
        if (this.viewLeft != draggableParamsInfo.viewLeft) {
            return false;
        }
        if (this.viewTop != draggableParamsInfo.viewTop) {
            return false;
        }
        if (this.viewWidth != draggableParamsInfo.viewWidth) {
            return false;
        }
        return this.viewHeight == draggableParamsInfo.viewHeight && Float.compare(this.scaledViewWhRadio, draggableParamsInfo.scaledViewWhRadio) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the four ints with the usual multiplier of 31 and adds the float's bit pattern
        // last; this matches the Float.compare test in equals, so equal instances hash alike.
        return Float.floatToIntBits(this.scaledViewWhRadio) + (((((((this.viewLeft * 31) + this.viewTop) * 31) + this.viewWidth) * 31) + this.viewHeight) * 31);
    }

    @Override
    public final String toString() {
        return "DraggableParamsInfo(viewLeft=" + this.viewLeft + ", viewTop=" + this.viewTop + ", viewWidth=" + this.viewWidth + ", viewHeight=" + this.viewHeight + ", scaledViewWhRadio=" + this.scaledViewWhRadio + ')';
    }

    // Every field takes its default value; the arguments are not read
    public DraggableParamsInfo(int viewLeft, int viewTop, int viewWidth, int viewHeight, float scaledViewWhRadio, int mask, DefaultConstructorMarker marker) {
        this.viewLeft = 0;
        this.viewTop = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.scaledViewWhRadio = -1.0f;
    }
}
