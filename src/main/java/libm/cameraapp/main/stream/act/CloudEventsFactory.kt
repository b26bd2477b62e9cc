/*
 * Supplies cloud event strings; each call returns a new, empty list.
 */
package libm.cameraapp.main.stream.act

/**
 * 云数据事件
 */
internal class CloudEventsFactory : () -> ArrayList<String> {

    override fun invoke(): ArrayList<String> {
        return ArrayList()
    }
}
