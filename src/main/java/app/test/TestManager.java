/*
 * Coordinates a sequential test run over a list of BaseRequest items, held in a lazily created
 * singleton. runTests takes the item at currentIndex, builds a pass/fail dialog and, depending on
 * the item's status, shows it or starts RequestLoopTask, RecordingTestTask or RtcTimeCheckTask on
 * a new thread. advance() increments the index and calls runTests again, so the run is a chain of
 * calls rather than a loop. An item's size tracks its state: 1 when it starts and a listener is
 * set, 2 after a failure, 3 after a pass; the end-of-list check counts only 3 as passed.
 */
package app.test;

import text.StringBuilderUtil;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.m_2;
import androidx.fragment.app.y0_2;

import app.request.BaseRequest;
import app.support.AppHelper;

import callback.DataListener;
import callback.RequestCallback;

import device.http.HttpResult;

import dialog.ProgressDialogFragment;

import record.RecordController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import request.RequestLogger;

import test.tasks.ListResultCallback;

import logging.Logger2;

public final class TestManager {

    public static TestManager instance;

    public ProgressDialogFragment dialog;

    public BaseRequest currentItem;

    public List<BaseRequest> testItems;

    /**
     * Static so the tasks and ExitClickListener can reach it; it keeps the last non-null activity
     * passed to getInstance.
     */
    public static Activity activity;

    public DataListener listener;

    /**
     * Index of the item to run; runTests resets it to 0 only when it runs past the end of the
     * list.
     */
    public int currentIndex = 0;

    public int retryCount = 0;

    /**
     * runTests sets this false when the list is exhausted, after which advance() returns at once;
     * no method here sets it back to true.
     */
    public boolean running = true;

    public static TestManager getInstance(Activity mActivity) {
        if (instance == null) {
            instance = new TestManager();
        }
        if (mActivity != null) {
            activity = mActivity;
        }
        return instance;
    }

