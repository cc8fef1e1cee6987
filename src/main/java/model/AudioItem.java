/*
 * Plain holder with public fields and no constructor logic; every field is null or 0 until a
 * picker assigns it.
 */
package model;

/**
 * One audio file from MediaStore. The pickers fill the fields directly and the player reads them.
 */
public class AudioItem {
    /** Absolute path of the file. */
    public String MusicUri;
    /** File name with its extension. */
    public String MusicTitle;
    /**
     * Artist text for the file; it has no default, so it stays null unless a picker sets it.
     */
    public String MusicArtist;
    /** Duration in milliseconds. */
    public long MusicDuration;
    /** Size in bytes. */
    public long MusicLength;
    /** MediaStore album id, appended to the album-art content URI. */
    public long MusicAlbumID;
}
