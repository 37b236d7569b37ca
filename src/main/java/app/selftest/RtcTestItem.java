/*
 * RTC self-test item that compares the clock time parsed from a device response with the phone's
 * current time.
 */
package app.selftest;

import app.device.DeviceUtils;
import logging.Logger2;
import app.request.BaseRequest;
import text.StringBuilderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RtcTestItem extends BaseRequest {

    // Passes when the device clock differs from the phone's by at most 10 seconds.
    @Override
    public final boolean validate(String response) {
        String rtcValue = DeviceUtils.parseRtcValue(response);
        StringBuilderUtil.log(" time ", rtcValue, "TestManager");

        // When no RTC value is extracted, the test fails.
        if (rtcValue == null) {
            return false;
        }

        // Quotes are stripped so the value fits the yyyy-MM-dd HH:mm:ss pattern, which is parsed
        // in the phone's default time zone.
        String str = rtcValue.replace("\"", "");
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = simpleDataFormat.parse(str);
            // Absolute gap in whole seconds, rounded down: 10,900 ms either way gives 10 and
            // passes, while 11,000 ms gives 11 and fails.
            long now = Math.abs(new Date().getTime() - date.getTime()) / 1000L;

            Logger2.log("TestManager", " 与现在时间相差 " + now + "秒");

            if (now <= 10L) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Logger2.log("TestManager", " 解析时间异常 " + str);
            return false;
        }
    }
}
