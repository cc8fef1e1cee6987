/*
 * Value holder for one folder row, set through the constructor and read through its public fields.
 */
package model;

/**
 * One entry of a picker's folder strip: a directory holding videos or images.
 */
public class FolderItem {
    /** Path of the first file found in the folder, used as its thumbnail. */
    public String FirstUri;
    /** Last segment of the directory path; "0" is the storage root. */
    public String FolderName;
    /** Number of files in the folder, as shown (images too, despite the name). */
    public String TotalVideo;
    /** The directory's own lastModified, in epoch milliseconds. */
    public long FolderDate;
    /** Full directory path, passed on to the folder screen. */
    public String FolderPath;

    /**
     * Arguments are stored in the order given: totalCount goes into TotalVideo and lastModified
     * into FolderDate. The count arrives as text, such as "12", ready to display.
     */
    public FolderItem(String firstUri, String folderName, String totalCount, long lastModified, String folderPath) {
        this.FirstUri = firstUri;
        this.FolderName = folderName;
        this.TotalVideo = totalCount;
        this.FolderDate = lastModified;
        this.FolderPath = folderPath;
    }
}
