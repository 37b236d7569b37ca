package listener;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

/**
 * The banner's page dots; the page listener it passes page changes on to.
 */
public class PageIndicator {
    public OnPageChangeListener onPageChangeListener;
}
