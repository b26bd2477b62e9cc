/*
 * Abstract adapter that gives onViewerNumberChanged an empty body and leaves onTalkerNumberChanged
 * to subclasses.
 */
package com.fenrevo.iotvideo.messagemgr;

public abstract class AInnerUserDataLister implements IMonitorInnerUserDataLister   {
    @Override
    public void onViewerNumberChanged(byte viewerNumber) {

    }


}
