/*
 * Declares access to the layout passed into refresh header callbacks.
 */
package app.refresh;

import android.view.ViewGroup;

/**
 * 布局提供者
 */
public interface LayoutProvider {
    ViewGroup getLayout();

}
