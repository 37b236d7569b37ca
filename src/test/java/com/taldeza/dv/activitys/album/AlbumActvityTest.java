package com.taldeza.dv.activitys.album;

import static com.taldeza.dv.activitys.devsettings.SettingsCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.chewei.hicam.R;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.ui.dialog.ConfirmForActivity;
import com.selnelor.cameralib.ui.dialog.DlgForProcessActivity;
import com.selnelor.cameralib.ui.dialog.DownloadExceptionActivity;
import com.selnelor.cameralib.ui.dialog.FileInfoActivity;
import com.selnelor.cameralib.ui.dialog.PopupWinforPreviewActivity;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

import standin.Harness;
import standin.StandInCamera;

/** The camera album as the preview opens it (filebrowserType 2), against the stand-in HiSilicon camera. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActvityTest {
    /**
     * Each test works on the same Robolectric application, which builds the album's intents and
     * reads the string resources that the assertions compare against.
     */
    final Application app = RuntimeEnvironment.getApplication();
    StandInCamera camera;

    @Before
    public void camera() throws Exception {
        // Storage is marked mounted before initStorageDir, so the download, save and phone-album
        // tests have a place to write local files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three recordings by default, which is why the list tests expect three rows of view type
        // 0.
        camera = Harness.camera(3);
        StorageUtils.initStorageDir(app);
        Harness.join("HiDvr_standin", "192.168.0.1");
    }

    /** Deletes a recording on the camera, as the album's delete does. */
    static void deleteOnCamera(PathConnection row) {
        // The recording is deleted on the camera itself through the current protocol, not through
        // the album, so the album's list still shows it; Harness.fresh follows, as it does after
        // every change to the camera in these tests.
        StorageUtils.helper.getProtocol().deleteFile(StorageUtils.helper.ip, row.getFileItem().getFileHttpPath());
        Harness.fresh();
    }

    /**
     * Counts the album's rows of one view type. It returns 0 while listPathCon is still null, so a
     * waitFor condition can call it before the first list arrives. Example: three recordings from
     * one day give rows(album, 0) == 3 and rows(album, 1) == 1.
     */
    static int rows(AlbumActvity album, int viewType) {
        int n = 0;
        if (album.listPathCon == null) return 0;
        for (PathConnection row : album.listPathCon) if (row.getViewType() == viewType) n++;
        return n;
    }

    AlbumActvity open() throws Exception {
        Intent intent = new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 2);
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class, intent).setup().get();
        // The wait also ends on the empty row (type 2), so open works for a camera with no
        // recordings too.
        waitFor(() -> rows(album, 0) > 0 || rows(album, 2) > 0);
        return album;
    }

    @Test
    public void listsTheCamerasRecordingsUnderTheirDay() throws Exception {
        AlbumActvity album = open();
        assertEquals(3, rows(album, 0));
        assertEquals(1, rows(album, 1));
        // The day header comes first, which is why the other tests take index 1 as the first
        // recording.
        assertEquals(1, album.listPathCon.get(0).getViewType());
        // Each recording's thumbnail comes from the camera and replaces the placeholder.
        android.widget.ImageView thumbnail = album.gridView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.show_picture_img_id);
        // A drawable not made from a resource id reports -1 in Robolectric, so this holds only
        // once the placeholder resource has been replaced by a fetched image.
        waitFor(() -> thumbnail.getDrawable() != null && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(-1, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullingDownShowsNewRecordingsAndPullingUpLoadsTheNextPage() throws Exception {
        AlbumActvity album = open();
        // The camera grows to 60 recordings after the album has already listed three.
        Harness.camera(60);
        Harness.fresh();
        album.refreshLayout.autoRefresh();
        // The main looper is advanced a second so that the refresh layout's animation and refresh
        // callback actually run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A refresh shows the first 50 of the 60, and isListRefreshing false means it has
        // finished; the load-more below then adds the remaining 10.
        waitFor(() -> rows(album, 0) == 50 && !album.isListRefreshing);
        assertEquals(50, rows(album, 0));
        album.refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> rows(album, 0) == 60);
        assertEquals(60, rows(album, 0));
    }

    @Test
    public void theGridKeepsItsRowsUntilARefreshedListIsPublished() throws Exception {
        AlbumActvity album = open();
        Harness.camera(60);
        Harness.fresh();
        album.refreshFileList(2);
        // The main looper doesn't run here, so the grid can't yet have been told of a new list.
        for (int i = 0; i < 200 && !album.messageHandler.hasMessages(50); i++) Thread.sleep(10);
        assertEquals(4, album.thumbnailAdapter.getItemCount());
        waitFor(() -> rows(album, 0) == 50 && !album.isListRefreshing);
        // Once the queued message is handled the adapter publishes the new list: 50 recordings
        // plus one day header = 51 items.
        assertEquals(51, album.thumbnailAdapter.getItemCount());
    }

    @Test
    public void theRearCameraButtonListsTheRearCamerasRecordings() throws Exception {
        Harness.join("HimDvr", "192.168.1.1").getDeviceAttr(new DeviceAttr());
        AlbumActvity album = open();
        assertEquals(3, rows(album, 0));
        album.btnAfter.performClick();
        // The rear list has one recording, and isListRefreshing false rules out reading it while
        // the switch is still in flight.
        waitFor(() -> rows(album, 0) == 1 && !album.isListRefreshing);
        assertEquals(1, rows(album, 0));
        // Index 1 is the first recording after the day header; its camera path holds /R/.
        assertTrue(album.listPathCon.get(1).getFileItem().getFileHttpPath().contains("/R/"));
    }

    @Test
    public void anEmptyCameraShowsTheEmptyRow() throws Exception {
        Harness.camera(0);
        AlbumActvity album = open();
        assertEquals(0, rows(album, 0));
        assertEquals(1, rows(album, 2));
    }

    @Test
    public void downloadsTheChosenFilesAndReportsAFailedOne() throws Exception {
        AlbumActvity album = open();
        album.layoutDownload.performClick();
        for (PathConnection row : album.listPathCon) {
            // setbSelect changes only the rows, so selectedCount is set by hand on the next line
            // to match the three selected rows.
            if (row.getViewType() == 0) row.setbSelect(true);
        }
        album.selectedCount = rows(album, 0);
        album.btnConfirm.performClick();
        // Confirming the download starts DlgForProcessActivity, but that activity is not built
        // yet, so nothing has been downloaded at this point.
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(DlgForProcessActivity.class.getName(), started.getComponent().getClassName());
        // One recording goes from the camera before the download.
        for (PathConnection row : album.listPathCon) {
            if (row.getViewType() == 0) {
                deleteOnCamera(row);
                break;
            }
        }
        // A copy of StorageUtils.fileItems, taken before the dialog runs, so the checks below see
        // the same three items even if the shared list changes.
        java.util.List<com.selnelor.cameralib.device.bean.FileItem> items = new java.util.ArrayList<>(StorageUtils.fileItems);
        Robolectric.buildActivity(DlgForProcessActivity.class, started).setup();
        // Items 1 and 2 are the two recordings still on the camera; the first, deleted one is
        // never expected to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && items.get(1).exists() && items.get(2).exists());
        int onPhone = 0;
        for (com.selnelor.cameralib.device.bean.FileItem item : items) {
            if (item.exists()) onPhone++;
        }
        assertEquals(2, onPhone);
        assertEquals(app.getString(R.string.download_finish, 2, 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadedTsRecordingIsTranscodedToMp4() throws Exception {
        // The eeasytechDvr family is joined and its device attributes are read before the album
        // opens; the test expects its downloads to end up as .mp4 files.
        Harness.join("eeasytechDvr", "192.168.169.1").getDeviceAttr(new DeviceAttr());
        AlbumActvity album = open();
        chooseAllFor(album, album.layoutDownload);
        java.util.List<com.selnelor.cameralib.device.bean.FileItem> items = new java.util.ArrayList<>(StorageUtils.fileItems);
        Robolectric.buildActivity(DlgForProcessActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        // Transcoding is complete for an item only when its .mp4 exists and the downloaded
        // original at getFileLocalPath is gone; the wait requires this for every item.
        waitFor(() -> items.stream().allMatch(item -> new File(item.getTranscodePath()).exists() && !new File(item.getFileLocalPath()).exists()));
        for (com.selnelor.cameralib.device.bean.FileItem item : items) {
            assertTrue(item.getTranscodePath().endsWith(".mp4") && new File(item.getTranscodePath()).length() > 0);
            assertTrue(!new File(item.getFileLocalPath()).exists());
        }
    }

    @Test
    public void aFileAlreadyOnThePhoneIsAskedAboutAndKeptUnderANewNameWithItsGpsText() throws Exception {
        AlbumActvity album = open();
        album.layoutDownload.performClick();
        // Exactly the recording rows are selected; headers are set unselected.
        for (PathConnection row : album.listPathCon) row.setbSelect(row.getViewType() == 0);
        album.selectedCount = rows(album, 0);
        com.selnelor.cameralib.device.bean.FileItem had = album.listPathCon.get(1).getFileItem();
        File local = new File(had.getFileLocalPath());
        local.getParentFile().mkdirs();
        // A 1-byte file already sits at the first recording's local path, so confirming the
        // download makes the album ask what to do with it.
        java.nio.file.Files.write(local.toPath(), new byte[1]);
        album.btnConfirm.performClick();
        Intent ask = shadowOf(album).getNextStartedActivity();
        DownloadExceptionActivity prompt = Robolectric.buildActivity(DownloadExceptionActivity.class, ask).setup().get();
        // Rename is picked before confirming; the prompt's result goes back to the album, which
        // then starts the process dialog.
        prompt.findViewById(R.id.ibrename).performClick();
        prompt.findViewById(R.id.ibConfirm).performClick();
        shadowOf(album).receiveResult(ask, Activity.RESULT_OK, shadowOf(prompt).getResultIntent());
        DlgForProcessActivity dialog = Robolectric.buildActivity(DlgForProcessActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        waitFor(dialog::isFinishing);
        // The existing file is left untouched at 1 byte.
        assertEquals(1, local.length());
        String path = local.getPath();
        // The download lands under the same name with _1 before the extension, e.g. /d/A.MP4
        // becomes /d/A_1.MP4, and holds more than the 1-byte placeholder.
        assertTrue(new File(path.substring(0, path.lastIndexOf('.')) + "_1" + path.substring(path.lastIndexOf('.'))).length() > 1);
        // The recording's GPS text is downloaded alongside it, at getVideoGpsLocalPath.
        assertTrue(new File(had.getVideoGpsLocalPath()).length() > 0);
    }

    @Test
    public void anSdCardRemovedWhileListedEmptiesTheListWithAToast() throws Exception {
        AlbumActvity album = open();
        // The card and the files on it are gone.
        for (PathConnection row : album.listPathCon) {
            // The recordings are removed on the camera and the card is marked absent, so a reload
            // finds nothing.
            if (row.getViewType() == 0) deleteOnCamera(row);
        }
        camera.sdPresent = false;
        // The unplug event is broadcast on the action the album listens to, with dataType 1 and a
        // JSON body naming STORAGEMNG_DEV_UNPLUGED.
        Intent event = new Intent("com.selnelor.CAMERA_DEVICE.MESSAGE_ACTION")
                .putExtra("data", "{\"eventid\":\"STORAGEMNG_DEV_UNPLUGED\",\"mode\":\"\",\"arg1\":\"\"}")
                .putExtra("dataType", 1);
        app.sendBroadcast(event);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.event_sdcard_not_exist), ShadowToast.getTextOfLatestToast());
        // After the toast, the list drops to the single empty row.
        waitFor(() -> rows(album, 2) == 1);
        assertEquals(0, rows(album, 0));
    }

    @Test
    public void deletesTheChosenRecordingsOnTheCamera() throws Exception {
        AlbumActvity album = open();
        chooseAllFor(album, album.layoutDelete);
        confirmAndRun(album);
        waitFor(() -> rows(album, 0) == 0);
        assertEquals(0, rows(album, 0));
        // No recordings remain, and the day header they were listed under is gone as well.
        assertEquals(0, rows(album, 1));
    }

    /** Chooses the menu's action, selects all the files and confirms. */
    static void chooseAllFor(AlbumActvity album, View action) {
        // The order matters: the action puts the album into selection mode for that action,
        // select-all then marks every row, and confirm acts on that selection.
        action.performClick();
        album.tvSelectAll.performClick();
        album.btnConfirm.performClick();
    }

    /** Answers OK in ConfirmForActivity and hands its result to the album. */
    static void confirm(AlbumActvity album) {
        // Robolectric records startActivityForResult instead of running it, so the confirmation
        // screen is built from the recorded intent and its result is delivered back by hand.
        Intent ask = shadowOf(album).getNextStartedActivity();
        ConfirmForActivity confirm = Robolectric.buildActivity(ConfirmForActivity.class, ask).setup().get();
        confirm.findViewById(R.id.btnDialogOK).performClick();
        shadowOf(album).receiveResult(ask, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
    }

    /** Confirms, runs DlgForProcessActivity to its end and hands its result to the album. */
    static void confirmAndRun(AlbumActvity album) throws Exception {
        confirm(album);
        // After the OK result the album starts DlgForProcessActivity. It is run until it finishes,
        // and its result code and intent are passed back as the album's result.
        Intent run = shadowOf(album).getNextStartedActivity();
        DlgForProcessActivity dialog = Robolectric.buildActivity(DlgForProcessActivity.class, run).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(album).receiveResult(run, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void copiesTheChosenRecordingsFromTheEmmcToTheSdCard() throws Exception {
        camera.emmc = true;
        Harness.join("HimDvr", "192.168.1.1").getDeviceAttr(new DeviceAttr());
        AlbumActvity album = open();
        chooseAllFor(album, album.layoutCopyToSd);
        // Requests are cleared only after selecting, so the count covers the copy step alone: one
        // action=copy request for each of the three recordings.
        camera.requests.clear();
        confirmAndRun(album);
        assertEquals(3, camera.requests.stream().filter(r -> r.contains("action=copy")).count());
        assertEquals(app.getString(R.string.copy_file_success), ShadowToast.getTextOfLatestToast());
    }

    /** The phone album, as the device manager's "phone album" opens it, after the camera's recordings were downloaded. */
    AlbumActvity openPhoneAlbum() throws Exception {
        // The camera album is opened first only to learn each recording's local path; a 2048-byte
        // file is written there, as if downloaded, before the phone album is opened.
        for (PathConnection row : open().listPathCon) {
            if (row.getViewType() != 0) continue;
            File file = new File(row.getFileItem().getFileLocalPath());
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), new byte[2048]);
        }
        Intent intent = new Intent(app, AlbumActvity.class).putExtra("filebrowserType", 1);
        AlbumActvity album = Robolectric.buildActivity(AlbumActvity.class, intent).setup().get();
        // Unlike open, this waits for recording rows only, since these tests always have
        // downloaded files.
        waitFor(() -> rows(album, 0) > 0);
        return album;
    }

    @Test
    public void thePhoneAlbumListsTheDownloadedFilesUnderTheirDay() throws Exception {
        AlbumActvity album = openPhoneAlbum();
        assertEquals(3, rows(album, 0));
        assertEquals(1, rows(album, 1));
    }

    @Test
    public void deletesTheChosenFilesOnThePhone() throws Exception {
        AlbumActvity album = openPhoneAlbum();
        // The first file's path is read before the delete, while the row still exists.
        File first = new File(album.listPathCon.get(1).getFileItem().getFileLocalPath());
        chooseAllFor(album, album.layoutDelete);
        // Deleting on the phone needs only the confirmation; no process dialog follows, so the
        // list and toast are checked right after.
        confirm(album);
        assertEquals(0, rows(album, 0));
        assertTrue(!first.exists());
        assertEquals(app.getString(R.string.deletefile_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheChosenFilesToThePhonesGallery() throws Exception {
        // An external directory is registered so that replaceFilesDirWithExternal has somewhere to
        // map the saved copies.
        ShadowEnvironment.addExternalDir("sdcard");
        AlbumActvity album = openPhoneAlbum();
        chooseAllFor(album, album.layoutSave);
        confirmAndRun(album);
        assertEquals(app.getString(R.string.save_file_success), ShadowToast.getTextOfLatestToast());
        for (PathConnection row : album.listPathCon) {
            if (row.getViewType() == 0) {
                // Each saved copy lies at the file's local path with the app files directory
                // replaced by the external one.
                assertTrue(new File(FileUtils.replaceFilesDirWithExternal(app, row.getFileItem().getFileLocalPath())).exists());
            }
        }
    }

    @Test
    public void sharesTheChosenFile() throws Exception {
        AlbumActvity album = openPhoneAlbum();
        album.layoutShare.performClick();
        // The main looper runs 100 ms so that share mode is in place before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        album.gridView.findViewHolderForAdapterPosition(1).itemView.performClick();
        album.btnConfirm.performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent is its EXTRA_INTENT; the
        // shared stream's URI ends in the tapped file's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(album.listPathCon.get(1).getFileItem().getFileLocalPath()).getName()));
    }

    @Test
    public void aLongPressOpensTheFileMenuAndItsFileInfo() throws Exception {
        AlbumActvity album = open();
        album.gridView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Intent menu = shadowOf(album).getNextStartedActivity();
        PopupWinforPreviewActivity popup = Robolectric.buildActivity(PopupWinforPreviewActivity.class, menu).setup().get();
        popup.findViewById(R.id.ibfileInfo).performClick();
        // The popup's result, after File info is picked, goes back to the album, which then starts
        // FileInfoActivity.
        shadowOf(album).receiveResult(menu, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Intent info = shadowOf(album).getNextStartedActivity();
        assertEquals(FileInfoActivity.class.getName(), info.getComponent().getClassName());
        String name = album.listPathCon.get(1).getFileItem().getFileHttpPath();
        // Only the name after the last slash is compared, e.g. /A/B.MP4 gives B.MP4, since
        // Filename need only contain it.
        assertTrue(info.getStringExtra("Filename").contains(name.substring(name.lastIndexOf('/') + 1)));
    }

    @Test
    public void aLongPressOnAPhoneVideoOpensItInTheClipEditor() throws Exception {
        AlbumActvity album = openPhoneAlbum();
        album.gridView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        Intent menu = shadowOf(album).getNextStartedActivity();
        PopupWinforPreviewActivity popup = Robolectric.buildActivity(PopupWinforPreviewActivity.class, menu).setup().get();
        // Edit is picked in the popup for a video already on the phone; the album then starts
        // VideoClipsActivity with its local path as video_path.
        popup.findViewById(R.id.ibedit).performClick();
        shadowOf(album).receiveResult(menu, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(com.taldeza.dv.activitys.videoclip.VideoClipsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(album.listPathCon.get(1).getFileItem().getFileLocalPath(), edit.getStringExtra("video_path"));
    }

    @Test
    public void leavingTheAlbumTellsTheCameraAsItsFamilyDoes() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Wi-Fi reports the camera's SSID in quotes, the way WifiInfo.getSSID returns SSIDs.
        shadowOf(wifi).setSSID("\"" + camera.ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Each entry holds a family name, the address to join it at, and a fragment that the back
        // press must send in a request to the camera.
        String[][] families = {{"eeasytechDvr", "192.168.169.1", "/app/exitrecorder"}, {"fvDvr", "192.168.201.1", "cmd=101"}};
        for (String[] family : families) {
            Harness.join(family[0], family[1]).wifiHeadList = new String[]{"HiDvr"};
            AlbumActvity album = open();
            // Requests are cleared after the album has loaded, so only what the back press sends
            // is searched.
            camera.requests.clear();
            Harness.fresh();
            album.imgBack.performClick();
            waitFor(album::isFinishing);
            // The failure message names the family whose exit request was missing.
            assertTrue(family[0], camera.requests.stream().anyMatch(r -> r.contains(family[2])));
        }
    }
}
