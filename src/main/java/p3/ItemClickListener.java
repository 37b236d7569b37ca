package p3;

/** Hears a tap on a banner page, with the page's data and its real position. */
public interface ItemClickListener {

    void onItemClick(Object data, int position);
}
