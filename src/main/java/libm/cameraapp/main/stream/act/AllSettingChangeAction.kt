/*
 * Callback run after settings change; invoking it has no effect.
 */
package libm.cameraapp.main.stream.act

/**
 * 设置修改后的回调
 */
internal class AllSettingChangeAction : () -> Unit {

    override fun invoke() {

    }
}
