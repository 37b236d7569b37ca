/*
 * Logs whether the test-mode request succeeded, with its reply text; the status code is ignored
 * and nothing else follows from the result.
 */
package app.test;

import text.StringBuilderUtil;

import callback.RequestCallback;

import logging.Logger2;

public final class TestModeCallback implements RequestCallback {
    @Override
    public final void onResponse(boolean z, int i, String str) {
        Logger2.log("TestManager",
                StringBuilderUtil.create("发送测试模式").append(z ? "成功" : "失败")
                .append(" error ").append(str).toString());
    }
}
