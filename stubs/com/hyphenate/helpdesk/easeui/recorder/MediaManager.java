package com.hyphenate.helpdesk.easeui.recorder;

import android.media.MediaPlayer;

/** Stand-in for the Easemob kefu UI's voice player (the SDK is not served): plays a voice, pauses, resumes and releases it. */
public class MediaManager {
    private static MediaPlayer player;

    public static void playSound(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying())
            player.pause();
    }

    public static void resume() {
        if (player != null)
            player.start();
    }

    public static void release() {
        if (player != null)
            player.release();
        player = null;
    }
}
