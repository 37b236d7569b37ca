package clicks;

import android.content.Intent;
import android.view.View;

import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.devmanager.DeviceManagerActivity;

/** "Phone album": opens the album on the files saved on the phone (browser type 1). */
public final class LocalPhoneClickListener implements View.OnClickListener {
    public final DeviceManagerActivity activity;

    public LocalPhoneClickListener(DeviceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumActvity.class);
        intent.putExtra("filebrowserType", 1);
        activity.startActivity(intent);
    }
}
