package itemmodel;

/** The text item an ItemPanel edits. */
public class ItemModel {
    public String text;
}
