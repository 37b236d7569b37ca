/*
 * Drives VideoClipsActivity with a tiny file whose 20 000 ms duration comes from
 * ShadowMediaMetadataRetriever. It checks the thumbnails, the range the two bars select, and the
 * cut, copy, GIF and share buttons. It also checks that a range that is too short is refused. Each
 * test relies on open() having built the activity and drained the main looper.
 */
package com.taldeza.dv.activitys.videoclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.chewei.hicam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The clip editor as the album opens it: a phone video in "video_path". */
@RunWith(RobolectricTestRunner.class)
public class VideoClipsActivityTest {
    private VideoClipsActivity activity;

    @Before
    public void open() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "2024_0101_120000_001.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The four bytes are not a playable video, so the duration is known only through this
        // shadow entry, which is keyed by the same path that the intent carries.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipsActivity.class)
                .putExtra("video_path", video.getPath());
        activity = Robolectric.buildActivity(VideoClipsActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the duration and the thumbnail
        // adapter are in place before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s in all, for output written off the test thread. It
     * returns the file either way, so the caller's exists() check decides.
     */
    private static File waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(20);
        return file;
    }

    @Test
    public void showsTheFramesAndCutsCopiesAndConvertsTheRange() throws Exception {
        assertEquals(20000, activity.mediaDuration);
        assertEquals(VideoClipsActivity.THUMBNAIL_COUNT, activity.clipContainer.getAdapter().getItemCount());
        // The assertions map progress 100 to 2000 ms and progress 400 to 8000 ms, which is 20 ms
        // per step for this 20 000 ms video.
        activity.clipContainer.startBar.setProgress(100);
        activity.clipContainer.endBar.setProgress(400);
        assertEquals(2000, activity.startMillSec);
        assertEquals(8000, activity.endMillSec);

        File clip = new File(activity.outputPath);
        activity.findViewById(R.id.clip_cut).performClick();
        assertTrue(waitFor(clip).exists());
        // Deleting the cut's output means the copy has to create the file itself, not pass on the
        // leftover.
        clip.delete();
        activity.findViewById(R.id.clip_copy).performClick();
        assertTrue(waitFor(clip).exists());
        activity.findViewById(R.id.clip_gif).performClick();
        assertTrue(waitFor(new File(activity.outputPath.replace(".mp4", ".gif"))).exists());

        activity.findViewById(R.id.clip_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aRangeTooShortIsRefused() {
        // At 20 ms per step, this asks for 10 000 to 10 400 ms, a 400 ms range. The cut must then
        // write nothing and show a toast.
        activity.clipContainer.startBar.setProgress(500);
        activity.clipContainer.endBar.setProgress(520);
        activity.findViewById(R.id.clip_cut).performClick();
        assertFalse(new File(activity.outputPath).exists());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
