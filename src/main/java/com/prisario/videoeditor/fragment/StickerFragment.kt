/*
 * Shows sticker groups as a vertical list and routes the group the user picks either to clip
 * selection or back to the calling activity. Resource data loads on the IO dispatcher, after which
 * a ShopResourcesAdapter with type 1 is attached. Tapping a row opens a details screen for result.
 * When it returns with OK, its group name flows through onGroupSelected to openGroup, and every
 * row then re-checks its download state through a partial bind. The mode read in restoreMode
 * decides what openGroup does, so restoreMode has to run before any group is opened or the
 * lateinit access throws.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.entity.ResourceBean.GroupBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.photoeditor.view.NewTagView
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseFragment
import repository.StickerRepository
import download.StickerDownloader
import download.StickerPaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import display.GroupNameUtils
import display.ImageLoader
import com.prisario.videoeditor.utils.DensityUtils
import video.maker.photo.music.slideshow.R

class StickerFragment : BaseFragment() {

    lateinit var rvSticker: RecyclerView
    private var adapter: ShopResourcesAdapter? = null
    private var resourceBean: ResourceBean? = null
    lateinit var mode: String


    override val layoutId = R.layout.layout_resources_pager

    override fun restoreMode(savedInstanceState: Bundle?) {
        super.restoreMode(savedInstanceState)
        // Falls back to "default" when there is no saved state or it has no "mode" entry.
        mode = savedInstanceState?.getString("mode", "default") ?: "default"
    }

    override fun onBindView(
        view: View?, layoutInflater: LayoutInflater?, savedInstanceState: Bundle?
    ) {
        rvSticker = view as RecyclerView
        rvSticker.layoutManager = LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false)
        // 8dp converted to pixels so the row spacing looks the same across screen densities.
        val space = DensityUtils.dp2px(getBaseActivity(), 8.0f)
        rvSticker.addItemDecoration(LinearItemDecoration(space, false, true, space, space))
        // The load runs off the main thread. The adapter is created back on the main thread once
        // it finishes, and a null result from loadResources throws at the !!.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                resourceBean = StickerRepository.loadResources(getBaseActivity())
            }
            adapter = ShopResourcesAdapter(1, resourceBean!!.stickers)
            rvSticker.adapter = adapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 37 is the request code that openDetails uses. Only an OK result selects a group, and a
        // missing "key_use_group" extra is dropped by onGroupSelected.
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            onGroupSelected(data!!.getStringExtra("key_use_group"), true)
        }
        // Runs whatever the result was, so rows reflect downloads made on the details screen. The
        // payload limits each row to refreshState instead of a full rebind.
        adapter?.notifyItemRangeChanged(0, adapter!!.itemCount, "download_state")
    }


    fun openGroup(group: String) {
        // In "default" mode, clip selection opens on top of this screen. Any other mode hands the
        // group back to the caller as an OK result and finishes the host activity.
        if (mode == "default") {
            startActivity(Intent(requireContext(), SelectClipActivity::class.java).apply {
                putExtra("group", group)
            })
        } else {
            requireActivity().apply {
                val intent = Intent()
                intent.putExtra("group", group)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * A null name is ignored.
     */
    fun onGroupSelected(groupName: String?, fromDetail: Boolean) {
        groupName?.let { openGroup(it) }
    }


    inner class ShopResourcesAdapter(
        private val resourceType: Int, private val groupList: List<GroupBean>?
    ) : RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder>() {

        /**
         * Set to the adapter position of the last row opened in details.
         */
        private var clickedPosition = 0

        override fun onBindViewHolder(holder: ResourcesHolder, position: Int) {
            holder.bind(position)
        }

        override fun onBindViewHolder(
            holder: ResourcesHolder, position: Int, payloads: MutableList<Any>
        ) {
            // Partial binds carrying "download_state" only update the button and tag, leaving
            // name, size and preview as they are.
            if (payloads.contains("download_state")) {
                holder.refreshState()
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesHolder {
            return ResourcesHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_more_group, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return groupList?.size ?: 0
        }

        inner class ResourcesHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

            private val newTagView: NewTagView = itemView.findViewById(R.id.newTagView)
            private val previewImage: ImageView = itemView.findViewById(R.id.group_image_preview)
            private val nameText: TextView = itemView.findViewById(R.id.group_name)
            private val sizeText: TextView = itemView.findViewById(R.id.group_size)
            private val downloadButton: ButtonProgressView =
                itemView.findViewById(R.id.group_download)
            private var group: GroupBean? = null
            private var groupPath: String? = null

            override fun onClick(v: View) {
                val position = adapterPosition
                // A tap on the download button while its state is nonzero never opens details, and
                // only state 2 selects the group. Row taps, and button taps in state 0, fall
                // through to openDetails.
                if (v.id == R.id.group_download && downloadButton.state != 0) {
                    if (downloadButton.state == 2) {
                        onGroupSelected(group!!.group_name, false)
                    }
                    return
                }
                openDetails(position)
            }

            init {
                itemView.setOnClickListener(this)
                downloadButton.setOnClickListener(this)
            }

            fun bind(position: Int) {
                // bind is only reached when getItemCount is above zero, which requires a non-null
                // groupList.
                group = groupList!![position]
                var number: String? = null
                // type 1 holds stickers, type 0 backgrounds
                if (resourceType == 0 || resourceType == 1) {
                    number = String.format(
                        activity!!.getString(if (resourceType == 1) R.string.p_sticker_amount else R.string.p_background_amount),
                        group!!.dataList.size
                    )
                    // For example, a group named "cats" with type 1 gives rootPath +
                    // "/Sticker/cats". For other types, groupPath keeps its previous value.
                    groupPath = StickerDownloader.rootPath + (if (resourceType == 1) "/Sticker/" else "/Background/") + group!!.group_name
                }
                nameText.text = GroupNameUtils.getDisplayName(activity, group!!.group_name)
                sizeText.text = number
                ImageLoader.loadRoundImage(
                    activity,
                    StickerPaths.urlPrefix + group!!.preview_bg_url,
                    previewImage,
                    8
                )
                refreshState()
            }

            fun refreshState() {
                // Every item URL gets the shared prefix so the downloader checks the same full
                // URLs it fetched.
                val urls = ArrayList<String>()
                for (url in group!!.dataList) {
                    urls.add(StickerPaths.urlPrefix + url.url)
                }
                val state = StickerDownloader.getDownloadState(group!!.group_name, groupPath, urls)
                // Downloader state 3 maps to button state 2, the only state in which onClick
                // selects the group. Every other state maps to 0.
                if (state == 3) {
                    downloadButton.setState(2)
                } else {
                    downloadButton.setState(0)
                }
                // the new tag stays for 30 days after upload
                val isNew =
                    System.currentTimeMillis() - group!!.uploadTime < 30 * 24 * 3600 * 1000L && state != 3
                newTagView.visibility = if (isNew) View.VISIBLE else View.GONE
            }

            fun openDetails(position: Int) {
                // Must be recorded before the details activity starts, since position is taken at
                // click time.
                clickedPosition = position
                val intent = Intent(activity, ShopDetailsActivity::class.java)
                intent.putExtra("key_resource_type", resourceType)
                intent.putExtra("key_group_bean", group)
                // Returns through onActivityResult above, which matches on 37.
                startActivityForResult(intent, 37)
            }
        }
    }
}
