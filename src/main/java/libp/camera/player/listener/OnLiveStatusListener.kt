package libp.camera.player.listener

/**
 * Live link: status 2 connecting, 3 connected, 5 playing, 7 stopped; errors; the device's user
 * data replies; how many are watching.
 */
interface OnLiveStatusListener {
    fun onStatus(state: Int, playerId: Int = 0)

    fun onError(errorCode: Int, playerId: Int = 0)

    fun onUserData(data: String)

    fun onViewers(count: Int, playerId: Int)
}
