package pager;

/** Hears the pages of the launcher's banner and the device card's connect request. */
public interface PageListener {

    void onConnectRequest(int itemPosition);

    void onPageSelected(int position);

    void onPageScrollStateChanged();

    void onPageScrolled();
}
