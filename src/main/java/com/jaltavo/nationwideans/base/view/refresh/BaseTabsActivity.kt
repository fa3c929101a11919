/*
 * Base activity that shows a tab strip above a pager of fragments. onCreate sets the layout, finds
 * the views and reads the tab type. It then calls initFragments so a subclass can fill the lists
 * returned by getTitles and getFragments, wires the pager and strip in setupTabs, and only then
 * calls initData. The adapter counts pages by the titles list but takes each page from the
 * fragments list by index, so both lists must have the same length and order before setupTabs
 * runs.
 */
package com.jaltavo.nationwideans.base.view.refresh

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.obdeno.common.widget.vp.NoScrollViewPager
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.model.device.AppUtils

/**
 * 带有Tabs的基础页面
 */
abstract class BaseTabsActivity : BaseActivity() {

    protected lateinit var tabs: PagerSlidingTabStrip
    protected lateinit var pager: NoScrollViewPager
    protected lateinit var tabType: String
    private var adapter: TabPagerAdapter? = null
    private var tabsLayout: LinearLayout? = null
    /**
     * Parallel to fragments: index i titles page i.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    protected abstract fun initFragments()

    /**
     * 初始化数据等
     */
    protected abstract fun initData()

    protected fun getTitles(): ArrayList<String> {
        return titles
    }

    protected fun getFragments(): ArrayList<Fragment> {
        return fragments
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default getLayoutResId of 0 selects activity_base_tabs. A subclass layout must still
        // provide the tabs, pager and ll_base_tabs ids looked up below.
        setContentView(if (getLayoutResId() == 0) R.layout.activity_base_tabs else getLayoutResId())
        /**********工具条设置*********************/
        hideTopLine()
        /**********Tabs设置*********************/
        tabs = findViewById<PagerSlidingTabStrip>(R.id.tabs)
        pager = findViewById<NoScrollViewPager>(R.id.pager)
        tabsLayout = findViewById<LinearLayout>(R.id.ll_base_tabs)
        // The !! throws when the starting intent lacks the TAB_TYPE extra.
        tabType = intent.getStringExtra(AppEnums.ExtraKey.TAB_TYPE.value)!!

        initFragments()

        setupTabs(tabs)
        initData()
    }

    /**
     * Only valid after onCreate has assigned pager.
     */
    fun selectPage(index: Int) {
        pager.currentItem = index
    }

    private fun setupTabs(strip: PagerSlidingTabStrip) {
        adapter = TabPagerAdapter(supportFragmentManager, this)
        pager.setNoScroll(false)
        pager.adapter = adapter
        strip.setViewPager(pager)
        strip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Of the three callbacks, only a page selection reaches subclasses.
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        AppUtils.styleTabs(strip, resources, true)
    }

    protected open fun onPageChanged(position: Int) {}

    protected open fun getLayoutResId(): Int {
        return 0
    }

    private inner class TabPagerAdapter(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val fragment = fragments[position]
            // A fragment given no arguments in initFragments gets an empty Bundle; given ones stay.
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            return fragment
        }

        /**
         * With two titles but one fragment, getItem(1) would throw an IndexOutOfBoundsException.
         */
        override fun getCount(): Int {
            return getTitles().size
        }


        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            super.setPrimaryItem(container, position, item)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTitles()[position]
        }
    }
}
