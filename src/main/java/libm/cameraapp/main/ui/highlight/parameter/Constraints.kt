package libm.cameraapp.main.ui.highlight.parameter

/**
 * Where the tips view sits against the highlighted view; two are joined with +, one for each axis.
 */
sealed class Constraints {
    object TopToBottomOfHighlight : Constraints()
    object BottomToTopOfHighlight : Constraints()
    object StartToStartOfHighlight : Constraints()
    object EndToEndOfHighlight : Constraints()
    object CenterHorizontalOfHighlight : Constraints()

    operator fun plus(other: Constraints): List<Constraints> = listOf(this, other)
}
