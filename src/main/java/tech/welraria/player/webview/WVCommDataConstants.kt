/*
 * Holds the string keys shared by both sides of the WebView bridge: message ids, message types,
 * command values and the names of fields inside nested data. Each group is a class with companion
 * constants, so single names can be imported directly, as WVCommData does. These strings are sent
 * to and read from the page, so renaming one changes the wire format and the page would no longer
 * recognise it.
 */
package tech.welraria.player.webview

object WVCommDataConstants {
    /**
     * Ids name a whole message or a child field within one; the group from isInView to
     * isOverlapped serves as child ids of the viewabilityStatus report.
     */
    class Ids {
        companion object {
            const val ID_FLOW_HIERARCHY_REPORT = "flowHierarchyReport"
            const val ID_HIERARCHY_REPORT = "hierarchyReport"
            const val ID_WEB_API_READY = "webApiReady"
            const val ID_SHARE = "share"
            const val ID_OPEN_URL = "openUrl"
            const val ID_IMA_SDK= "imaSdk"
            const val ID_SCRIPT_LOAD_ERROR = "scriptLoadError"
            const val ID_CONSENT = "consent"
            const val ID_ALLOW_EXTRA_URL_OPEN = "allowExtUrlOpen"
            const val ID_VIEWABILITY_STATUS = "viewabilityStatus"
            const val ID_IS_IN_VIEW = "isInView"
            const val ID_HORIZONTAL_PCT = "horizontalPCT"
            const val ID_VERTICAL_PCT = "verticalPCT"
            const val ID_TOTAL_PCT = "totalPCT"
            const val ID_VERTICAL_POS = "verticalPos"
            const val ID_HORIZONTAL_POS = "horizontalPos"
            const val ID_HAS_FLOW_PARENT = "hasFlowParent"
            const val ID_OVERLAPPED_PLAYER = "isOverlapped"
            const val ID_CONSENT_STRING_CHANGE = "onConsentStringChange"
            const val ID_CLOSE_BUTTON_CLICK = "onCloseBtnClick"
            const val ID_GO_UN_FLOW = "goUnFlow"
            const val ID_GO_FLOW = "goFlow"
        }
    }

    /**
     * Types fill a message's type field; report marks the viewability status pushed from the app.
     */
    class Types {
        companion object {
            const val TYPE_REPORT = "report"
        }
    }

    /**
     * Command names covering player lifecycle steps, skippability and volume changes.
     */
    class Values {
        companion object {
            const val INIT = "init"
            const val RESIZE = "resize"
            const val START = "start"
            const val PAUSE = "pause"
            const val RESUME = "resume"
            const val STOP = "stop"
            const val DESTRUCT = "destruct"
            const val SKIPPABLE = "skippable"
            const val SET_VOLUME = "setVolume"
        }
    }

    /**
     * Keys for fields inside nested data, such as flow size, offsets, stickiness and close button
     * placement.
     */
    class Data {
        companion object {
            const val IS_CLOSE_BUTTON = "isCloseBtn"
            const val FLOW_HEIGHT = "flowHeight"
            const val FLOW_WIDTH = "flowWidth"
            const val V_OFFSET = "vOffset"
            const val V_STICKY = "vSticky"
            const val H_OFFSET = "hOffset"
            const val H_STICKY = "hSticky"
            const val CLOSE_BUTTON_POSITION = "closeBtnPos"
        }
    }
}
