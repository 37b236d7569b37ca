package da;

/** Page arithmetic of the looping banner. */
public class BannerUtils {

    /**
     * The item shown on page position. A looping banner has one extra page at each end, so page 0
     * shows the last item and page count + 1 the first.
     */
    public static int getRealPosition(boolean loop, int position, int count) {
        if (!loop || count == 0) {
            return position;
        }
        return ((position - 1) % count + count) % count;
    }
}
