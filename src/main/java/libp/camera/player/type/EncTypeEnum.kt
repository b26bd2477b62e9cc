/*
 * The Wi-Fi encryption kinds: an open network, WEP or WPA.
 */
package libp.camera.player.type

enum class EncTypeEnum {
    OPEN, WEP, WPA
}
