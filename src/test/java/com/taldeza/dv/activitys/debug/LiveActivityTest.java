package com.taldeza.dv.activitys.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Harness;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Test
    public void showsTheLiveStreamOfTheCamera() throws Exception {
        Harness.camera(1);
        Harness.join("HiDvr", "192.168.0.1");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Up to 200 rounds, each with 25 ms of real sleep for background threads and 100 ms of
        // looper time for posted work.
        for (int i = 0; i < 200 && !live.videoView.isPlaying(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(live.videoView.isPlaying());
        assertEquals("rtsp://192.168.0.1:554/livestream/1", live.videoView.path);
    }
}
