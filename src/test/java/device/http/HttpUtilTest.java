package device.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.RequestLogger;
import standin.Harness;

/** The reply parsers' error paths, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    static final String HI = "http://192.168.0.1/cgi-bin/hisnet/";

    @Test
    public void refusedNotFoundAndUnparsableReplies() throws Exception {
        Harness.camera(1);
        // the camera refuses an unknown setting with SvrFuncResult="-2222"
        assertEquals(-2222, HttpUtil.requestResultCode(HI + "setcommparam.cgi?&-type=NOPE&-value=1"));
        // a non-200 reply: no pairs, no option, and its code is kept
        Harness.fresh();
        assertEquals(-1, HttpUtil.requestCount(HI + "nosuch.cgi?", new TreeMap<>()));
        Harness.fresh();
        assertNull(HttpUtil.queryOption(HI + "nosuch.cgi?", "value"));
        Harness.fresh();
        assertEquals(404, HttpUtil.request(HI + "nosuch.cgi?").statusCode);
        // a 200 reply that holds no var pairs (a file list) does not count
        Harness.fresh();
        assertEquals(-1, HttpUtil.requestCount(HI + "getdirfilelist.cgi?&-dir=norm&-start=0&-end=50", new TreeMap<>()));
        // a repeat of the same URL within 500 ms is not sent
        RequestLogger.getInstance().record(HI + "getdirfilelist.cgi?&-dir=norm&-start=0&-end=50");
        assertEquals(-2, HttpUtil.request(HI + "getdirfilelist.cgi?&-dir=norm&-start=0&-end=50").statusCode);
    }
}
