/*
 * Runs blocking work on the IO dispatcher in one app-wide scope; with a SupervisorJob, one failing
 * job does not cancel the others.
 */
package libp.camera.player.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * One background scope for the player's blocking work.
 */
object CoroutineManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
