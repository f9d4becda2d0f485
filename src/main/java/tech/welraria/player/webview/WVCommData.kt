/*
 * Models one message exchanged with the web page: an id with an optional value, type and nested
 * list of child messages, which the mediator turns to and from JSON with Gson. Lookup by name
 * reads one child's value, and the companion builds the viewability report from a ViewabilityPCT
 * snapshot.
 */
package tech.welraria.player.webview

import tech.welraria.player.viewability.ViewabilityPCT
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_HAS_FLOW_PARENT
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_HORIZONTAL_PCT
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_HORIZONTAL_POS
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_IS_IN_VIEW
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_OVERLAPPED_PLAYER
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_TOTAL_PCT
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_VERTICAL_PCT
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_VERTICAL_POS
import tech.welraria.player.webview.WVCommDataConstants.Ids.Companion.ID_VIEWABILITY_STATUS
import tech.welraria.player.webview.WVCommDataConstants.Types.Companion.TYPE_REPORT

/**
 * index defaults to 0 and is overwritten by the mediator's counter on send; a reply from the page
 * carries it back so the sender's callback can be found.
 */
data class WVCommData(
    var id: String,
    var value: Any? = null,
    var type: String? = null,
    var data: List<WVCommData>? = null,
    var callback: WVCommMediator.callback? = null,
    var index: Int? = 0   // used for api callback
) {

    /**
     * Returns the value of the first child whose id equals name, so report["isInView"] yields the
     * in-view flag; null when there are no children, no match, or the match has no value.
     */
    operator fun get(name: String): Any? {
        return this.data
            ?.find { it.id.equals(name) }
            ?.value
    }

    companion object {
        /**
         * Each ViewabilityPCT field becomes a child message keyed by its id constant under a
         * report-type viewabilityStatus message; hasFlowParent is always sent as true.
         */
        fun getWVCommDataForViewabilityReport(data: ViewabilityPCT): WVCommData {
            return WVCommData(
                id = ID_VIEWABILITY_STATUS,
                type = TYPE_REPORT,
                data = listOf(
                    WVCommData(ID_IS_IN_VIEW, data.isInView),
                    WVCommData(ID_HORIZONTAL_PCT, data.horizontalPCT),
                    WVCommData(ID_VERTICAL_PCT, data.verticalPCT),
                    WVCommData(ID_TOTAL_PCT, data.totalPCT),
                    WVCommData(ID_VERTICAL_POS, data.verticalPos),
                    WVCommData(ID_HORIZONTAL_POS, data.horizontalPos),
                    WVCommData(ID_HAS_FLOW_PARENT, true),
                    WVCommData(
                        ID_OVERLAPPED_PLAYER,
                        data.isOverlapped
                    )
                )
            )
        }
    }
}
