/*
 * Obtains IObjectWrapper objects from binders under a fixed descriptor. Local implementations are
 * returned directly; anything else is wrapped for remote calls.
 */
package zallemex;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    public static abstract class Stub extends com.google.android.gms.internal.common.zzb implements IObjectWrapper {
        /**
         * Converts an IBinder to a Java interface that subclasses {@link IObjectWrapper}.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            // A null binder yields null instead of a wrapper.
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof IObjectWrapper) {
                return (IObjectWrapper) iface;
            }
            // No local IObjectWrapper was found for the descriptor, so calls go through a
            // RemoteObjectWrapper proxy around the binder.
            return new RemoteObjectWrapper(binder);
        }

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
