/*
 * Joins MP4 files end to end with MediaExtractor and MediaMuxer, copying samples without
 * re-encoding. Output tracks come from the first file, one per kind (video or audio). Later files
 * feed their samples into those tracks, each shifted by the running time offset. filterValidFiles
 * drops missing or empty paths, which would otherwise fail the whole merge.
 */
package libp.camera.tool;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Joins recorded MP4 pieces into one file, one after the other. */
public class UtilMp4Merger {

    /** The pieces that exist and are not empty, in order. */
    public static List<String> filterValidFiles(List<String> paths) {
        List<String> valid = new ArrayList<>();
        for (String path : paths) {
            // A missing file reports length 0, so this one check drops both missing and empty
            // pieces.
            if (path != null && new File(path).length() > 0) valid.add(path);
        }
        return valid;
    }

    /** Copies the video and audio samples of every piece into outPath; false on any failure. */
    public static boolean mergeFiles(List<String> paths, String outPath) {
        MediaMuxer muxer = null;
        MediaExtractor extractor = null;
        try {
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            HashMap<String, Integer> tracks = new HashMap<>(); // "video/" or "audio/" -> muxer track
            ByteBuffer buffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String path : paths) {
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                HashMap<Integer, Integer> map = new HashMap<>(); // extractor track -> muxer track
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    // The first six characters of the MIME type group tracks by kind, e.g.
                    // "video/avc" gives "video/".
                    String kind = format.getString(MediaFormat.KEY_MIME).substring(0, 6);
                    // Tracks are added only for the first piece (offset still 0) because the muxer
                    // takes no new tracks after start, so a kind missing from the first piece is
                    // skipped in later ones.
                    if (!tracks.containsKey(kind) && offsetUs == 0) tracks.put(kind, muxer.addTrack(format));
                    if (tracks.containsKey(kind)) {
                        map.put(i, tracks.get(kind));
                        extractor.selectTrack(i);
                    }
                }
                // The muxer starts once, after the first piece's tracks are added.
                if (offsetUs == 0) muxer.start();
                long lastUs = 0;
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    // Each piece's times are shifted by the earlier pieces' length, e.g. a first
                    // piece ending at 9,960,000 us puts the second at 10,000,000 us.
                    info.set(0, size, offsetUs + extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(map.get(extractor.getSampleTrackIndex()), buffer, info);
                    // The maximum is kept because audio and video samples interleave and their
                    // times are not in one order.
                    lastUs = Math.max(lastUs, extractor.getSampleTime());
                    extractor.advance();
                }
                extractor.release();
                extractor = null;
                offsetUs += lastUs + 40000; // one frame at 25 fps after the last sample
            }
            // With an empty list the muxer was never started, so stop throws and the merge returns
            // false.
            muxer.stop();
            return true;
        } catch (Exception e) {
            // Any exception, from opening a piece to writing, gives false, and the partly written
            // output file is left in place.
            return false;
        } finally {
            // Releases an extractor left open by a failure mid-piece; after a success it is
            // already null.
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ignored) {
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
