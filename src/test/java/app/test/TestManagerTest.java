/*
 * Runs TestManager's self-test on a single item, the third one TestItemFactory builds, against a
 * StandInCamera joined as HiDvr. The camera's getsdstatus.cgi requests are counted to see how
 * often the item retries. With no card, the item ends with size 2 after exactly three requests.
 * When the card appears after the first request, it ends with size 3 after two.
 */
package app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.request.BaseRequest;
import app.selftest.TestItemFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Harness;
import standin.StandInCamera;

/** The self-test's TF card item: three requests at most, a failed answer fails it, a later good one passes it. */
@RunWith(RobolectricTestRunner.class)
public class TestManagerTest {
    StandInCamera camera;
    TestManager manager;
    List<BaseRequest> items;

    @Before
    public void setUp() throws Exception {
        camera = Harness.camera(1);
        camera.requests.clear();
        Harness.join("HiDvr", "192.168.0.1");
        // Clears the singleton so getInstance builds a manager for this test's activity instead of
        // reusing one from an earlier test.
        TestManager.instance = null;
        manager = TestManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        items = new ArrayList<>();
        items.add(new TestItemFactory().buildTestItems().get(2));
    }

    long sdRequests() {
        return camera.requests.stream().filter(r -> r.contains("getsdstatus.cgi")).count();
    }

    void waitUntilDone() throws InterruptedException {
        // Polls every 50 ms, up to about 10 s, while running is true; on timeout it returns
        // silently and the assertions report what was reached.
        for (int i = 0; i < 200 && manager.running; i++) Thread.sleep(50);
    }

    @Test
    public void cardMissingFailsAfterThreeRequests() throws Exception {
        camera.sdPresent = false;
        manager.runTests(items);
        waitUntilDone();
        assertEquals(2, items.get(0).size);
        assertEquals(3, sdRequests());
        assertTrue(items.get(0).value, items.get(0).value.contains("3"));
    }

    @Test
    public void cardInsertedOnRetryPasses() throws Exception {
        camera.sdPresent = false;
        manager.runTests(items);
        // Waits for the first SD request before inserting the card, so that request fails and a
        // retry finds the card.
        for (int i = 0; i < 100 && sdRequests() < 1; i++) Thread.sleep(20);
        camera.sdPresent = true;
        waitUntilDone();
        assertEquals(3, items.get(0).size);
        assertEquals(2, sdRequests());
    }
}
