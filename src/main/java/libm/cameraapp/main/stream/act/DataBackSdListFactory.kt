/*
 * Supplies playback data for the SD list as a new, empty ArrayList.
 */
package libm.cameraapp.main.stream.act

import libp.camera.player.data.PlayBackData

internal class DataBackSdListFactory : () -> ArrayList<PlayBackData> {

    override fun invoke(): ArrayList<PlayBackData> {
        return ArrayList()
    }
}
