package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class InterceptTabLayout : ToastDisableTabLayout {


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

    }

    // 过滤掉一些tab 的点击事件
    var disableClickPositionListener:
            (TabLayout, Int) -> Boolean = { _, _ -> true }


    /**
     * The tab is selected only when the listener returns true, and the default allows every tab. A
     * null tab is passed straight to the base class.
     */
    override fun selectTab(tab: Tab?) {
        if (tab == null || disableClickPositionListener.invoke(this, tab.position)) {
            super.selectTab(tab)
        }
    }


}
