package listener;

/** The owner of the album grid's long presses (AlbumActvity.ItemLongClickHandler). */
public interface LongClickCallback {
}
