/*
 * Lists aspect ratios as tappable shapes and reports which one the user picks. It has two sets:
 * six ratios in theme mode and sixteen otherwise. Icons, labels and types are parallel arrays
 * indexed by position, and refreshTheme swaps all three together only when the mode flips. A tap
 * only posts the RatioType to selectedRatio, and the adapter never changes ratioName itself. The
 * caller must set ratioName and then call refreshCheckState, whose "check" payload re-evaluates
 * only each row's selected state.
 */
package com.prisario.videoeditor.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.utils.RatioIconUtils
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

class RatioAdapter(val context: Context, var ratioName: String): RecyclerView.Adapter<RatioAdapter.RatioHolder>() {

    companion object {
        private val themeRatios = arrayOf(RatioType.NONE, RatioType._1_1, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3)
        private val allRatios = arrayOf(RatioType.NONE, RatioType._1_1, RatioType._4_5, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3, RatioType._2_3, RatioType._3_2, RatioType._2_1, RatioType._1_2, RatioType._5_4, RatioType._21_9, RatioType._5_8_INCH, RatioType._2DOT35_1, RatioType._1DOT85_1)

        /**
         * Returns the width and height dimension ids for a ratio's shape, in that order. For
         * example, _16_9 gives 62 wide by 35 tall. NONE, _1_1 and any unlisted type fall to the 46
         * by 46 square.
         */
        fun getDimenIds(type: RatioType): IntArray {
            return when (type) {
                RatioType._4_5 -> intArrayOf(R.dimen.dp_42, R.dimen.dp_52)
                RatioType._16_9 -> intArrayOf(R.dimen.dp_62, R.dimen.dp_35)
                RatioType._9_16 -> intArrayOf(R.dimen.dp_35, R.dimen.dp_62)
                RatioType._3_4 -> intArrayOf(R.dimen.dp_40, R.dimen.dp_53)
                RatioType._4_3 -> intArrayOf(R.dimen.dp_53, R.dimen.dp_40)
                RatioType._2_3 -> intArrayOf(R.dimen.dp_38, R.dimen.dp_57)
                RatioType._3_2 -> intArrayOf(R.dimen.dp_57, R.dimen.dp_38)
                RatioType._2_1 -> intArrayOf(R.dimen.dp_66, R.dimen.dp_33)
                RatioType._1_2 -> intArrayOf(R.dimen.dp_33, R.dimen.dp_66)
                RatioType._5_4 -> intArrayOf(R.dimen.dp_50, R.dimen.dp_40)
                RatioType._21_9 -> intArrayOf(R.dimen.dp_70, R.dimen.dp_30)
                RatioType._5_8_INCH -> intArrayOf(R.dimen.dp_28, R.dimen.dp_60)
                RatioType._2DOT35_1 -> intArrayOf(R.dimen.dp_47, R.dimen.dp_20)
                RatioType._1DOT85_1 -> intArrayOf(R.dimen.dp_62, R.dimen.dp_33)
                else -> intArrayOf(R.dimen.dp_46, R.dimen.dp_46)
            }
        }
    }

    fun isThemeMode(): Boolean = ResourcePaths.isThemeMode()

    /**
     * Each row reads iconIds[position] and labels[position], so these arrays must match ratioTypes
     * in length and order.
     */
    private var iconIds: IntArray = if (isThemeMode()) ThemeEditorConfig.getRatioThemeIcons() else RatioIconUtils.getRatioIcon()
    private var labels: Array<String> = if (isThemeMode()) context.resources.getStringArray(R.array.ratio_theme_name) else context.resources.getStringArray(R.array.ratio_name)
    private var ratioTypes: Array<RatioType> = if (isThemeMode()) themeRatios else allRatios

    /**
     * Holds the mode the arrays were built for, so refreshTheme can skip rebuilding when nothing
     * changed.
     */
    private var lastThemeMode = isThemeMode()

    fun refreshCheckState() {
        // The payload makes the three-argument onBindViewHolder update only the selection. Icons,
        // labels and sizes are not rebound.
        notifyItemRangeChanged(0, itemCount, "check")
    }

    /** The mode and the ratio in use may have changed: re-reads both. */
    fun refresh() {
        refreshTheme()
        refreshCheckState()
    }

    override fun getItemCount() = ratioTypes.size

    @SuppressLint("NotifyDataSetChanged")
    fun refreshTheme() {
        // Returns early while the mode is unchanged, so calling refresh repeatedly costs only the
        // payload rebind.
        if (lastThemeMode == isThemeMode()) return
        lastThemeMode = isThemeMode()
        iconIds = if (isThemeMode()) ThemeEditorConfig.getRatioThemeIcons() else RatioIconUtils.getRatioIcon()
        labels = if (isThemeMode()) context.resources.getStringArray(R.array.ratio_theme_name) else context.resources.getStringArray(R.array.ratio_name)
        ratioTypes = if (isThemeMode()) themeRatios else allRatios
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RatioHolder, position: Int) {
        holder.bind(position)
    }

    override fun onBindViewHolder(holder: RatioHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payload, the base implementation calls the two-argument overload, which does
            // a full bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Selection is decided by matching a ratio's name against ratioName, here and in bind
            // alike.
            val checked = ratioTypes[position].getName() == ratioName
            holder.setSelectedState(checked)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RatioHolder {
        return RatioHolder(LayoutInflater.from(context).inflate(R.layout.vm_item_ratio, viewGroup, false))
    }

    /**
     * The adapter's only output. Each click sets it to the tapped row's RatioType, even when that
     * ratio is already selected.
     */
    val selectedRatio = MutableLiveData<RatioType>()

    inner class RatioHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val icon = itemView.findViewById<ImageView>(R.id.iv_ratio)
        private val label = itemView.findViewById<TextView>(R.id.tv_ratio)
        private val shapeView = itemView.findViewById<LinearLayout>(R.id.shape_view)

        init {
            shapeView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            //set layout params
            val dimen = getDimenIds(getRatioType())
            val layoutParams = shapeView.layoutParams
            layoutParams.width = context.resources.getDimension(dimen[0]).toInt()
            layoutParams.height = context.resources.getDimension(dimen[1]).toInt()
            shapeView.layoutParams = layoutParams
            //set view info
            if (iconIds[position] != 0) {
                CoroutineNames.show(icon)
                icon.setImageResource(iconIds[position])
            } else CoroutineNames.hide(icon)
            label.text = labels[position]
            setSelectedState(getRatioType().getName() == ratioName)
        }

        fun getRatioType(): RatioType {
            return if (isThemeMode()) {
                // Repeats the order of themeRatios by hand, so the two must change together. Any
                // position past 5 throws.
                when (adapterPosition) {
                    0 -> RatioType.NONE
                    1 -> RatioType._1_1
                    2 -> RatioType._16_9
                    3 -> RatioType._9_16
                    4 -> RatioType._3_4
                    5 -> RatioType._4_3
                    else -> throw IllegalArgumentException("Position no matched!")
                }
            } else RatioType.getRatioType(adapterPosition)!!
        }

        fun setSelectedState(selected: Boolean) {
            if (selected) {
                shapeView.isSelected = true
                icon.isSelected = true
                label.isSelected = true
            } else {
                shapeView.isSelected = false
                icon.isSelected = false
                label.isSelected = false
            }
        }

        override fun onClick(v: View) {
            if (ClickUtils.isFastClick()) return
            // Ignores clicks on a row that is no longer bound to a position, such as one being
            // removed.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            selectedRatio.value = getRatioType()
        }
    }
}
