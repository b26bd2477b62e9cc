/*
 * Supplies a list of cloud data; each call makes a new list and returns it empty.
 */
package libm.cameraapp.main.stream.act

import libp.camera.player.data.CloudData

/**
 * 云数据列表
 */
private object CloudDatasFactory : () -> ArrayList<CloudData> {
    override fun invoke(): ArrayList<CloudData> {
        val list = ArrayList<CloudData>()

        return list
    }
}
