/*
 * Gives each language the integer code it carries. NONE is 0 and the rest run from 1 to 21 without
 * gaps, so each code equals the constant's place in the list.
 */
package libp.camera.player.type

/**
 * Language codes the camera understands.
 */
enum class LanguageEnum(val language: Int) {
    NONE(0), English(1), Chinese(2), Thai(3), Vietnamese(4), German(5), Korean(6), French(7),
    Portuguese(8), Italian(9), Russian(10), Japanese(11), Spanish(12), Polish(13), Turkish(14),
    Persian(15), Indonesian(16), Malay(17), Czech(18), Slovak(19), Dutch(20), TraditionalChinese(21)
}
