/*
 * Supplies cloud data entries; every call returns a fresh, empty ArrayList.
 */
package libm.cameraapp.main.stream.act

import libp.camera.player.data.CloudData

/**
 * 云数据列表
 */
internal class CloudDatasFactory : () -> ArrayList<CloudData> {

    override fun invoke(): ArrayList<CloudData> {

        return ArrayList()
    }
}
