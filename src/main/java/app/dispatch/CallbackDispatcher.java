/*
 * Tracks pending callbacks keyed by callback id and finishes them when a session event carrying
 * that id arrives, while a background worker waits on a delay queue for timeouts. The constructor
 * reads the config from the host, registers an anonymous session listener on it and starts the
 * worker. The listener parses each event's text as JSON, looks up its "callbackId" entry, calls
 * onReady and then onCancel on the matching callback and drops it from the map. The callbacks map
 * is read and changed both by that listener and by the worker thread.
 */
package app.dispatch;

import app.ui.callback.AbstractCallbacks;
import app.util.errors.RequestTimeoutException;

import event.SessionEvent;

import h5.OutputProvider;
import session.SessionBase;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import connection.Connection;

import config.Callback;

// 请求超时或者 响应得到数据之后 状态变更
public final class CallbackDispatcher {

    public SessionBase listener;
    public OutputProvider host;
    public Callback config;
    // 连接状态发生改变 提前处理的callback队列
    public HashMap
            <String, AbstractCallbacks> callbacks = new HashMap<>();

    // 总共毫秒数,只要设置的第一个超时时间到了,那么就认为是超时了
    public DelayQueue<DelayedCallback> delayQueue
            = new DelayQueue<>();
    public ExecutorService executor;

    public CallbackDispatcher(OutputProvider host) {
        this.host = host;
        // The cast means the host passed in must be a Connection; any other OutputProvider throws
        // ClassCastException here.
        this.config = ((Connection) this.host).config;
        this.listener = new SessionBase() {

            @Override
            public void onReceive(SessionEvent event) {

                // Skips JSON parsing entirely while nothing is pending.
                if (callbacks.size() == 0) {
                    return;
                }
                // Events are ignored while the config holds no session.
                if (config.session == null) return;
                String result = null;
                try {
                    // Text that is not JSON or has no callbackId leaves result null, so the event
                    // is dropped after the stack trace is printed.
                    result = new JSONObject(event.getText()).getString("callbackId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    AbstractCallbacks callback
                            = callbacks.get(result);
                    // Unknown ids, or ids already removed, are ignored, so a duplicate response
                    // finishes a callback only once.
                    if (callback != null) {
                        callback.onReady();
                        // 移除回执
                        callback.onCancel();
                        callbacks.remove(result);
                        Logger2.log("移除的callbackId-->" + result);
                    }
                }
            }

        };

        ((Connection) this.host).addListener(this.listener);

        // Starts the single worker thread that drains delayQueue.
        startWorker();
    }

    public void startWorker() {
        // A new single-thread executor is created only when none exists or the old one was shut
        // down; otherwise the method returns early, so repeated calls never start a second worker.
        if (executor == null || executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();
        else
            return;

        executor.execute(new Runnable() {

            @Override
            public void run() {
                do {
                try {
                    // take blocks until some element in the queue has expired.
                    DelayedCallback delayedCallback = delayQueue.take();

                    if (delayedCallback != null) {
                        AbstractCallbacks callback = callbacks.remove(null);
                        if (callback != null) {
                            new RequestTimeoutException();
                            callback.onFailed();
                        }
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the loop re-checks the executor state, so the worker ends
                    // only once the executor has been shut down.
                    e.printStackTrace();
                }

                // The worker repeats its loop until the executor is shut down.
                    // !队列数据死循环请求
                } while (executor != null && !executor.isShutdown());
            }

        });

    }

    /**
     * Queue element ordered by its remaining delay in milliseconds, which compareTo gets by
     * subtracting the two delays.
     */
    public final class DelayedCallback implements Delayed {

        @Override
        public int compareTo(Delayed o) {
            return (int) (getDelay(TimeUnit.MILLISECONDS) - o.getDelay(TimeUnit.MILLISECONDS));
        }

        @Override
        public long getDelay(TimeUnit unit) {

            long currentTime = System.currentTimeMillis();

            // 始终为负值,即立即到期
            return 0 - currentTime;
        }

    }


}
