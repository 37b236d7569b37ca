package app.ui2;

import android.content.Context;

import com.selnelor.cameralib.bean.PathConnection;

import java.util.List;

/** Holds the album's list for ToastClickListener, which toasts the clicked position. */
public final class ToastHost {
    public Context context;
    public List<PathConnection> pathList;

    public ToastHost(Context context, List<PathConnection> pathList) {
        this.context = context;
        this.pathList = pathList;
    }
}
