/*
 * Lets the user pick one display duration for photos from a fixed set of radio buttons, then
 * applies it to the editor's media list. initView pairs each button with the duration at the same
 * index and sends clicks to applyDuration. onResume calls syncSelectedRatio, which checks the
 * button that matches the photos' current average. applyDuration writes the chosen duration into
 * the non-video items held by MediaDataRepository and then asks EditorActivity to reset music and
 * refresh. The fragment also shows or hides the editor's function tabs and banner according to
 * purchase state.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentDurationBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.PurchaseStateChecker
import com.prisario.videoeditor.utils.SizeUtil
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

class DurationFragment : ViewBindingFragment<FragmentDurationBinding>() {

  /**
   * Filled in initView in the same order as durations, so index i in one list matches index i in
   * the other.
   */
  lateinit var ratios: List<RadioButton>
  private val durations = arrayListOf<Float>(
    2f,
    3f,
    4f,
    5f,
    6f,
    7f,
    8f,
    9f
  )


  override fun createBinding(inflater: LayoutInflater): FragmentDurationBinding {
    return FragmentDurationBinding.inflate(inflater)
  }

  override fun initView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
    ratios = arrayListOf(
      binding.radio2,
      binding.radio3,
      binding.radio4,
      binding.radio5,
      binding.radio6,
      binding.radio7,
      binding.radio8,
      binding.radio9
    )
    for ((i, radioButton) in ratios.withIndex()) {
      // Float.toString gives labels such as "2.0 s".
      radioButton.text = durations[i].toString() + " s"
      radioButton.setOnClickListener {
        selectedDuration = durations[i]
        applyDuration()
      }
    }
    // When the state is purchased, EditorActivity's function tabs and banner layout are hidden;
    // otherwise both are shown.
    PurchaseStateChecker(requireBaseActivity()).check(
      object : PurchaseStateChecker.Listener {
        override fun onStateChanged(purchased: Boolean) {
          if (purchased) {
            (requireBaseActivity() as EditorActivity).binding.functionTabs.visibility =
              View.GONE
            (requireBaseActivity() as EditorActivity).binding.mainAdvBannerLayout.visibility =
              View.GONE
          } else {
            (requireBaseActivity() as EditorActivity).binding.functionTabs.visibility =
              View.VISIBLE
            (requireBaseActivity() as EditorActivity).binding.mainAdvBannerLayout.visibility =
              View.VISIBLE
          }

        }

      }, requireBaseActivity()
    )

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    syncSelectedRatio()
  }

  /**
   * Set by the button click listeners just before applyDuration reads it, and holds 0 until a
   * button is clicked.
   */
  private var selectedDuration: Float = 0f


  @SuppressLint("SetTextI18n")
  fun syncSelectedRatio() {
    // Only photos count toward the average; video items are skipped.
    var imgCount = 0
    var totalDuration = 0L
    for (i in 0 until MediaDataRepository.getDataOperate()!!.size) {
      val mediaItem = MediaDataRepository.getDataOperate()!![i]
      if (mediaItem.mediaType == MediaType.PHOTO) {
        imgCount++
        totalDuration += mediaItem.duration
      }
    }
    // With no photos the toast is shown and no button is checked, which also avoids a zero divisor
    // below.
    if (imgCount == 0) {
      ToastUtils.show(
        requireBaseActivity(),
        resources.getString(R.string.video_not_support_duration)
      )
      return
    }
    val averageDuration = SizeUtil.averageSeconds(totalDuration, imgCount * 1000L)
    // This is an exact Float match, so an average that is not in the list leaves the group
    // unchanged; an average of 4.0 checks ratios[2], radio4.
    if (durations.contains(averageDuration)) {
      val checkedRadioButton = ratios[durations.indexOf(averageDuration)]
      binding.radioGroup.check(checkedRadioButton.id)
    }

  }

  fun applyDuration() {

    // When checkIsThemeOfTime is true, the toast is shown before any item is touched.
    if (MediaDataRepository.checkIsThemeOfTime()) {
      ToastUtils.show(
        requireBaseActivity(),
        getString(R.string.theme_not_support_duration)
      )
      return
    }
    val mediaItems = MediaDataRepository.getDataOperate()
    if (mediaItems != null) {

      for (i in 0 until mediaItems.size) {

        if (mediaItems!![i].mediaType !== MediaType.VIDEO) {
          // Returning here leaves the earlier items already updated and skips the refresh at the
          // end.
          if (mediaItems!![i].transitionFilter?.existTransition() == true && selectedDuration < 1.8) {
            ToastUtils.show(
              requireBaseActivity(),
              getString(R.string.min_transition_duration)
            )
            return
          }
          (mediaItems!![i] as MediaItem).setDuration((selectedDuration * 1000).toLong())
          // Keeps pagDuration no larger than the new duration, so 5000 becomes 4000 after a 4 s
          // pick.
          if (mediaItems!![i].pagDuration > mediaItems!![i].duration) {
            mediaItems!![i].pagDuration = mediaItems!![i].duration
          }
        }
      }
    }
    (requireBaseActivity() as EditorActivity).resetMusicAndRefresh()
  }

  companion object
}
