/*
 * The phone's photo gallery: MediaStore answers the paths of pictures kept in the app's files, so the
 * image selector has something to list. Used by the start (a few pictures) and by the tests.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;

public class Gallery extends ContentProvider {
    private static final List<String> paths = new ArrayList<>();

    /** Puts count plain pictures in the gallery (photo0.png ...) and returns their files. */
    public static List<File> install(Context context, int count) {
        paths.clear();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(context.getFilesDir(), "photo" + i + ".png");
            BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) {
                for (int y = 0; y < 40; y++) {
                    img.setRGB(x, y, 0x3070C0 + i * 0x201000);
                }
            }
            try {
                ImageIO.write(img, "png", f);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            paths.add(f.getPath());
            files.add(f);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Every query gets one DATA column listing each installed path, whatever the uri, projection,
     * selection or sort order, unlike MediaStore, which applies them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String p : paths) {
            c.addRow(new Object[]{p});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts here store nothing and give null, and deletes and updates change nothing, unlike
     * MediaStore.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
