/*
 * A plain mutable holder of request parameters. Each constructor fills only the fields it names
 * and leaves the rest at zero, and the setters adjust source, file start time and offset
 * afterwards.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

/**
 * What a connection asks the device for: role and module (live), file and offset (playback,
 * download), source channel.
 */
public class PlayerUserData {
    public int role;
    public short module;
    public short sourceId;
    public long fileStartTime;
    public long offset;

    public PlayerUserData() {
    }

    public PlayerUserData(int role) {
        this.role = role;
    }

    public PlayerUserData(int role, short module) {
        this.role = role;
        this.module = module;
    }

    public PlayerUserData(int role, long fileStartTime, long offset) {
        this.role = role;
        this.fileStartTime = fileStartTime;
        this.offset = offset;
    }

    public void setSourceId(short sourceId) {
        this.sourceId = sourceId;
    }

    public void setFileStartTime(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    /**
     * Takes an int although the field is long, so this setter covers offsets up to
     * Integer.MAX_VALUE; the three-argument constructor accepts a full long.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "PlayerUserData{role=" + role + ", module=" + module + ", sourceId=" + sourceId
                + ", fileStartTime=" + fileStartTime + ", offset=" + offset + '}';
    }
}
