/*
 * Deprecated BaseTarget whose size is fixed at Integer.MIN_VALUE on both sides. getSize reports
 * that size at once if SizeUtil.isValidSize accepts it and otherwise throws
 * IllegalArgumentException.
 */
package app.target;

import text.StringBuilderUtil;
import app.util.SizeUtil;

import com.amap.api.col._3sl.a_2;

@Deprecated
public abstract class OverrideSizeTarget<Z> extends BaseTarget<Z> {
    public final int height;
    public final int width;

    public OverrideSizeTarget() {
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void getSize(SizeCallback cb) {
        if (SizeUtil.isValidSize(this.width, this.height)) {
            cb.onSizeReady(this.width, this.height);
            return;
        }
        throw new IllegalArgumentException(a_2.c(StringBuilderUtil.of("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ").append(this.width).append(" and height: "), this.height, ", either provide dimensions in the constructor or call override()"));
    }

    @Override
    public final void removeCallback(SizeCallback cb) {
    }
}
