/*
 * Finds one user's album files of a given suffix in a directory and turns them into a newest-first
 * list with a date header before each day's items. It also formats millisecond durations as mm:ss.
 * loadAlbums runs scanAlbums on a pool thread and delivers exactly one list, possibly empty, on
 * the main thread, then completes.
 */
package libm.cameraapp.phonealbum.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import libm.cameraapp.phonealbum.data.DataAlbum;
import libm.cameraapp.phonealbum.data.DataAlbumSection;

import libp.camera.tool.UtilThreadPool;

public class UtilAlbumFile {
    /**
     * Returns whole seconds, rounded down, as at least two-digit minutes and two-digit seconds.
     * Minutes are not capped at 59. Example: "61500" gives finalTime 62, min 1, sec 2, then sec 1,
     * so "01:01". "59000" gives 60, min 1, sec 0, which becomes 0 and 59, so "00:59". Non-numeric
     * input throws NumberFormatException.
     */
    public static String formatDuration(String originStr,Locale locale) {
        int dSec = Integer.parseInt(originStr);
        int finalTime = (dSec + 1000) / 1000;

        int tarMin = finalTime / 60;
        int tarSec = finalTime - (tarMin * 60);

        if (tarSec > 0) {
            tarSec = tarSec - 1;
        } else if (tarMin > 0) {
            tarMin = tarMin - 1;
            tarSec = 59;
        }

        String minStr;
        String secStr;
        if (tarMin < 10) {
            minStr = String.format(locale,"0%d", tarMin);
        } else {
            minStr = String.format(locale,"%d", tarMin);
        }

        if (tarSec < 10) {
            secStr = String.format(locale,"0%d", tarSec);
        } else {
            secStr = String.format(locale,"%d", tarSec);
        }

        return String.format("%s:%s", minStr, secStr);
    }

    public static Observable<ArrayList<DataAlbumSection>> loadAlbums(String targetStr, String dir, long userId) {
        return Observable.<ArrayList<DataAlbumSection>>create(e -> scanAlbums(dir, targetStr, userId, e)).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor())).observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean matchesAlbumFile(String targetStr, long userId, File file) {
        // Only regular files whose name starts with the user id and an underscore and ends with
        // the suffix are kept.
        return file.isFile() && file.getName().endsWith(targetStr) && file.getName().startsWith(userId + "_");
    }

    private static int compareByModified(File a, File b) {
        // Arguments are reversed so the most recently modified file sorts first.
        return Long.compare(b.lastModified(), a.lastModified());
    }

    private static void scanAlbums(String dir, String targetStr, long userId, ObservableEmitter<ArrayList<DataAlbumSection>> e) {
        ArrayList<DataAlbumSection> albumItems = new ArrayList<>();
        File file = new File(dir);
        // An empty list is emitted and then completed on these early returns.
        if (!file.exists() || file.listFiles() == null) {
            e.onNext(albumItems);
            e.onComplete();
            return;
        }
        File[] listFiles = file.listFiles(fi -> matchesAlbumFile(targetStr, userId, fi));
        if (listFiles == null || listFiles.length == 0) {
            e.onNext(albumItems);
            e.onComplete();
            return;
        }

        // Because of the sort, files from the same day are adjacent, so a single header per date
        // lands just before that date's items.
        Arrays.sort(listFiles, UtilAlbumFile::compareByModified);
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        HashSet<String> dateSet = new HashSet<>();
        for (File targetFile : listFiles) {
            DataAlbum albumItem = new DataAlbum();
            String albumDate = dataFormat.format(targetFile.lastModified());
            albumItem.cover = targetFile.getAbsolutePath();
            // A header is added only for a date's first file, and it shares that file's DataAlbum
            // object with the item that follows.
            if (dateSet.add(albumDate)) {
                albumItems.add(new DataAlbumSection(true, albumDate, albumItem));
            }
            albumItems.add(new DataAlbumSection(false, albumDate, albumItem));
        }
        e.onNext(albumItems);
        e.onComplete();
    }
}
