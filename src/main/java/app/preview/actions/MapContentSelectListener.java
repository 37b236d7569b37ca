/*
 * A map content callback that stores each toggled model type in PreferenceStore under the
 * "map_content_model" key, using the application context rather than the activity.
 */
package app.preview.actions;

import android.view.View;

import com.taldeza.dv.activitys.preview.PreviewActivity;
import com.selnelor.cameralib.utils.PreferenceStore;
import mapapi.ContentToggleCallback;

// 定义一个名为MapContentSelectListener的类，它实现了OnItemSelectListener接口，主要用于处理地图内容选择事件相关逻辑
public final class MapContentSelectListener implements ContentToggleCallback {
    public final PreviewActivity activity;

    public MapContentSelectListener(PreviewActivity activity) {
        this.activity = activity;
    }

    // 重写onItemSelected方法，当地图内容选项被选择时会执行该方法
    @Override
    public final void onContentModelToggle(View view, int modelType) {
        // Each toggle overwrites the previously stored value, and the view argument is ignored.
        PreferenceStore.putValue(activity.getApplicationContext(), "map_content_model", modelType);
    }
}
