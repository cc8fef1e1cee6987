package model;

/**
 * One video file from MediaStore. The pickers fill the fields directly and the player reads them.
 */
public class VideoItem {
    /** Absolute path of the file. */
    public String VideoUri;
    /** File name with its extension. */
    public String VideoName;
    /** Duration in milliseconds. */
    public long VideoDuration;
    /** Size in bytes. */
    public long VideoLength;
    /** The file's lastModified, in epoch milliseconds. */
    public long VideoDate;
}
