/*
 * Starts a download of the current image when clicked. It looks up the item at the view pager's
 * current index and checks the WRITE_EXTERNAL_STORAGE result. When that result is zero, it builds
 * a chain that starts from an ImageSaveSource for the item's url. It then subscribes to that
 * chain: an ImageDownloadTask handles each result and an ImageErrorHandler handles errors.
 * Messages go to the user through ImageSaver.showMessage.
 */
package app.gallery;

import android.content.Context;
import android.view.View;

import com.amap.api.col._3sl.d1;
import com.chewei.hicam.R;
import com.draggable.library.extension.view.HackyViewPager;
import com.google.android.exoplayer2.offline.k_2;

import java.util.Objects;

import oa.f_2;

import t4.ImageItem;

import u4.ImageDownloadTask;
import u4.ImageErrorHandler;
import u4.ImageSaveSource;
import u4.ImageSaver;

public final class SaveImageClickListener implements View.OnClickListener {
    public final ImageViewer viewer;
    public final Context context;

    public SaveImageClickListener(final ImageViewer viewer, final Context context) {
        super();
        this.viewer = viewer;
        this.context = context;
    }

    @Override
    public final void onClick(final View v) {
        // The pager index must be a valid position in imageList, because the item is read by that
        // index.
        ImageItem image = this.viewer.imageList.get(((HackyViewPager) this.viewer.findView(R.id.mImageViewerViewPage)).getCurrentItem());
        ImageSaver saver = ImageSaver.INSTANCE;
        String url = image.url;
        // A nonzero result shows a fixed message and returns without building any download chain.
        if (b0.a_2.a(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            saver.showMessage(this.context, "\u6ca1\u6709\u6253\u5f00\u5b58\u50a8\u6743\u9650");
        } else {
            saver.showMessage(this.context, "\u5f00\u59cb\u4e0b\u8f7d");
            ImageSaveSource source = new ImageSaveSource(this.context, url);
            f_2 observable = new ya.c_2<>(source).g(eb.a_2.a).d(pa.a_2.a());
            // The success handler and the error handler both keep the url or context they need, so
            // the chain needs nothing else from this listener.
            ImageDownloadTask task = new ImageDownloadTask(url, this.context);
            n0.b_2 onNext = new n0.b_2(task);
            ua.a_2.c_2 emptyConsumer = ua.a_2.c;
            ua.a_2.b_2 emptyAction = ua.a_2.b;
            ImageErrorHandler errorHandler = new ImageErrorHandler(this.context);
            k_2 onError = new k_2(errorHandler);
            wa.c_2 sink = new wa.c_2<>();
            Objects.requireNonNull(sink, "observer is null");
            // The error handler wraps the final observer; the success handler wraps the error handler.
            try {
                ya.d_2 errorObserver = new ya.d_2<>(sink, emptyConsumer, onError, emptyAction, emptyAction);
                Objects.requireNonNull(errorObserver, "observer is null");
                try {
                    // Subscribing here starts the chain. The outer observer routes each item to
                    // onNext, with the ImageDownloadTask, and passes errors on to errorObserver.
                    observable.a(new ya.d_2<>(errorObserver, onNext, emptyConsumer, emptyAction, emptyAction));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    d1.T0(e);
                    db.a_2.b(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                    npe.initCause(e);
                    throw npe;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                d1.T0(e);
                db.a_2.b(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        }
    }
}
