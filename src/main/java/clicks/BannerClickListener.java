package clicks;

import logging.Logger2;
import p3.ItemClickListener;

/** Taps on the launcher's banner pages: the pages open nothing, the tap is logged. */
public final class BannerClickListener implements ItemClickListener {
    public static final BannerClickListener INSTANCE = new BannerClickListener();

    @Override
    public void onItemClick(Object data, int position) {
        Logger2.info("DeviceManagerActivity", "banner click " + position);
    }
}
