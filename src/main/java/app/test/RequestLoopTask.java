/*
 * Drives a status-1 item on a background thread by sending its label URL as an HTTP GET until
 * owner.retryCount reaches currentItem.count, pausing one second after each request. Because
 * httpGet runs its callback on this thread before returning, retryCount and the item's size are
 * already updated when the loop checks them. Each successful body is judged by
 * currentItem.validate.
 */
package app.test;

import text.StringBuilderUtil;

import androidx.fragment.app.y0_2;

import app.request.BaseRequest;

import callback.RequestCallback;

import test.tasks.ListResultCallback;

import logging.Logger2;

public final class RequestLoopTask implements Runnable {

    public final TestManager owner;

    public RequestLoopTask(TestManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        while (true) {
            TestManager manager = owner;
            int retries = manager.retryCount;
            BaseRequest item = manager.currentItem;
            // Leaving here skips the advance() at the end; the check after each request calls
            // advance() itself once retryCount reaches count.
            if (retries >= item.count) {
                return;
            }
            // An item that is not enabled stops after its first pass: with count 3 and a pass on
            // attempt 1, the next pass breaks here and the advance() after the loop moves on, so
            // attempts 2 and 3 are never sent. An enabled item keeps requesting up to count even
            // after passing.
            if (!item.enabled && item.size == 3) {
                Logger2.info("TestManager", "已经通过，不重复请求");
                TestManager testManager = owner;
                if (testManager.listener != null) {
                    ((ListResultCallback) testManager.listener).onResult(0, testManager.testItems);
                }
                break;
            } else {
                int currentRetries = manager.retryCount;
                BaseRequest item2 = manager.currentItem;
                if (currentRetries < item2.count) {
                    TestManager.httpGet(item2.label, 5000, new RequestCallback() {
                        @Override
                        public void onResponse(boolean success, int code, String result) {
                            TestManager manager = owner;
                            // Each response counts as one attempt, so the message written below
                            // holds the attempt number; the second response produces the message
                            // for attempt 2.
                            int newCount = manager.retryCount + 1;
                            manager.retryCount = newCount;
                            if (success) {
                                if (manager.currentItem.validate(result)) {
                                    Logger2.info("TestManager", " 测试通过 ");
                                    owner.currentItem.value = com.amap.api.col._3sl.a_2.c(StringBuilderUtil.newBuilder("第"), owner.retryCount, "次测试通过");
                                    owner.currentItem.size = 3;
                                } else {
                                    owner.currentItem.value = com.amap.api.col._3sl.a_2.c(StringBuilderUtil.newBuilder("第"), owner.retryCount, "次测试失败");
                                    Logger2.info("TestManager", " 未通过自定义规则 ");
                                    owner.currentItem.size = 2;
                                }
                                TestManager testManager = owner;
                                if (testManager.listener != null) {
                                    ((ListResultCallback) testManager.listener).onResult(0, testManager.testItems);
                                }
                            } else if (code == -2) {
                                // a code of -2 does not count as an attempt
                                manager.retryCount = newCount - 1;
                            } else {
                                // A failure with any code other than -2 marks the item failed
                                // without notifying the listener; the loop keeps trying until the
                                // count runs out.
                                manager.currentItem.size = 2;
                                y0_2.j(StringBuilderUtil.newBuilder("第").append(owner.retryCount).append("次请求失败 ").append(result).append(" code "), code, "TestManager");
                            }
                        }
                    });
                    TestManager testManager2 = owner;
                    if (testManager2.retryCount >= testManager2.currentItem.count) {
                        testManager2.advance();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    Logger2.info("TestManager", " 测试结束 ");
                    TestManager testManager3 = owner;
                    if (testManager3.listener != null) {
                        ((ListResultCallback) testManager3.listener).onResult(0, testManager3.testItems);
                    }
                    break;
                }
            }
        }
        owner.advance();
    }
}
