/*
 * Feeds a RecyclerView with transition groups, preceded by two fixed tiles: a "more" entry at
 * position 0 and a "none" entry at position 1. The list is built once at construction and shared
 * by binding and click handling, and each holder reads it by its position. Only position 1 can
 * carry a highlight foreground, and setHighlighted rebinds just that row. Clicks go out through an
 * optional OnFilterClickListener with the position and its entity.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.utils.ViewUtils as ViewVisibilityUtils

import ti.TransitionGroupHelper

import video.maker.photo.music.slideshow.R

class TransitionSetAdapter(private val context: Context) :
    RecyclerView.Adapter<TransitionSetAdapter.FilterSetHolder>() {
    /**
     * Positions 0 and 1 are the fixed entries that bind and updateForeground check by index, so
     * groups from TransitionGroupHelper always start at position 2.
     */
    private val filterSets = arrayListOf<FilterEntity>().also {
        it.add(FilterEntity(R.string.more, "M", R.drawable.transition_shop, -872402782, -1))
        it.add(
            FilterEntity(
                R.string.transition_none,
                "N",
                R.drawable.vm_vector_filter_none,
                -866888619,
                -1
            )
        )
        it.addAll(TransitionGroupHelper.getTransitionGroups())
    }
    private var highlighted = false

    /**
     * Rebinds position 1 only when the flag really changes; no payload is passed, so the full bind
     * runs and ends in updateForeground.
     */
    fun setHighlighted(flag: Boolean) {
        if (highlighted != flag) {
            highlighted = flag
            notifyItemChanged(1)
        }
    }

    private var listener: OnFilterClickListener? = null

    /**
     * Returns the live list, not a copy, and changes made through it are not announced to the
     * adapter.
     */
    fun getFilterSets(): ArrayList<FilterEntity> {
        return filterSets
    }

    fun setListener(listener: OnFilterClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(filterHolder: FilterSetHolder, i: Int) {
        filterHolder.bind(i)
    }

    /**
     * A non-empty payload refreshes only the foreground and skips image loading, while an empty
     * one falls back to the full bind.
     */
    override fun onBindViewHolder(holder: FilterSetHolder, i: Int, payloads: List<Any>) {
        if (!payloads.isEmpty()) {
            holder.updateForeground(i)
        } else {
            super.onBindViewHolder(holder, i, payloads)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FilterSetHolder {
        return FilterSetHolder(
            LayoutInflater.from(context).inflate(R.layout.filter_set_item, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return filterSets.size
    }


    inner class FilterSetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val thumb: ImageView = itemView.findViewById(R.id.filter_set_thumb)
        private val nameView: TextView = itemView.findViewById(R.id.filter_set_name)

        init {
            itemView.setOnClickListener {
                val holder = this
                // A holder that is detached or being removed has no position, so its click is
                // dropped instead of indexing filterSets with -1.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onFilterClick(
                    holder.adapterPosition,
                    filterSets[holder.adapterPosition]
                )
            }
        }

        fun bind(i: Int) {
            val filterEntity = filterSets[i]
            // Position 0 shows only its image with the name hidden, position 1 shows image and
            // name, and positions 2 and on show the first series icon of the group plus the name.
            if (i < 1) {
                Glide.with(context).load(filterEntity.drawableId).centerCrop()
                    .into(thumb)

                ViewVisibilityUtils.hide(nameView)
            } else {
                if (i < 2) {
                    Glide.with(context).load(filterEntity.drawableId).centerCrop()
                        .into(thumb)
                } else {
                    val seriesArray = TransitionGroupHelper.getSeriesByGroup(filterEntity.type)
                    // Requires each group to have at least one series, because the first one
                    // supplies the tile icon.
                    val series = seriesArray[0]
                    // Prefer a loaded icon path; fall back to the bundled icon resource
                    val src = TransitionSeries.getIconPaths()?.get(series)
                    val name = (src ?: series.iconId)
                    // With no loaded path, name is the Int iconId; Glide is cleared first so a
                    // pending load on a recycled holder cannot overwrite the resource image.
                    if (name is Int) {
                        Glide.with(context).clear(thumb)
                        thumb.setImageResource(series.iconId)
                    } else {
                        // A path string is trimmed before loading, and the error mipmap shows both
                        // while loading and on failure.
                        Glide.with(context)
                            .load(name.toString().trim())
                            .centerCrop()
                            .placeholder(R.mipmap.material_error_dark)
                            .error(R.mipmap.material_error_dark)
                            .into(thumb)
                    }
                }
                // Shown again explicitly because a recycled view may come from position 0, where
                // the name was hidden.
                ViewVisibilityUtils.show(nameView)
                nameView.setText(filterEntity.nameId)
                nameView.setBackgroundColor(filterEntity.color)
            }
            updateForeground(i)
        }

        fun updateForeground(i: Int) {
            (itemView as FrameLayout).foreground =
                if (i == 1 && highlighted) {
                    context.getDrawable(R.drawable.rect)
                } else {
                    null
                }
        }
    }

    fun interface OnFilterClickListener {
        fun onFilterClick(position: Int, filterEntity: FilterEntity)
    }
}
