/*
 * Robolectric tests of the phone album. Each test writes one-byte files into
 * UtilFile.getMediaDir(), named with a user id prefix and a .snap.png or .record.mp4 suffix and
 * given chosen modification times. It then opens AlbumActivity for user 7 and checks what each
 * pager tab lists under date headers and what a delete removes from disk and from the media store.
 * The Media provider is registered under the media authority before each test and records every
 * delete call. waitFor mixes short real sleeps with looper idling, so that both background loading
 * and main-thread delivery get time to run.
 */
package libm.cameraapp.phonealbum;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import libm.cameraapp.phonealbum.act.AlbumActivity;
import libm.cameraapp.phonealbum.adapter.AlbumAdapter;
import libm.cameraapp.phonealbum.data.DataAlbumSection;
import libm.cameraapp.phonealbum.fragment.AlbumFragment;
import libp.camera.tool.UtilFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone album on files made for the run: user 7's snapshots and recordings of today and yesterday. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {
    /**
     * The expected date headers are these two times formatted with day.
     */
    private final long now = System.currentTimeMillis(), yesterday = now - 24 * 3600 * 1000L;
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /** The media store: remembers the paths whose rows were deleted. */
    public static class Media extends ContentProvider {
        /**
         * Static so that it outlives provider instances, and never cleared, so its entries gather
         * across every test in the run.
         */
        static final ArrayList<String> deleted = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Each delete is recorded as the URI and the first selection argument joined by a space,
         * and reports one row removed; the first argument is read unchecked.
         */
        @Override public int delete(Uri u, String s, String[] a) { deleted.add(u + " " + a[0]); return 1; }
    }

    @Before public void clear() {
        Robolectric.setupContentProvider(Media.class, "media");
        // Empties the media dir so files from earlier tests do not show up in the lists; listFiles
        // gives null when the dir does not exist, hence the check.
        File[] old = new File(UtilFile.getMediaDir()).listFiles();
        if (old != null) for (File f : old) f.delete();
        // The album is opened with both media read permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    private File make(String name, long time) throws Exception {
        File f = new File(UtilFile.getMediaDir(), name);
        // Writes a single byte and then sets the modification time, which decides which date
        // header the file falls under in these tests.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(1); }
        f.setLastModified(time);
        return f;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Checks up to 100 times, sleeping 30 ms of real time and idling 50 ms of looper time each
        // round, so roughly 3 s of real time at most. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlbumActivity open(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("EXTRA_USER_ID", userId);
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    private AlbumActivity open() {
        return open(7L);
    }

    /** What the user's album lists in a tab (0 photos, 1 videos); each recording gets a length, as the phone reads it from the file. */
    public static String tab(long userId, int tab) throws Exception {
        // Registers a 5000 ms length for every recording in the media dir before the album reads
        // them.
        for (File f : new File(UtilFile.getMediaDir()).listFiles((dir, name) -> name.endsWith(".record.mp4")))
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AlbumAdapter adapter = (AlbumAdapter) open(userId).binding.vpAlbum.getAdapter();
        // Waits until the tab's fragment has a view and its list has an adapter, which means the
        // tab has been built.
        waitFor(() -> adapter.getItem(tab).getView() != null && ((AlbumFragment) adapter.getItem(tab)).binding.rvAlbum.getAdapter() != null);
        return names(adapter.getFragmentItems(tab));
    }

    private static String names(ArrayList<DataAlbumSection> sections) {
        StringBuilder s = new StringBuilder();
        // Headers add their date and items add the file name of their cover, space separated,
        // giving for example a date followed by 7_1_1.snap.png.
        for (DataAlbumSection d : sections) s.append(d.isHeader() ? d.date : new File(d.albumItem.cover).getName()).append(' ');
        return s.toString().trim();
    }

    @Test public void listsByTabAndDate() throws Exception {
        make("7_1_1.snap.png", now);
        make("7_1_2.snap.png", yesterday);
        // User 8's snapshot must not appear in user 7's album, so the photo tab expects two
        // headers and two items, four entries in all.
        make("8_1_3.snap.png", now);
        File rec = make("7_1_4.record.mp4", yesterday);
        // 61500 ms is expected to show as 01:01, with the half second dropped.
        ShadowMediaMetadataRetriever.addMetadata(rec.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61500");
        AlbumAdapter adapter = (AlbumAdapter) open().binding.vpAlbum.getAdapter();
        waitFor(() -> adapter.getFragmentItems(1) != null && adapter.getFragmentItems(1).size() == 2
                && adapter.getFragmentItems(0) != null && adapter.getFragmentItems(0).size() == 4);
        assertEquals(day.format(now) + " 7_1_1.snap.png " + day.format(yesterday) + " 7_1_2.snap.png", names(adapter.getFragmentItems(0)));
        assertEquals(day.format(yesterday) + " 7_1_4.record.mp4", names(adapter.getFragmentItems(1)));
        assertEquals("01:01", ((DataAlbumSection) adapter.getFragmentItems(1).get(1)).albumItem.duration);
        // A third list is also kept, and it is empty for these files.
        assertEquals(0, adapter.getFragmentItems(2).size());
    }

    @Test public void videoTabStillListsAndDeletesVideosAfterTheScreenIsRecreated() throws Exception {
        File snap = make("7_1_1.snap.png", now);
        File rec = make("7_1_2.record.mp4", now);
        ShadowMediaMetadataRetriever.addMetadata(rec.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("EXTRA_USER_ID", 7L)).setup();
        // recreate rebuilds the activity as a configuration change would, and the rest of the test
        // checks that the rebuilt screen still lists and deletes videos.
        AlbumActivity act = c.recreate().get();
        act.binding.ivAlbumVideo.performClick();
        AlbumAdapter adapter = (AlbumAdapter) act.binding.vpAlbum.getAdapter();
        waitFor(() -> adapter.getFragmentItems(1) != null && adapter.getFragmentItems(1).size() == 2);
        assertEquals(day.format(now) + " 7_1_2.record.mp4", names(adapter.getFragmentItems(1)));
        // The delete icon turns on selection; position 1 is the first item under the date header
        // at position 0.
        act.binding.ivAlbumDelete.performClick();
        RecyclerView rv = ((AlbumFragment) adapter.getItem(1)).binding.rvAlbum;
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_item_album).performClick();
        act.binding.tvAlbumDelete.performClick();
        waitFor(() -> !rec.exists());
        // Only the selected recording goes, while the snapshot in the photo tab stays.
        assertTrue(snap.exists());
    }

    @Test public void deletesTheSelectedFile() throws Exception {
        File keep = make("7_1_1.snap.png", now);
        File gone = make("7_1_2.snap.png", yesterday);
        AlbumActivity act = open();
        AlbumAdapter adapter = (AlbumAdapter) act.binding.vpAlbum.getAdapter();
        // Four entries: today's header and file, then yesterday's header and file, so position 3
        // is yesterday's file.
        waitFor(() -> adapter.getFragmentItems(0) != null && adapter.getFragmentItems(0).size() == 4);
        act.binding.ivAlbumDelete.performClick();
        RecyclerView rv = ((AlbumFragment) adapter.getItem(0)).binding.rvAlbum;
        waitFor(() -> rv.findViewHolderForAdapterPosition(3) != null);
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cb_item_album).performClick();
        act.binding.tvAlbumDelete.performClick();
        // After the delete the tab drops both the file and its now empty date header, leaving 2
        // entries.
        waitFor(() -> !gone.exists() && adapter.getFragmentItems(0).size() == 2);
        assertTrue(keep.exists());
        // The media-store row is removed through the external images URI, keyed by the file's
        // absolute path.
        assertEquals("[content://media/external/images/media " + gone.getAbsolutePath() + "]", Media.deleted.toString());
        assertEquals(day.format(now) + " 7_1_1.snap.png", names(adapter.getFragmentItems(0)));
    }
}
