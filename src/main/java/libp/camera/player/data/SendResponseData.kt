/*
 * Carries one nullable string, data, which is the only value its generated equals and copy
 * compare.
 */
package libp.camera.player.data

data class SendResponseData(
    var data: String?
) {
}
