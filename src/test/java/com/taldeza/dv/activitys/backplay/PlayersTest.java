package com.taldeza.dv.activitys.backplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.utils.PreferenceStore;
import com.selnelor.cameralib.utils.StorageUtils;
import com.taldeza.dv.activitys.album.AlbumActvity;
import com.taldeza.dv.activitys.preview.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.Harness;

/** A camera recording in the VLC player (player 5), opened as the album opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void camera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Harness.camera(2);
        StorageUtils.initStorageDir(app);
        Harness.join("HiDvr_standin", "192.168.0.1");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordingPlaysInTheVlcPlayerAndNextMovesOn() throws Exception {
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        await(() -> album.listPathCon.size() > 1);
        // What AlbumActvity.openItem hands the player when the player setting is 5.
        StorageUtils.fileItemsCache = album.fileListManager.getImageItems(album.listPathCon);
        Intent play = new Intent(album, BackPlayVlcActivity.class).putExtra("start", 0).putExtra("player", 5);
        BackPlayVlcActivity player = Robolectric.buildActivity(BackPlayVlcActivity.class, play).setup().get();
        await(() -> player.started && player.mMediaPlayer.isPlaying());
        String title = ((TextView) player.findViewById(R.id.title_content)).getText().toString();
        assertTrue(title, title.endsWith("(1/2)"));
        assertTrue(player.mTotalTimeTV.getText().length() > 0);
        player.findViewById(R.id.next).performClick();
        await(() -> player.started && player.playItem == 1);
        assertTrue(((TextView) player.findViewById(R.id.title_content)).getText().toString().endsWith("(2/2)"));
        player.onBackPressed();
        assertEquals(33, shadowOf(player).getResultCode());
    }

    @Test
    public void aPhotoIsDownloadedAndShownFromThePhotoTab() throws Exception {
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        await(() -> album.listPathCon.size() > 1);
        // The photo tab, as AlbumColumnAdapter posts it.
        album.messageHandler.obtainMessage(12, 2, 0, "photo").sendToTarget();
        await(() -> !album.listPathCon.isEmpty() && album.listPathCon.get(album.listPathCon.size() - 1).getFileItem() != null
                && album.listPathCon.get(album.listPathCon.size() - 1).getFileItem().getFileHttpPath().endsWith(".JPG"));
        int last = album.listPathCon.size() - 1;
        AlbumActvity.openItem(album, album.listPathCon.get(last).getFileItem(), last);
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), show.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, show).setup().get();
        File local = new File(StorageUtils.fileItems.get(photo.curIndex).getFileLocalPath());
        await(local::exists);
        assertTrue(local.exists());
    }

    BackPlayIjkActivity openInTheIjkPlayer() throws Exception {
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        await(() -> album.listPathCon.size() > 1);
        int first = album.listPathCon.get(0).getViewType() == 0 ? 0 : 1;
        AlbumActvity.openItem(album, album.listPathCon.get(first).getFileItem(), first);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(BackPlayIjkActivity.class.getName(), play.getComponent().getClassName());
        BackPlayIjkActivity player = Robolectric.buildActivity(BackPlayIjkActivity.class, play).setup().get();
        await(() -> player.titleText != null && player.titleText.getText().length() > 0);
        return player;
    }

    @Test
    public void aRecordingOpensInTheIjkPlayerWithItsTitleAndNextAndPreviousMove() throws Exception {
        BackPlayIjkActivity player = openInTheIjkPlayer();
        assertTrue(player.titleText.getText().toString(), player.titleText.getText().toString().endsWith("(1/2)"));
        player.controlView.nextButton.performClick();
        assertTrue(player.titleText.getText().toString().endsWith("(2/2)"));
        player.controlView.prevButton.performClick();
        assertTrue(player.titleText.getText().toString().endsWith("(1/2)"));
    }

    @Test
    public void anEmergencyRecordingOnTheCameraEndsPlaybackAndBringsBackThePreview() throws Exception {
        BackPlayIjkActivity player = openInTheIjkPlayer();
        app.sendBroadcast(new Intent("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION").putExtra("dataType", 1)
                .putExtra("data", "{\"eventid\":\"STATEMNG_EMR_BEGIN\",\"mode\":\"\",\"arg1\":\"\"}"));
        await(player::isFinishing);
        assertEquals(33, shadowOf(player).getResultCode());
        assertEquals(PreviewActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inGpsModeARecordingShowsItsRouteOnTheMapAndTheDashboard() throws Exception {
        // The app settings' GPS switch, as GpsSwitchChangeListener stores it.
        PreferenceStore.setGpsModel(app, true);
        PreferenceStore.putValue(app, "has_Set_gps_model", Boolean.TRUE);
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        await(() -> album.listPathCon.size() > 1);
        // A tap fetches the recording's GPS text first, then opens the player.
        album.gridView.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BackPlayIjkActivity player = Robolectric.buildActivity(BackPlayIjkActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        await(() -> player.gpsPoints != null);
        assertTrue(player.gpsPoints.size() > 2);
        assertEquals(player.gpsPoints.size(), player.mMapView.getMapViewGaud().getMap().polylines.get(0).points.size());
        assertEquals(player.gpsPoints.size(), player.gpsView.speedometerView.values.size());
    }
}
