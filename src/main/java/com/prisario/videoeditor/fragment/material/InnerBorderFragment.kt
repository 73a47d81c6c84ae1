package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import resource.ResourcePaths

/**
 * All inner borders (frames) in one grid. Picking one in "return" mode (the select contracts)
 * hands its id back as "result"; otherwise it becomes the border of the next slideshow and the
 * clip picker opens.
 */
class InnerBorderFragment : ViewBindingFragment<ViewBinding>() {

    private val pickAdapter = MaterialPickAdapter { pick -> onBorderPicked(pick.key as Int) }

    /** The grid's adapter (refreshed with the "state" payload when the screen resumes). */
    val adapter: RecyclerView.Adapter<*>
        get() = pickAdapter

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val list = NestScrollVerticalRecyclerView(inflater.context)
        return ViewBinding { list }
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val list = binding.root as RecyclerView
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = pickAdapter
        pickAdapter.setItems(borderItems(InnerBorder.getIdMap()))
    }

    private fun onBorderPicked(id: Int) {
        val activity = requireActivity()
        if ("return" == activity.intent.getStringExtra("mode")) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", id))
            activity.finish()
        } else {
            InnerBorder.getIdMap()[id]?.let { ResourcePaths.innerBorder = it }
            (activity as? BaseActivity)?.openActivity(SelectClipActivity::class.java)
        }
    }

    companion object {
        /** One grid cell per border, in id order; the current border is marked. */
        internal fun borderItems(borders: Map<Int, InnerBorder>): List<MaterialPickAdapter.PickItem> =
            borders.entries.sortedBy { it.key }.map { (id, border) ->
                MaterialPickAdapter.PickItem(id, border.name ?: "#$id", null, border === ResourcePaths.innerBorder)
            }
    }
}
