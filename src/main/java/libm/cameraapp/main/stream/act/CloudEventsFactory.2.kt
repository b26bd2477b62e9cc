/*
 * Supplies cloud event names as strings; each call returns a new, empty list.
 */
package libm.cameraapp.main.stream.act

/**
 * 云数据事件
 */
private object CloudEventsFactory : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        val list = ArrayList<String>()

        return list
    }
}
