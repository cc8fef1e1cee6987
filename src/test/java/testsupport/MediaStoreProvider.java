/*
 * A ContentProvider registered under the MediaStore authority that keeps inserted rows in memory,
 * grouped by exact URI. query ignores projection, selection, arguments and sort order; it returns
 * every row inserted under that URI, with one column for each key seen in any of them. install()
 * registers a new instance each time, so the rows start empty. delete and update change nothing
 * and return 0.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's MediaStore for tests (Robolectric has none): rows inserted under a media URI are
 * returned, in insertion order, by a query on that URI.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Keyed by exact Uri, so the external and internal audio tables are separate lists, and a URI
     * with a row id appended matches nothing inserted under the table URI.
     */
    private final Map<Uri, List<ContentValues>> rows = new LinkedHashMap<>();

    /**
     * Robolectric creates a new provider and registers it for the MediaStore authority, so each
     * call starts with no rows.
     */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // true reports a successful start; there is nothing to load.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.computeIfAbsent(uri, u -> new ArrayList<>()).add(values);
        // Returns the table URI itself, not a URI with a row id appended.
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI gives a cursor with no columns and no rows.
        List<ContentValues> list = rows.getOrDefault(uri, new ArrayList<>());
        // The columns are the union of all rows' keys in first-seen order. Rows {title, duration}
        // then {title, artist} give title, duration, artist, and the first row's artist reads as
        // null.
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues values : list) {
            columns.addAll(values.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues values : list) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                row.add(column, values.get(column));
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
