/*
 * Confirm button of the storage popup: when operType is 7 it only closes the popup, otherwise it
 * enters copy mode, but only while the current storage tag is emmc_internal_storage.
 */
package app.album.handlers;

import android.view.View;

import com.amap.api.col._3sl.ToastHelper;
import com.chewei.hicam.R;
import com.taldeza.dv.activitys.album.AlbumActvity;

public final class AlbumStorageConfirmListener implements View.OnClickListener {
    public final AlbumActvity activity;

    public AlbumStorageConfirmListener(AlbumActvity albumActvity){
        this.activity = albumActvity;
    }

    @Override
    public void onClick(View v) {
        if (activity.operType == 7) {
            activity.popupWindow.dismiss();
        } else {
            // equals is called on currentStorageTag, so that field must not be null here.
            if (!activity.currentStorageTag.equals("emmc_internal_storage")) {
                // Otherwise ToastHelper.showShort gets the current_select_not_emmc string, the menu closes, and
                // copy mode is skipped.
                ToastHelper
                        .showShort(activity.getApplicationContext(), R.string.current_select_not_emmc);
                activity.popupWindow.dismiss();
                return;
            }

            // This path does not dismiss the popup itself before entering copy mode.
            AlbumActvity.enterCopyMode(activity);
        }
    }
}
