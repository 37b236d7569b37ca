/*
 * Three-argument Kotlin function called with an animate flag, a scale ratio and a second flag. It
 * writes the ratio into the owner's current params, if any, and posts an AnimateRunnable to the
 * view's message queue.
 */
package app.animation2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import app.params.ParamsInfoHolder;

public final class ScaleChangeCallback extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final DraggableImageView owner;
    public final ParamsInfoHolder paramsInfo;

    public ScaleChangeCallback(DraggableImageView draggableImageView, ParamsInfoHolder paramsInfoHolder) {
        super(3);
        this.owner = draggableImageView;
        this.paramsInfo = paramsInfoHolder;
    }

    @Override
    public final Unit invoke(Object animateObj, Object scaleObj, Object flagObj) {
        // The arguments arrive boxed, so a null or wrongly typed argument throws on cast or
        // unboxing.
        boolean animate = (Boolean) animateObj;
        float scale = ((Number) scaleObj).floatValue();
        boolean flag = (Boolean) flagObj;
        DraggableImageView owner = this.owner;
        ParamsInfoHolder paramsInfoHolder = owner.params;
        DraggableParamsInfo draggableParamsInfo = paramsInfoHolder != null ? paramsInfoHolder.info : null;
        if (draggableParamsInfo != null) {
            draggableParamsInfo.scaledViewWhRadio = scale;
        }
        // The runnable receives the holder captured at construction, while the ratio was written
        // into owner.params, which need not be the same object.
        owner.post(new AnimateRunnable(owner, scale, this.paramsInfo, flag, animate));
        return Unit.INSTANCE;
    }
}
