/*
 * Plays and browses camera files from the album under Robolectric: videos in the VLC and IJK
 * players, photos in PhotoActivity and in the older photo pager. Every test starts from the camera
 * album (filebrowserType 2) with two recordings. It opens an item with AlbumActvity.openItem or a
 * tap, builds the started screen from the recorded intent, and waits on that screen's own fields.
 * confirmAndDelete handles the two-screen delete: the confirmation first, then the process dialog,
 * with both results passed back by hand and the main looper idled after each so the posted work
 * runs.
 */
package com.taldeza.dv.activitys.backplay;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import standin.Harness;

/** A camera recording in the VLC player (player 5), opened as the album opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void camera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two recordings, so player titles read (1/2) and (2/2).
        Harness.camera(2);
        StorageUtils.initStorageDir(app);
        Harness.join("HiDvr_standin", "192.168.0.1");
    }

    @Test
    public void aRecordingPlaysInTheVlcPlayerAndNextMovesOn() throws Exception {
        // The Mstar family plays in the VLC player (its default player setting is 5).
        Harness.join("HimDvr", "192.168.1.1").getDeviceAttr(new com.selnelor.cameralib.device.bean.DeviceAttr());
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        waitFor(() -> album.listPathCon.size() > 1);
        // Position 1 is the first recording, after the day header.
        AlbumActvity.openItem(album, album.listPathCon.get(1).getFileItem(), 1);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(BackPlayVlcActivity.class.getName(), play.getComponent().getClassName());
        BackPlayVlcActivity player = Robolectric.buildActivity(BackPlayVlcActivity.class, play).setup().get();
        // Both the started flag and isPlaying must hold before the title and total time are read.
        waitFor(() -> player.started && player.mMediaPlayer.isPlaying());
        assertTrue(player.mMediaPlayer.isPlaying());
        String title = ((TextView) player.findViewById(R.id.title_content)).getText().toString();
        assertTrue(title, title.endsWith("(1/2)"));
        assertTrue(player.mTotalTimeTV.getText().length() > 0);
        player.findViewById(R.id.next).performClick();
        // playItem is zero-based, so 1 is the second recording.
        waitFor(() -> player.started && player.playItem == 1);
        assertTrue(player.started && player.mMediaPlayer.isPlaying());
        assertTrue(((TextView) player.findViewById(R.id.title_content)).getText().toString().endsWith("(2/2)"));
        player.onBackPressed();
        // Backing out gives result code 33, the same code the emergency-recording test expects.
        assertEquals(33, shadowOf(player).getResultCode());
    }

    @Test
    public void aPhotoIsDownloadedAndShownFromThePhotoTab() throws Exception {
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        waitFor(() -> album.listPathCon.size() > 1);
        // The photo tab, as AlbumColumnAdapter posts it.
        album.messageHandler.obtainMessage(12, 2, 0, "photo").sendToTarget();
        waitFor(() -> !album.listPathCon.isEmpty() && album.listPathCon.get(album.listPathCon.size() - 1).getFileItem() != null
                && album.listPathCon.get(album.listPathCon.size() - 1).getFileItem().getFileHttpPath().endsWith(".JPG"));
        int last = album.listPathCon.size() - 1;
        AlbumActvity.openItem(album, album.listPathCon.get(last).getFileItem(), last);
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), show.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, show).setup().get();
        // curIndex indexes the shared StorageUtils.fileItems list, and the photo's download is
        // expected at that item's local path.
        File local = new File(StorageUtils.fileItems.get(photo.curIndex).getFileLocalPath());
        waitFor(local::exists);
        assertTrue(local.exists());
    }

    @Test
    public void theOldPhotoPagerFetchesTheFullImageSwipesAndDeletesAPhotoOnTheCamera() throws Exception {
        // The camera's name, as joining it stores it (the pager keeps full images under it).
        PreferenceStore.putValue(app, "local_dev_ssid", "HiDvr_standin");
        // A second photo, taken as the preview's shutter button does.
        StorageUtils.helper.getProtocol().takePhoto(StorageUtils.helper.ip);
        Harness.fresh();
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        waitFor(() -> album.listPathCon.size() > 1);
        album.messageHandler.obtainMessage(12, 2, 0, "photo").sendToTarget();
        // getImageItems counts the photo items among the rows; two are needed before the pager's
        // (1/2) title can be checked.
        waitFor(() -> album.fileListManager.getImageItems(album.listPathCon).size() == 2
                && album.listPathCon.get(album.listPathCon.size() - 1).getFileItem().getFileHttpPath().endsWith(".JPG"));
        // The first file row is index 0 when no header leads the list, otherwise index 1.
        int first = album.listPathCon.get(0).getViewType() == 0 ? 0 : 1;
        AlbumActvity.openItem(album, album.listPathCon.get(first).getFileItem(), first);
        // Nothing in the app opens the old pager: it reads the album's photo intent and answers it with dlgType 2.
        Intent started = shadowOf(album).getNextStartedActivity();
        // The album's photo intent, unchanged except for its target, is pointed at the old pager
        // class.
        Intent show = new Intent(started).setClass(album, com.taldeza.dv.activitys.photo.PhotoActivity.class);
        // The screen is turned once, and keeps its list.
        com.taldeza.dv.activitys.photo.PhotoActivity pager = Robolectric.buildActivity(com.taldeza.dv.activitys.photo.PhotoActivity.class, show).setup().recreate().get();
        assertTrue(pager.titleText.getText().toString().endsWith("(1/2)"));
        long t = android.os.SystemClock.uptimeMillis();
        // A right-to-left swipe from x 600 to x 100 at y 300 over 20 ms moves the pager on to the
        // second photo.
        pager.switchImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, 300, 0));
        pager.switchImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 350, 300, 0));
        pager.switchImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        // The looper is idled so that the page change posted by the swipe is applied before the
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.titleText.getText().toString().endsWith("(2/2)"));
        // The photo swiped to is fetched in full from the camera.
        File full = new File(pager.resolveLocalPath(pager.filePaths.get(1)));
        waitFor(full::exists);
        assertTrue(full.length() > 0);
        // The camera path is captured before the delete, so the checks can look for it afterwards.
        String deleted = pager.filePaths.get(pager.curIndex);
        pager.deleteButton.performClick();
        confirmAndDelete(pager);
        assertEquals(1, pager.filePaths.size());
        assertTrue(!pager.filePaths.contains(deleted));
        pager.backLayout.performClick();
        // The pager's result, after back, goes to the album, which then drops the deleted photo
        // from its rows.
        shadowOf(album).receiveResult(started, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertEquals(1, album.fileListManager.getImageItems(album.listPathCon).size());
        assertTrue(album.listPathCon.stream().noneMatch(row -> row.getFileItem() != null && deleted.equals(row.getFileItem().getFileHttpPath())));
    }

    /** Answers OK to the delete question the screen asked, runs the delete dialog and hands both results back. */
    static void confirmAndDelete(Activity screen) throws Exception {
        // The screen's delete button has started ConfirmForActivity, and its OK result is fed back
        // to the screen.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        com.selnelor.cameralib.ui.dialog.ConfirmForActivity confirm = Robolectric.buildActivity(com.selnelor.cameralib.ui.dialog.ConfirmForActivity.class, ask).setup().get();
        confirm.findViewById(R.id.btnDialogOK).performClick();
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        // Idling here lets the screen handle the OK and start the delete's process dialog before
        // its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent run = shadowOf(screen).getNextStartedActivity();
        com.selnelor.cameralib.ui.dialog.DlgForProcessActivity dialog = Robolectric.buildActivity(com.selnelor.cameralib.ui.dialog.DlgForProcessActivity.class, run).setup().get();
        waitFor(dialog::isFinishing);
        // The dialog's result is handed back and the looper idled, so the screen has updated its
        // list when this returns.
        shadowOf(screen).receiveResult(run, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theIjkPlayersMenuDeletesThePlayingRecordingOnTheCameraAndMovesOn() throws Exception {
        BackPlayIjkActivity player = openInTheIjkPlayer();
        // The path of the recording now playing is kept, so the test can check it is gone after
        // the delete.
        String playing = player.playPaths.get(player.playingIndex);
        player.deleteButton.performClick();
        confirmAndDelete(player);
        assertEquals(1, player.playPaths.size());
        assertEquals(1, player.fileItems.size());
        assertTrue(!player.playPaths.contains(playing));
        // With one recording left, the title shows (1/1).
        assertTrue(player.titleText.getText().toString().endsWith("(1/1)"));
    }

    BackPlayIjkActivity openInTheIjkPlayer() throws Exception {
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        waitFor(() -> album.listPathCon.size() > 1);
        // The first file row is index 0 when no header leads the list, otherwise index 1.
        int first = album.listPathCon.get(0).getViewType() == 0 ? 0 : 1;
        AlbumActvity.openItem(album, album.listPathCon.get(first).getFileItem(), first);
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(BackPlayIjkActivity.class.getName(), play.getComponent().getClassName());
        BackPlayIjkActivity player = Robolectric.buildActivity(BackPlayIjkActivity.class, play).setup().get();
        // A non-empty title is taken as the sign that the player has loaded its list.
        waitFor(() -> player.titleText != null && player.titleText.getText().length() > 0);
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
    public void draggingTheIjkPlayersSeekBarMovesPlaybackThere() throws Exception {
        BackPlayIjkActivity player = openInTheIjkPlayer();
        // The duration must be known first, because the expected seek target is half of it.
        waitFor(() -> player.videoView.getDuration() > 0);
        // The controller's bar, dragged from its start to its middle: half the recording's length.
        android.widget.SeekBar bar = player.controlView.progressBar;
        // The middle of the bar's track lies between the paddings, e.g. width 1000 with 20 on each
        // side gives 20 + 960 / 2 = 500.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 1, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, middle, 1, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, middle, 1, 0));
        long target = player.videoView.getDuration() / 2;
        long position = player.videoView.getCurrentPosition();
        // The position must land at or after half the duration and under 5000 ms past it.
        assertTrue(position + " of " + target, position >= target && position < target + 5000);

        // pause holds the position; play resumes from it and it moves on
        player.controlView.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        long held = player.videoView.getCurrentPosition();
        // While paused, the position is unchanged after 300 ms.
        Thread.sleep(300);
        assertEquals(held, player.videoView.getCurrentPosition());
        player.controlView.pauseButton.performClick();
        // After a second click the position must move more than 200 ms past the held one.
        waitFor(() -> player.videoView.getCurrentPosition() > held + 200);
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void anEmergencyRecordingOnTheCameraEndsPlaybackAndBringsBackThePreview() throws Exception {
        BackPlayIjkActivity player = openInTheIjkPlayer();
        // A STATEMNG_EMR_BEGIN event on the camera message action makes the player finish with
        // code 33 and start PreviewActivity.
        app.sendBroadcast(new Intent("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION").putExtra("dataType", 1)
                .putExtra("data", "{\"eventid\":\"STATEMNG_EMR_BEGIN\",\"mode\":\"\",\"arg1\":\"\"}"));
        waitFor(player::isFinishing);
        assertEquals(33, shadowOf(player).getResultCode());
        assertEquals(PreviewActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inGpsModeARecordingShowsItsRouteOnTheMapAndTheDashboard() throws Exception {
        // The app settings' GPS switch, as GpsSwitchChangeListener stores it.
        PreferenceStore.setGpsModel(app, true);
        // has_Set_gps_model is stored together with the model itself, as the switch does.
        PreferenceStore.putValue(app, "has_Set_gps_model", Boolean.TRUE);
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class,
                new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2)).setup().get();
        waitFor(() -> album.listPathCon.size() > 1);
        // A tap fetches the recording's GPS text first, then opens the player.
        album.gridView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peekNextStartedActivity is only peeked, so the next line can still take the same intent.
        waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        BackPlayIjkActivity player = Robolectric.buildActivity(BackPlayIjkActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        waitFor(() -> player.gpsPoints != null);
        // More than two points give a route; the map's first polyline and the speedometer each
        // hold one value per point.
        assertTrue(player.gpsPoints.size() > 2);
        assertEquals(player.gpsPoints.size(), player.mMapView.getMapViewGaud().getMap().polylines.get(0).points.size());
        assertEquals(player.gpsPoints.size(), player.gpsView.speedometerView.values.size());
    }
}
