/*
 * Formats the memory card through HTTP GET commands. When the storage helper reports the
 * STATEMNG_START work state, it first sends a stop command and waits five seconds, then sends the
 * format command with a 15000 timeout. The format callback works out success, clears the cached
 * card status on success, forwards the result to the optional callback, and swaps the manager's
 * dialog for a result dialog on the UI thread.
 */
package app.test;

import text.StringBuilderUtil;

import callback.RequestCallback;

import com.selnelor.cameralib.utils.StorageUtils;

import dialog.ProgressDialogFragment;

import java.util.Objects;

import logging.Logger2;

public final class SdFormatTask implements Runnable {
    /**
     * May be null; then no result is forwarded, but the dialog is still replaced.
     */
    public final RequestCallback callback;
    public final TestManager manager;

    public SdFormatTask(TestManager testManager, RequestCallback requestCallback) {
        this.manager = testManager;
        this.callback = requestCallback;
    }

    @Override
    public final void run() {
        // Recording has to be stopped before the card can be formatted
        if (Objects.equals(StorageUtils.helper.workState, "STATEMNG_START")) {
            // The stop reply is only logged; the fixed five-second sleep, not the reply, decides
            // when formatting starts.
            TestManager.httpGet("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=stop", 5000, new StopRecordCallback());
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Logger2.log("TestManager", "格式化TF卡中...");
        TestManager.httpGet("http://192.168.0.1/cgi-bin/hisnet/sdcommand.cgi?&-format", 15000, new RequestCallback() {
            @Override
            public final void onResponse(boolean z, int i, String str) {
                Logger2.log("TestManager",
                        StringBuilderUtil.create("格式化TF").append(z ? "成功" : "失败").append(" error ")
                        .append(str).toString());
                // Success needs a successful request and a reply containing sdstatus=; a
                // successful request whose reply lacks it counts as a failure.
                boolean z2 = z && str.contains("sdstatus=");
                if (z2) {
                    StorageUtils.helper.sdStatus = null;
                }
                // Any reply text containing timeout is replaced by a short timeout message for
                // both the callback and the dialog.
                if (str.contains("timeout")) {
                    str = "超时";
                }
                RequestCallback requestCallback = SdFormatTask.this.callback;
                if (requestCallback != null) {
                    requestCallback.onResponse(z2, i, str);
                }
                // Final copies for the UI-thread runnable, since str may have been reassigned
                // above.
                final boolean z3 = z2;
                final String str2 = str;
                TestManager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The old dialog is dismissed before manager.dialog is replaced; on
                        // success the new message omits the reply, and on failure it appends str2.
                        SdFormatTask.this.manager.dialog.dismissAllowingStateLoss();
                        SdFormatTask.this.manager.dialog = ProgressDialogFragment.newInstance("提示",
                                StringBuilderUtil.create("格式化")
                                .append(z3 ? "成功" : StringBuilderUtil.create("失败 ").append(str2).toString()).toString(),
                                "确定", null);
                        SdFormatTask.this.manager.dialog.show(TestManager.activity.getFragmentManager(), null);
                    }
                });
            }
        });
    }
}
