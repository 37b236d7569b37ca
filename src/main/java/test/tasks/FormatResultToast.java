/*
 * Shows a short toast for a format result. Code 3 gives the finish-the-current-test message;
 * otherwise it shows success, or a failure text with the returned message appended.
 */
package test.tasks;

import com.blankj.utilcode.util.ToastUtils;

import text.StringBuilderUtil;

public final class FormatResultToast implements Runnable {
    public final int code;
    public final boolean success;
    public final String message;

    public FormatResultToast(int code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showShort(this.code == 3 ? "请先完成当前测试项" : this.success ? "格式化成功" : StringBuilderUtil.newBuilder("格式化失败 ").append(this.message).toString());
    }
}
