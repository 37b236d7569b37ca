/*
 * Declares the callbacks a pull-to-refresh header receives from its layout: drag movement,
 * pulling, release, animation start and finish, plus its view, spinner style and colours.
 * Callbacks that need the enclosing layout receive it as a LayoutProvider.
 */
package app.refresh;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

public interface RefreshHeader extends RefreshComponent
{
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    View getView();

    void onMoving(boolean isDragging, float percent, int offset, int height, int max);

    void onReleased(LayoutProvider refreshController, int height, int maxDragHeight);

    void onPullingDown(float percent, int offset, int footerHeight);

    void onStartAnimator(LayoutProvider refreshLayout, int height, int maxDragHeight);

    int onFinish(LayoutProvider refreshLayout, boolean success);


    boolean isSupportHorizontalDrag();

    void onRefreshReleased(LayoutProvider refreshLayout,int height, int maxDragHeight);
}
