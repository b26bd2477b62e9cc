/*
 * Returns a new empty String list on each call, for SD playback events.
 */
package libm.cameraapp.main.stream.act

/** 实时画面的sd录像回放的事件数据初始方法 */
class StreamActSdEventsFactory : () -> ArrayList<String> {

    override fun invoke() = ArrayList<String>()

}
