/*
 * Holds a viewability snapshot for the player, plus a set of named player states, most of which
 * map to a fixed snapshot.
 */
package tech.welraria.player.viewability

/**
 * In the presets, isInView is 1 or 0, the percentages are 0.0 or 1.0, and the positions are text
 * such as inside or below.
 */
data class ViewabilityPCT(
    val isInView: Int,
    val verticalPCT: Double,
    val horizontalPCT: Double,
    val totalPCT: Double,
    val verticalPos: String,
    val horizontalPos: String,
    val attached: Boolean,
    val isOverlapped: Boolean,
) {
    enum class ViewabilityPCTEnum {
        GO_FLOW,
        GO_UN_FLOW,
        PLAYER_OVERLAPPED,
        FLOATING_PLAYER_OVERLAPPED,
        PLAYER_IN_BACKGROUND,
        PLAYER_IN_INITIAL_STATE,
        PLAYER_SCROLLED_OUT,
        PLAYER_SWIPED_OUT;

        /**
         * Preset per state. Scrolled-out shares GO_FLOW's values: attached, below the viewport, 0%
         * visible. Background and swiped-out report isInView 0. PLAYER_IN_INITIAL_STATE has no
         * preset and gives null.
         */
        val value: ViewabilityPCT?
            get() {
                when (this) {
                    PLAYER_SCROLLED_OUT,
                    GO_FLOW -> return ViewabilityPCT(1, 0.0, 0.0, 0.0, "below", "inside", true, false)
                    // The only preset with attached false; it reports the player fully visible.
                    GO_UN_FLOW -> return ViewabilityPCT(1, 1.0, 1.0, 1.0, "inside", "inside", false, false)
                    PLAYER_OVERLAPPED -> return ViewabilityPCT(1,1.0,1.0,1.0,"inside","inside",true,true)
                    // Same as PLAYER_OVERLAPPED except that horizontalPos is below.
                    FLOATING_PLAYER_OVERLAPPED -> return ViewabilityPCT(1,1.0,1.0,1.0,"inside","below",true,true)
                    PLAYER_IN_BACKGROUND,PLAYER_SWIPED_OUT -> return ViewabilityPCT(0,0.0,0.0,0.0,"inside","inside",true,false)
                }
                return null
            }
    }
}
