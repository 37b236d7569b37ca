/*
 * Supplies the viewer's pages. The page count is the size of the viewer's imageList. Each page is
 * a ZoomImageView made by ImageViewer.createView and added to the container at full size (-1 is
 * MATCH_PARENT). Removing a page takes that same view out of the container again. Page creation
 * reads and clears the shared loadPending flag on the viewer.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chewei.hicam.R;

import java.util.Objects;

import app.animation2.ScaleChangeCallback;
import app.animation2.ZoomImageView;

import t4.ImageItem;

import u4.ImageSaver;

public final class ImagePagerAdapter extends l1.a_2 {
    public final ImageViewer viewer;

    public ImagePagerAdapter(final ImageViewer viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final int b() {
        return viewer.imageList.size();
    }

    @Override
    public final Object c(final ViewGroup container, int position) {
        ImageItem image = viewer.imageList.get(position);
        ZoomImageView imageView = ImageViewer.createView(this.viewer);
        container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        // While loadPending is set, the page being created loads its thumbUrl through ImageSaver
        // with a ScaleChangeCallback. Clearing the flag first means only that one page takes this
        // path; later pages call setImage.
        if (viewer.loadPending) {
            viewer.loadPending = false;
            imageView.image = image;
            imageView.transitionName = "";
            imageView.reset();
            ImageSaver.INSTANCE.loadImage(imageView.getContext(), image.thumbUrl, new ScaleChangeCallback(imageView, image));
        } else {
            imageView.setImage(image);
        }
        // Tagging by prefix plus position gives each position's view its own tag.
        imageView.setTag(viewer.tagPrefix + position);
        ImageView downloadImg = (ImageView) viewer.findView(R.id.mImageGalleryViewOriginDownloadImg);
        // 0 and 8 are View.VISIBLE and View.GONE, so the button shows only when the item has an
        // original.
        downloadImg.setVisibility(image.hasOriginal ? 0 : 8);
        return imageView;
    }

    @Override
    public final void a(final ViewGroup container, final Object any) {
        container.removeView((View) any);
    }

    @Override
    public final boolean d(final View view, final Object any) {
        // A page matches a view only when they are equal, and the page object returned by c is the
        // view itself.
        return Objects.equals(view, any);
    }
}
