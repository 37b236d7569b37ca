package bean;

/** One file-type tab of the album: its label, the camera's folder tag, and whether it is chosen. */
public class DirectoryBean {
    public String noteName;
    public String dirName;
    public boolean isSelected;
}
