/*
 * Starts crash monitoring once per instance and reacts to switch changes from a config push.
 * initialize runs under the instance lock. It brackets all setup with two RecordTask posts to the
 * TaskExecutor, carrying the raised and then lowered initDepth. In between it lazily builds the
 * shared CrashHandlerHub, enables the hub's Java and native handlers, queues follow-up work on the
 * main looper and the executor, registers a NativeCrashCallback, and lazily creates AnrHelper and
 * StatusReporter. onConfigChanged later reads the same hub singleton to turn its Java and native
 * handlers on or off, and getTags supplies a fixed tag list.
 */
package app.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.crash2.AnrHelper;
import app.crash2.AppConfig;
import app.crash2.AppUtil;
import app.crash2.ConfigManager;
import app.crash2.CrashFileHelper;
import app.crash2.CrashHandlerHub;
import app.crash2.CrashModuleBase;
import app.crash2.CrashRecordStore;
import app.crash2.InitTask;
import app.crash2.JavaCrashHandler;
import app.crash2.MainThreadTask;
import app.crash2.RecordTask;
import app.crash2.StatusReporter;
import app.crash2.TaskExecutor;

import com.amap.api.col._3sl.d1;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import crashcallback.NativeCrashCallback;
import crashconfig.CrashSwitchConfig;

/**
 * CrashModule is a simple implement for
 * initializing android crash monitor module.
 */
public final class CrashModule extends CrashModuleBase {
    /**
     * Counts initialize calls in progress: it is raised before setup and lowered after, so one
     * call starting from zero posts a RecordTask with depth 1 and then one with depth 0.
     */
    public static int initDepth;
    /**
     * Created eagerly; the initialized flag is per instance, so the once-only guard holds only for
     * callers that go through this shared instance.
     */
    public static CrashModule instance = new CrashModule();

    public boolean initialized = false;

    @Override
    public final void initialize(final Context context) {
        // Holding the instance lock makes concurrent initialize calls run one after another, and
        // each later call sees initialized true and returns.
        synchronized (this) {
            if (context == null || this.initialized) {
                return;
            }
            d1.C("Initializing crash module.");

            // record that initialization has started
            CrashRecordStore store;
            // The current store is read under the CrashRecordStore class lock, and the task gets
            // that reference together with the depth value.
            synchronized (CrashRecordStore.class) {
                store = CrashRecordStore.instance;
            }
            int depth = ++initDepth;
            TaskExecutor.getInstance().post(new RecordTask(store, depth));

            // Set before the rest of setup, so a nested initialize on this thread, which the
            // reentrant lock lets in, returns early instead of repeating setup.
            this.initialized = true;

            CrashHandlerHub hub;
            // The hub is created once, under its class lock, from the first context that gets this
            // far and the shared executor; later contexts are not used for it.
            synchronized (CrashHandlerHub.class) {
                if (CrashHandlerHub.instance == null) {
                    CrashHandlerHub.instance = new CrashHandlerHub(context, TaskExecutor.getInstance());
                }
                hub = CrashHandlerHub.instance;
            }
            hub.javaCrashHandler.enable();
            NativeCrashHandler.k |= 2;
            // only the main process cleans up the native record directory
            if (AppConfig.getInstance().processName.equals(AppUtil.getProcessName(hub.context))) {
                CrashFileHelper.clean(NativeCrashHandler.l);
            }
            hub.nativeCrashHandler.h(true);
            // MainThreadTask is queued on the main looper rather than run here, so when initialize
            // is called on the main thread it runs only after this method returns.
            new Handler(Looper.getMainLooper()).post(new MainThreadTask());
            hub.uploadController.setEnabled(true);
            // InitTask is handed to the executor with a delay of 0 instead of being run inside
            // this method.
            TaskExecutor.getInstance().postDelayed(new InitTask(hub), 0L);

            NativeCrashHandler nativeHandler = hub.nativeCrashHandler;
            nativeHandler.c.b(new NativeCrashCallback(nativeHandler));

            // AnrHelper is created only if missing; unlike the hub and the reporter, this check is
            // guarded only by the instance lock.
            if (AnrHelper.instance == null) {
                AnrHelper.instance = new AnrHelper(context);
            }

            StatusReporter reporter;
            synchronized (StatusReporter.class) {
                if (StatusReporter.instance == null) {
                    StatusReporter.instance = new StatusReporter();
                }
                reporter = StatusReporter.instance;
            }
            reporter.start();
            reporter.init(context);

            // record that initialization has finished
            CrashRecordStore endStore;
            synchronized (CrashRecordStore.class) {
                endStore = CrashRecordStore.instance;
            }
            // Lowering the depth closes the bracket opened above; calls that returned early never
            // raised it, so no record is posted for them.
            int endDepth = --initDepth;
            TaskExecutor.getInstance().post(new RecordTask(endStore, endDepth));
        }
    }

    @Override
    public final void onConfigChanged(CrashSwitchConfig config) {
        // A null config leaves both handlers as they are.
        if (config == null) {
            return;
        }

        // Nothing is toggled when getInstance returns null.
        CrashHandlerHub hub = CrashHandlerHub.getInstance();

        if (hub != null) {
            JavaCrashHandler javaHandler = hub.javaCrashHandler;
            synchronized (javaHandler) {
                boolean enabled = config.crashEnabled;
                // Only a real change calls enable or disable, so repeated pushes with the same
                // flag have no effect.
                if (enabled != javaHandler.enabled) {
                    d1.C("java changed to %b", enabled);
                    if (config.crashEnabled) {
                        javaHandler.enable();
                    } else {
                        javaHandler.disable();
                    }
                }
            }
            NativeCrashHandler nativeHandler = hub.nativeCrashHandler;
            synchronized (nativeHandler) {
                boolean enabled = config.crashEnabled;
                if (enabled != nativeHandler.g) {
                    d1.g0("server native changed to %b", enabled);
                }
                boolean nativeEnabled;
                // The native state comes from the ConfigManager's current config, not the config
                // argument, and also needs the handler's h field; for example crashEnabled true
                // with h false gives false.
                if (ConfigManager.getInstance().getConfig().crashEnabled && nativeHandler.h) {
                    nativeEnabled = true;
                } else {
                    nativeEnabled = false;
                }
                // i() or d() runs only when the derived state differs from g.
                if (nativeEnabled != nativeHandler.g) {
                    d1.C("native changed to %b", nativeEnabled);
                    synchronized (nativeHandler) {
                        if (nativeEnabled) {
                            nativeHandler.i();
                        } else {
                            nativeHandler.d();
                        }
                    }
                }
            }
            // Only the message runs under the upload controller's lock; no upload state is changed
            // here.
            synchronized (hub.uploadController) {
                d1.g0("customer decides whether to open or close.");
            }
        }
    }

    @Override
    public final String[] getTags() {
        // A new one-element array is built on each call, so a caller that modifies it does not
        // affect later calls.
        return new String[]{"t_cr"};
    }
}
