package model;

/**
 * One image file from MediaStore. The pickers fill the fields directly and the player reads them.
 */
public class ImageItem {
    /** Absolute path of the file. */
    public String ImageUri;
    /** File name with its extension. */
    public String ImageName;
    /** Size in bytes. */
    public long ImageLength;
    /** The file's lastModified, in epoch milliseconds. */
    public long ImageDate;
}
