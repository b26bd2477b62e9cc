/*
 * Base for an RxJava observer of a Boolean download outcome. It keeps the save file, a temporary
 * file and the playback record they belong to, so a subclass can act on them when the result
 * arrives.
 */
package libp.camera.player.utils;

import java.io.File;

import io.reactivex.observers.DisposableObserver;

import libp.camera.player.data.PlayBackData;

/**
 * Hears whether one SD recording's download ended in its save file.
 */
public abstract class SDVideoDownObserver extends DisposableObserver<Boolean> {
    private final File saveFile;
    private final File tempFile;
    private final PlayBackData fileInfo;

    public SDVideoDownObserver(File saveFile, File tempFile, PlayBackData fileInfo) {
        this.saveFile = saveFile;
        this.tempFile = tempFile;
        this.fileInfo = fileInfo;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public File getTempFile() {
        return tempFile;
    }

    public PlayBackData getFileInfo() {
        return fileInfo;
    }
}
