/*
 * Walks a view's parent chain upward and collects the ancestor ViewGroups, stopping at the view
 * root or the window's DecorView. HierarchyTree repeats the same walk to keep the parent where it
 * stopped, and HierarchyItem reports a view's child count.
 */
package tech.welraria.player.viewability

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

class Hierarchy {
    fun getViewHierarchy(view: View?): List<ViewGroup> {
        if (view != null) {
            HierarchyTree(view)
        }
        var stop = false
        // A null view makes the !! throw, and the catch turns that into a null parent, so the
        // result is an empty list; a view that is itself a ViewParent starts the walk at itself
        // and is included.
        var parent: ViewParent? = try{
            view!! as? ViewParent ?: view.parent
        }catch (ex: Exception){
            null
        }

        val list: MutableList<ViewGroup> = ArrayList()
        while (parent != null && !stop) {
            // The root is recognised by the parent's toString text, not by its type.
            if (parent.toString().contains("android.view.ViewRootImpl") || parent.toString()
                    .contains("DecorView")
            ) {
                stop = true
            } else {
                // Parents that are not ViewGroups are left out of the list but still climbed past.
                if (parent is ViewGroup) {
                    list.add(parent)
                }
                parent = parent.parent
            }
        }
        return list
    }

    class HierarchyItem {
        val view: View
        var level = 0

        constructor(view: View) {
            this.view = view
        }

        val numOfChild: Int
            get() {
                var childCount = 0
                try {
                    // A view that is not a ViewGroup fails the cast and reports 0.
                    childCount = (view as ViewGroup).childCount
                } catch (e: Exception) {
                }
                return childCount
            }
    }

    class HierarchyTree {
        val firstView: View
        var mainView: ViewGroup? = null
        var tree: ArrayList<HierarchyItem>

        constructor(firstView: View) {
            this.firstView = firstView
            tree = ArrayList()
            var parent: ViewParent? = firstView as? ViewParent ?: firstView.parent
            var stop = false
            while (parent != null && !stop) {
                if (parent.toString().contains("android.view.ViewRootImpl") || parent.toString()
                        .contains("DecorView")
                ) {
                    stop = true
                } else {
                    parent = parent.parent
                    // At each step this holds the new parent if it is a ViewGroup, else null, so
                    // it ends as the stopping DecorView, or null when the walk ends at a
                    // non-ViewGroup root or runs out of parents.
                    mainView = try {
                        parent as ViewGroup
                    } catch (ex: Exception) {
                        null
                    }
                }
            }
        }
    }
}
