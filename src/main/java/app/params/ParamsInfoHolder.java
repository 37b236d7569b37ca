package app.params;

import app.animation2.DraggableParamsInfo;

/** The place of the thumbnail that a DraggableImageView zooms out of. */
public final class ParamsInfoHolder {
    public DraggableParamsInfo info;

    public ParamsInfoHolder(DraggableParamsInfo info) {
        this.info = info;
    }
}
