package libp.camera.tool

/**
 * Reads the detection flags of an event's data (a decimal number laid out as the event messType:
 * bit 8 person, bits 9-11 vehicle, bits 12-13 dog and cat).
 */
object AITypeConverter {

    private fun flags(data: String?): Int = data?.trim()?.toIntOrNull() ?: 0

    fun isPerson(data: String?): Boolean = flags(data) and 0x100 != 0

    fun isCar(data: String?): Boolean = flags(data) and 0xE00 != 0

    fun isPet(data: String?): Boolean = flags(data) and 0x3000 != 0
}
