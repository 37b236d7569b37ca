/*
 * Runs a three-read check of the device clock for the test manager's current item, each read an
 * HTTP GET with the item's label as the request target and a 5000 timeout, separated by two-second
 * sleeps. Each callback writes either a failure message or the quote-stripped time into the item's
 * value and sets size to 2 on failure. The second and third reads compare against the value the
 * previous read left. A size of 2 after the first or second request ends the task through
 * advance(); otherwise advance() follows the third request, and only a fully passing third read
 * sets size to 3.
 */
package app.test;

import androidx.appcompat.widget.m_2;

import app.device.DeviceUtils;
import app.request.BaseRequest;

import callback.DataListener;
import callback.RequestCallback;

import test.tasks.ListResultCallback;

import logging.Logger2;

/**
 * Reads the device RTC three times, two seconds apart, and fails the item if the time
 * cannot be read, is not valid, or does not advance between reads.
 */
public final class RtcTimeCheckTask implements Runnable {
    /**
     * Shared test state. It supplies currentItem, listener, testItems and advance(), and every
     * callback reads and writes currentItem through it.
     */
    public final TestManager manager;

    @Override
    public final void run() {
        // First read; the value it stores on success is the baseline the second read compares
        // against.
        TestManager.httpGet(manager.currentItem.label, 5000, new RequestCallback() {
            @Override
            public final void onResponse(boolean z, int i, String str) {
                // A failed request marks the item as failed before returning.
                if (!z) {
                    Logger2.log("TestManager", "第1次请求失败 " + str + " code " + i);
                    RtcTimeCheckTask.this.manager.currentItem.value = "第1次请求失败 " + str;
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    // Returning here skips the listener notification, so a failed request does not
                    // refresh the list.
                    return;
                }
                // z2 stays true only if no check below fails; each failing check overwrites value
                // with its own message.
                boolean z2 = true;
                // A null result is treated as a failed read; a non-null one may still carry quote
                // characters, which are stripped before it is stored.
                String parseRtcValue = DeviceUtils.parseRtcValue(str);
                if (parseRtcValue == null) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第1次未获取到RTC时间 ", str);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                // validate gets the raw reply, not the parsed time. It runs only when a time was
                // parsed, so the message above is kept.
                if (parseRtcValue != null && !RtcTimeCheckTask.this.manager.currentItem.validate(str)) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第1次时间不正确 ", parseRtcValue);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                if (z2) {
                    Logger2.log("TestManager", "第1次测试通过 ");
                    // Quotes are removed so the stored value matches the quote-stripped comparison
                    // in the next read; for example, a parsed "\"T1\"" is stored as T1.
                    RtcTimeCheckTask.this.manager.currentItem.value = parseRtcValue.replace("\"", "");
                }
                TestManager testManager = RtcTimeCheckTask.this.manager;
                // The listener is told after a passed or a failed check alike, and only a failed
                // request skips it; the cast below assumes it is a ListResultCallback.
                DataListener dataListener = testManager.listener;
                if (dataListener != null) {
                    ((ListResultCallback) dataListener).onResult(0, testManager.testItems);
                }
            }
        });
        // A state of 2 marks the item as failed
        if (manager.currentItem.size == 2) {
            manager.advance();
            return;
        }
        try {
            // The gap gives the clock time to move, since the next read must differ from this one.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so run() ends without calling advance().
            throw new RuntimeException(e);
        }
        TestManager.httpGet(manager.currentItem.label, 5000, new RequestCallback() {
            @Override
            public final void onResponse(boolean z, int i, String str) {
                if (!z) {
                    Logger2.log("TestManager", "第2次请求失败 " + str + " code " + i);
                    RtcTimeCheckTask.this.manager.currentItem.value = "第2次请求失败 " + str;
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    return;
                }
                boolean z2 = true;
                // Captured before any write below, so str2 still holds the value the earlier read
                // left.
                String str2 = RtcTimeCheckTask.this.manager.currentItem.value;
                String parseRtcValue = DeviceUtils.parseRtcValue(str);
                if (parseRtcValue == null) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第2次未获取到RTC时间 ", str);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                if (parseRtcValue != null && !RtcTimeCheckTask.this.manager.currentItem.validate(str)) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第2次时间不正确 ", parseRtcValue);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                // If the time (without its quotes, as it was stored) equals the previous read, the
                // RTC has not moved during the two-second wait, and the item fails.
                if (parseRtcValue != null && parseRtcValue.replace("\"", "").equals(str2)) {
                    // When validation also failed, this message replaces the one written just
                    // above.
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第2次,时间未走，与上一次时间相同 ", parseRtcValue);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                if (z2) {
                    Logger2.log("TestManager", "第2次测试通过 ");
                    RtcTimeCheckTask.this.manager.currentItem.value = parseRtcValue.replace("\"", "");
                }
                TestManager testManager = RtcTimeCheckTask.this.manager;
                DataListener dataListener = testManager.listener;
                if (dataListener != null) {
                    ((ListResultCallback) dataListener).onResult(0, testManager.testItems);
                }
            }
        });
        // Same early exit as after the first read, now for a failure in the second.
        if (manager.currentItem.size == 2) {
            manager.advance();
            return;
        }
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e2) {
            throw new RuntimeException(e2);
        }
        TestManager.httpGet(manager.currentItem.label, 5000, new RequestCallback() {
            @Override
            public final void onResponse(boolean z, int i, String str) {
                if (!z) {
                    Logger2.log("TestManager", "第3次请求失败 " + str + " code " + i);
                    RtcTimeCheckTask.this.manager.currentItem.value = "第3次请求失败 " + str;
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    return;
                }
                boolean z2 = true;
                // Baseline here is the value stored by the second read.
                String str2 = RtcTimeCheckTask.this.manager.currentItem.value;
                String parseRtcValue = DeviceUtils.parseRtcValue(str);
                if (parseRtcValue == null) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第3次未获取到RTC时间 ", str);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                if (parseRtcValue != null && !RtcTimeCheckTask.this.manager.currentItem.validate(str)) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第3次时间不正确 ", parseRtcValue);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                // Example: the second read stored T2 and this reply parses to "\"T2\""; stripping
                // gives T2, which equals str2, so the item fails.
                if (parseRtcValue != null && parseRtcValue.replace("\"", "").equals(str2)) {
                    RtcTimeCheckTask.this.manager.currentItem.value = m_2.e("第3次,时间未走，与上一次时间相同 ", parseRtcValue);
                    RtcTimeCheckTask.this.manager.currentItem.size = 2;
                    z2 = false;
                }
                // Only this last read marks success; besides storing the time it sets size to 3,
                // while earlier reads leave size unchanged on success.
                if (z2) {
                    Logger2.log("TestManager", "测试通过 ");
                    String str3 = parseRtcValue.replace("\"", "");
                    BaseRequest baseRequest = RtcTimeCheckTask.this.manager.currentItem;
                    baseRequest.value = str3;
                    baseRequest.size = 3;
                }
                TestManager testManager = RtcTimeCheckTask.this.manager;
                DataListener dataListener = testManager.listener;
                if (dataListener != null) {
                    ((ListResultCallback) dataListener).onResult(0, testManager.testItems);
                }
            }
        });
        // An item failed earlier has already advanced above.
        manager.advance();
    }

    /**
     * Keeps the manager whose current item all three reads inspect and update.
     */
    public RtcTimeCheckTask(TestManager testManager) {
        manager = testManager;
    }
}
