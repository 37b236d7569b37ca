/*
 * Checks the fourth self-test item against generated getdeviceattr replies. A clock 2 s ahead
 * passes; a clock a minute behind, a reply with no rtc and an unparseable rtc all fail.
 */
package app.selftest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.request.BaseRequest;

/** The self-test's RTC item: the camera's getdeviceattr reply passes only when its clock is within 10 s of the phone's. */
@RunWith(RobolectricTestRunner.class)
public class RtcTestItemTest {
    /**
     * The rtc value is the phone's current local time shifted by offsetMs, to the second.
     */
    static String reply(long offsetMs) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
        return "var model=\"hi\";var rtc=\"" + time + "\";var softversion=\"1\";";
    }

    @Test
    public void clockWithinTenSecondsPassesElseFails() {
        BaseRequest rtc = new TestItemFactory().buildTestItems().get(3);
        assertTrue(rtc.validate(reply(2000)));
        assertFalse(rtc.validate(reply(-60_000)));
        assertFalse(rtc.validate("var model=\"hi\";"));
        assertFalse(rtc.validate("var rtc=\"not a time\";"));
    }
}
