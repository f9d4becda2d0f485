/*
 * Collects the ViewGroup ancestors of a view, nearest first, by walking parent links until the
 * chain ends or reaches the window's root impl or decor view.
 */
package tech.welraria.player

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

internal class Hierarchy {

    lateinit var view: View
    lateinit var context: Context

    fun getViewHeirarcy(view: View): List<ViewGroup> {
        // A ViewGroup is itself a ViewParent, so it heads the list; any other view starts from its
        // parent.
        var hierarcyView: ViewParent? = view as? ViewParent ?: view.parent
        val list: MutableList<ViewGroup> = ArrayList()
        while (true) {
            // The root is recognised by the parent's toString text, so neither the root impl nor
            // the decor view is ever added.
            if (hierarcyView == null ||
                hierarcyView.toString().contains("android.view.ViewRootImpl") ||
                hierarcyView.toString().contains("DecorView")
            ) {
                break
            }
            if (hierarcyView is ViewGroup)
                list.add(hierarcyView)
            hierarcyView = hierarcyView.parent
        }
        return list
    }
}
