/*
 * Lazily holds a set of friendly view ids that callers add to and that destruct empties.
 */
package tech.welraria.player.configuration

import tech.welraria.player.interfaces.Destructible

class PrimisPlayerConfiguration(): Destructible {
    val friendlyViewIdsList: HashSet<Int>by lazy {
        hashSetOf()
    }
    /**
     * Returns false for a null list or when nothing new was added.
     */
    fun addFriendlyViews(list: HashSet<Int>?):Boolean{
        return list?.let { it-> friendlyViewIdsList?.addAll(it) } ?: false
    }
    fun addFriendlyView(item: Int?):Boolean{
        return item?.let { it-> friendlyViewIdsList?.add(it) } ?: false
    }


    override fun destruct() {
        friendlyViewIdsList?.clear()
    }
}
