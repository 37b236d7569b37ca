/*
 * Runs the recording-based check for the current item on a background thread, using the item's
 * tags as three URLs: index 0 is requested where the logs say recording stops, index 1 where they
 * say it starts, and index 2 for a semicolon-separated file list. Every request goes through
 * TestManager.httpGet, which blocks and runs its callback on the calling thread, so the steps
 * happen strictly in order. Results are written into owner.currentItem (size 2 on failure, 3 on
 * pass) and reported through owner.listener. The user moves the flow forward through two
 * ProgressDialogFragment prompts built on the UI thread.
 */
package app.test;

import text.StringBuilderUtil;

import android.view.View;

import androidx.appcompat.widget.m_2;

import callback.RequestCallback;

import dialog.ProgressDialogFragment;

import test.tasks.ListResultCallback;

/**
 * Holds no state of its own; every read and write goes to the shared TestManager, so each callback
 * acts on whatever owner.currentItem is at the moment it runs.
 */
public final class RecordingTestTask implements Runnable {

    public final TestManager owner;

    public RecordingTestTask(TestManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        // The index-0 request comes first; a failure only marks the item failed and notifies, it
        // does not return, so the index-1 request below is still sent.
        TestManager.httpGet(owner.currentItem.tags.get(0), 5000, new RequestCallback() {
            @Override
            public void onResponse(boolean success, int cmd, String result) {
                if (success) {
                    StringBuilderUtil.log("停止录像成功 ", result, "TestManager");
                } else {
                    StringBuilderUtil.log("停止录像失败 ", result, "TestManager");
                    owner.currentItem.size = 2;
                    owner.currentItem.value = "停止录像失败";
                    TestManager owner2 = owner;
                    if (owner2.listener != null) {
                        ((ListResultCallback) owner2.listener).onResult(0, owner2.testItems);
                    }
                }
            }
        });
        try {
            // Waits one second between the index-0 and index-1 requests; an interrupt is rethrown
            // unchecked and ends this thread without reporting a result.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // With no tags the item is failed with the start message and the task returns before any
        // dialog is shown; advance() is not called on this path.
        if (owner.currentItem.tags == null) {
            owner.currentItem.size = 2;
            owner.currentItem.value = "开始录像失败";
            TestManager owner2 = owner;
            if (owner2.listener != null) {
                ((ListResultCallback) owner2.listener).onResult(0, owner2.testItems);
            }
            return;
        }
        // A failed index-1 request marks the item failed but still falls through to the dialog, so
        // the user can finish the step either way.
        TestManager.httpGet(owner.currentItem.tags.get(1), 5000, new RequestCallback() {
            @Override
            public void onResponse(boolean success, int cmd, String result) {
                if (success) {
                    StringBuilderUtil.log("开始录像成功 ", result, "TestManager");
                } else {
                    StringBuilderUtil.log("开始录像失败 ", result, "TestManager");
                    owner.currentItem.size = 2;
                    owner.currentItem.value = "开始录像失败";
                    TestManager owner2 = owner;
                    if (owner2.listener != null) {
                        ((ListResultCallback) owner2.listener).onResult(0, owner2.testItems);
                    }
                }
            }
        });
        // The dialog is built and shown on the UI thread because this task runs on a plain Thread;
        // it replaces the dialog runTests built for the item.
        TestManager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.dialog = ProgressDialogFragment.newInstance("咪头和喇叭", "请在记录仪旁边制造声音","结束录制", null);
                // The HTTP calls behind this button block, so they are moved off the UI thread
                // onto a new thread that sends the index-0 request and then the index-2 file-list
                // request.
                owner.dialog.cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The index-0 result does not gate the file-list request; after a
                                // failure here the index-2 request still runs, and its outcome can
                                // overwrite the size set here.
                                TestManager.httpGet(owner.currentItem.tags.get(0), 5000, new RequestCallback() {
                                    @Override
                                    public void onResponse(boolean success, int cmd, String result) {
                                        if (success) {
                                            StringBuilderUtil.log("停止录像成功 ", result, "TestManager");
                                        } else {
                                            StringBuilderUtil.log("停止录像失败 ", result, "TestManager");
                                            owner.currentItem.size = 2;
                                            owner.currentItem.value = "停止录像失败";
                                            TestManager owner2 = owner;
                                            if (owner2.listener != null) {
                                                ((ListResultCallback) owner2.listener).onResult(0, owner2.testItems);
                                            }
                                        }
                                    }
                                });
                                TestManager.httpGet(owner.currentItem.tags.get(2), 5000, new RequestCallback() {
                                    @Override
                                    public void onResponse(boolean success, int cmd, String result) {
                                        if (success) {
                                            StringBuilderUtil.log("获取文件列表成功 ", result, "TestManager");
                                            // Only a body containing ';' is treated as a file
                                            // list; any other successful body goes to the else
                                            // branch below and fails the item with the body added
                                            // to the message.
                                            if (result != null && result.contains(";")) {
                                                String str = null;
                                                // Takes just the first element; String.split drops
                                                // trailing empty strings, so "a.mp4;b.mp4;" gives
                                                // "a.mp4", ";a" gives an empty string, and ";" or
                                                // ";;" give an empty array, leaving str null.
                                                for (String part : result.split(";")) {
                                                    str = part;
                                                    break;
                                                }
                                                // Reached only for a body made solely of ';'
                                                // characters; the item fails and the run moves on
                                                // without the listening prompt.
                                                if (str == null) {
                                                    owner.currentItem.value = m_2.e("获视频播放地址失败 ", result);
                                                    owner.currentItem.size = 2;
                                                    if (owner.listener != null) {
                                                        ((ListResultCallback) owner.listener).onResult(0, owner.testItems);
                                                    }
                                                    owner.advance();
                                                    return;
                                                }
                                                // The first file entry stays in value until one of
                                                // the prompt buttons below clears it.
                                                owner.currentItem.value = str;
                                                TestManager.activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The two buttons record the user's answer:
                                                        // cancelListener fails the item and listener passes
                                                        // it, and both clear value, dismiss, notify and
                                                        // advance.
                                                        owner.dialog = ProgressDialogFragment.newInstance(owner.currentItem.text,"是否听到声音？","没有", "听到了");
                                                        owner.dialog.cancelListener = new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                owner.currentItem.size = 2;
                                                                owner.currentItem.value = "";
                                                                owner.dialog.dismissAllowingStateLoss();
                                                                if (owner.listener != null) {
                                                                    ((ListResultCallback) owner.listener).onResult(0, owner.testItems);
                                                                }
                                                                owner.advance();
                                                            }
                                                        };
                                                        owner.dialog.listener = new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                owner.currentItem.size = 3;
                                                                owner.currentItem.value = "";
                                                                owner.dialog.dismissAllowingStateLoss();
                                                                if (owner.listener != null) {
                                                                    ((ListResultCallback) owner.listener).onResult(0, owner.testItems);
                                                                }
                                                                owner.advance();
                                                            }
                                                        };
                                                        owner.dialog.show(TestManager.activity.getFragmentManager(),null);
                                                    }
                                                });
                                                // runOnUiThread only posts the prompt from this
                                                // background thread, so this onResult call, the only
                                                // one here with 1 as its first argument, can run
                                                // before the prompt appears.
                                                if (owner.listener != null) {
                                                    ((ListResultCallback) owner.listener).onResult(1, owner.testItems);
                                                }
                                            } else {
                                                owner.currentItem.value = m_2.e("获取文件列表失败 ", result);
                                                owner.currentItem.size = 2;
                                                if (owner.listener != null) {
                                                    ((ListResultCallback) owner.listener).onResult(0, owner.testItems);
                                                }
                                                owner.advance();
                                            }
                                        } else {
                                            // A failed request advances, like the missing-';'
                                            // case, so the run moves past this item.
                                            StringBuilderUtil.log("获取文件列表失败 ", result, "TestManager");
                                            owner.currentItem.value = "获取文件列表失败";
                                            owner.currentItem.size = 2;
                                            TestManager owner2 = owner;
                                            if (owner2.listener != null) {
                                                ((ListResultCallback) owner2.listener).onResult(0, owner2.testItems);
                                            }
                                            owner2.advance();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                };
                // This button marks the item passed at once, skipping the index-0 and index-2
                // requests and leaving value unchanged.
                owner.dialog.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        owner.currentItem.size = 3;
                        owner.dialog.dismissAllowingStateLoss();
                        if (owner.listener != null) {
                            ((ListResultCallback) owner.listener).onResult(0, owner.testItems);
                        }
                        owner.advance();
                    }
                };
                owner.dialog.show(TestManager.activity.getFragmentManager(), null);
            }
        });
    }
}
