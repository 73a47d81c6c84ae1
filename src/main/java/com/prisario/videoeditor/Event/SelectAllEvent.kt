package com.prisario.videoeditor.Event

/**
 * Posted when the selection in a list changes: whether every item is selected and how many are.
 */
class SelectAllEvent(val isAllSelected: Boolean, val selectedCount: Int)
