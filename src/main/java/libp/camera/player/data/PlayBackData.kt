package libp.camera.player.data

/**
 * One SD-card recording: start and end (ms), record type (PIR, KEY, LIVE, ALLTIME, AOV ...).
 */
data class PlayBackData(
    var startTime: Long,
    var endTime: Long,
    var recordType: String
) {
    var isChecked = false
    var isClicked = false
    var itemSwitched = false
}
