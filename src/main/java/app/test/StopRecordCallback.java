/*
 * Logs the outcome and reply text of the stop-recording request; it takes no other action, so a
 * failed stop does not halt formatting.
 */
package app.test;

import text.StringBuilderUtil;

import callback.RequestCallback;

import logging.Logger2;

public final class StopRecordCallback implements RequestCallback {
    @Override
    public final void onResponse(boolean z, int i, String str) {
        Logger2.log("TestManager",
                StringBuilderUtil.create("关闭录像").append(z ? "成功" : "失败").append(" error ")
                .append(str).toString());
    }
}
