/*
 * Forwards each page index passed to a(int) to ImageViewer.updateIndicator for its viewer; b() and
 * c() do nothing.
 */
package app.gallery;

public final class PageChangeListener implements l1.b_2.h_2 {
    public final ImageViewer viewer;

    public PageChangeListener(final ImageViewer viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void a(int page) {
        ImageViewer.updateIndicator(this.viewer, page);
    }
}
