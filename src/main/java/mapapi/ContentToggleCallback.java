/*
 * One callback that carries the tapped view and the chosen content model.
 */
package mapapi;

import android.view.View;

public interface ContentToggleCallback {
    void onContentModelToggle(View v, int contentModel);
}
