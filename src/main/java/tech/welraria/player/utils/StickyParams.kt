/*
 * Groups string constants for sticky placement: vertical edge, horizontal alignment and
 * close-button side, each nested class holding its values in a companion object.
 */
package tech.welraria.player.utils

object StickyParams {
    class vSticky{
        companion object{
            const val bottom = "bottom"
            const val top = "top"
        }
    }
    class hSticky{
        companion object{
            const val left = "left"
            const val middle = "middle"
            const val stretch = "streach"
            const val right = "right"
        }
    }
    class CloseButtonPosition{
        companion object{
            const val left = "left"
        }
    }
}
