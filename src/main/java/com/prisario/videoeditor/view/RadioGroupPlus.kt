package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/** The duration page's radio group; its buttons sit directly in it. */
class RadioGroupPlus(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs)