    public void runTests(List<BaseRequest> list) {
        testItems = list;
        if (testItems == null || testItems.size() < 1) {
            Logger2.info("TestManager", "没有测试项，结束");
            return;
        }
        if (currentIndex >= testItems.size()) {
            Logger2.info("TestManager", "没有测试项了，结束");
            currentIndex = 0;
            running = false;
            // Any item whose size is not 3 clears the flag; the summary dialog appears only when
            // every item passed, and nothing is shown otherwise.
            boolean allTestsPassed = true;
            for (BaseRequest item : testItems) {
                if (item.size != 3) {
                    allTestsPassed = false;
                }
            }
            if (allTestsPassed) {
                dialog = ProgressDialogFragment.newInstance("提示", "全部测试通过", "取消", "继续下一个");
                dialog.cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissAllowingStateLoss();
                    }
                };
                // The positive button finishes the activity through ExitClickListener; the other
                // one only dismisses the dialog.
                dialog.listener = new ExitClickListener();
                dialog.show(activity.getFragmentManager(), null);
            }
        } else {
            currentItem = list.get(currentIndex);
            m_2.g(StringBuilderUtil.newBuilder("开始测试 "), currentItem.text, "TestManager");
            // Passed items are skipped by recursing through advance(); with sizes [3, 3, 0] at
            // index 0, two nested call pairs reach index 2.
            if (currentItem.size == 3) {
                Logger2.info("TestManager", "已通过，不用测试");
                advance();
                return;
            }
            if (listener != null) {
                currentItem.size = 1;
                ((ListResultCallback) listener).onResult(0, testItems);
            }
            // Built for every status but shown here only for status 4; RecordingTestTask replaces
            // it for status 5.
            dialog = ProgressDialogFragment.newInstance(currentItem.text,currentItem.value,currentItem.message,currentItem.token);
            dialog.cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentItem.size = 2;
                    if (listener != null) {
                        ((ListResultCallback) listener).onResult(0, testItems);
                    }
                    advance();
                }
            };
            dialog.listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentItem.size = 3;
                    dialog.dismissAllowingStateLoss();
                    if (listener != null) {
                        ((ListResultCallback) listener).onResult(0, testItems);
                    }
                    advance();
                }
            };
            // the item's status selects how the test is run
            switch (currentItem.status) {
                // RequestLoopTask reads retryCount, so it must be zeroed before the thread starts.
                case 1:
                    retryCount = 0;
                    Thread requestThread = new Thread(new RequestLoopTask(this));
                    requestThread.start();
                    break;
                // Status 3 starts nothing and does not advance; the item stays current until
                // finishTest or advance() is called.
                case 3:
                    break;
                case 4:
                    dialog.show(activity.getFragmentManager(), null);
                    break;
                case 5:
                    // Status 5 needs at least three tags; with none or fewer it only logs an error
                    // and does not advance, so the run stays on this item.
                    if (currentItem.tags == null) {
                        Logger2.error("TestManager", "url 列表为空");
                    } else {
                        if (currentItem.tags.size() >= 3) {
                            Thread recordingThread = new Thread(new RecordingTestTask(this));
                            recordingThread.start();
                            break;
                        } else {
                            Logger2.error("TestManager", "url 列表小于3，至少需要开始录像，停止录像，获取文件列表三条url");
                        }
                    }
                    break;
                case 6:
                    Thread rtcThread = new Thread(new RtcTimeCheckTask(this));
                    rtcThread.start();
                    break;
                default:
                    y0_2.j(StringBuilderUtil.newBuilder("未知测试类型 "), currentItem.status, "TestManager");
                    break;
            }
        }
    }

    /**
     * Marks the current item passed from outside the dialog buttons; dialog must already have been
     * set by runTests, or the dismiss call throws.
     */
    public void finishTest() {
        Logger2.info("TestManager", "finishTest");
        currentItem.size = 3;
        dialog.dismissAllowingStateLoss();
        if (listener != null) {
            ((ListResultCallback) listener).onResult(0, testItems);
        }
        advance();
    }

    /**
     * Performs a blocking GET and calls requestCallback on the caller's thread: true with the body
     * for HTTP 200, false with the status code as text for any other code, and false with -1 and
     * the exception text when the request fails.
     */
    public static HttpResult httpGet(String str, int timeout, RequestCallback requestCallback) {
        HttpURLConnection httpURLConnection = null;
        HttpResult httpResult = new HttpResult();
        RequestLogger.getInstance().record(str);
        StringBuilder sb = new StringBuilder();
        System.currentTimeMillis();
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setRequestProperty("Accept", "*/*");
            httpURLConnection.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1, es-CN;q=0.9, vi-CN;q=0.8, zh-Hant-CN;q=0.7, en-CN;q=0.6");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpURLConnection.setRequestProperty("Connection", "keep-alive");
            httpURLConnection.setRequestProperty("User-Agent", "DashApp/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");
            httpResult.statusCode = httpURLConnection.getResponseCode();
            if (httpResult.statusCode == 200) {
                // The body is read as UTF-8 and lines are joined without separators, so a two-line
                // body "a" and "b" comes back as "ab".
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                httpResult.body = sb.toString();
                // The callback runs inside the try, so an exception it throws is caught below and
                // the callback is called a second time with false and -1.
                requestCallback.onResponse(true, httpResult.statusCode, httpResult.body);
            } else {
                httpResult.body = "" + httpResult.statusCode;
                AppHelper.logUrl("TestManager", "请求失败 result.statusCode " + httpResult.statusCode);
                Logger2.info("TestManager", "url456 请求失败 result.statusCode " + httpResult.statusCode);
                requestCallback.onResponse(false, httpResult.statusCode, httpResult.body);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            httpResult.statusCode = -1;
            httpResult.body = e2.toString();
            Logger2.error("TestManager", "MstartDvrProtocol Exception " + e2.toString());
            AppHelper.logUrl("TestManager", "MstartDvrProtocol Exception " + e2.toString());
            requestCallback.onResponse(false, httpResult.statusCode, httpResult.body);
        } finally {
            if (str.contains("checkupgradepktinfo")) {
                y0_2.j(StringBuilderUtil.newBuilder("url 返回:").append(httpResult.body).append(" result.statusCode "), httpResult.statusCode, "12233");
            }
            // Runs after every request, success or failure, setting RecordController inactive and
            // releasing the connection.
            RecordController.getInstance().setActive(false);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return httpResult;
    }

    /**
     * Re-enters runTests on the calling thread, which for the task classes is their background
     * thread.
     */
    public void advance() {
        if (!running) {
            return;
        }
        currentIndex++;
        runTests(testItems);
    }

    public static final class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }
}
