// Stand-in for ConvenientBanner's page listener (com.bigkoo:convenientbanner, not served).
package com.bigkoo.convenientbanner.listener;

public interface OnPageChangeListener {
    void onPageSelected(int index);
}
