/*
 * Hosts the single fragment from createFragment inside fragmentContainer. After recreation the
 * fragment manager already holds the earlier fragment, so that one is reused rather than adding a
 * second copy. Either way the instance is stored in fragment.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SingleFragmentBinding
import video.maker.photo.music.slideshow.R

abstract class SingleFragmentActivity : ViewBindingActivity<SingleFragmentBinding>() {
    override fun createBinding(): SingleFragmentBinding {
        return SingleFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Set in initView, so reading it before initView runs throws.
     */
    lateinit var fragment: Fragment

    abstract fun createFragment(): Fragment

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        val fm = supportFragmentManager
        var fragment = fm.findFragmentById(R.id.fragmentContainer)

        if (fragment == null) {
            fragment = createFragment()
            fm.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
        this.fragment = fragment
    }
}
