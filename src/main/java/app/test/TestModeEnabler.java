/*
 * Waits two seconds, then sends the test-mode-on command with a 1000 timeout, logging the reply
 * through TestModeCallback; interruption is rethrown unchecked.
 */
package app.test;

public final class TestModeEnabler implements Runnable {
    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        TestManager.httpGet("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=testmodeON", 1000, new TestModeCallback());
    }
}
