/*
 * Serves a list of ready-made views as ViewPager pages, adding each view to the container when it
 * is instantiated and removing it when it is destroyed. Each view is its own page key, so
 * isViewFromObject compares by identity.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

open class ViewPagerAdapter() : PagerAdapter() {
    private var views: List<View>? = null

    constructor(views: List<View>) : this() {
        this.views = views
    }

    fun setViews(views: List<View>) {
        this.views = views
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // With no list set yet, the pager has zero pages.
        return views?.size ?: 0
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views?.get(position))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views?.get(position))
        return views?.get(position) as Any
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
