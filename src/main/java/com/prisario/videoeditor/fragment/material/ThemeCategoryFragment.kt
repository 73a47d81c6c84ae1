package com.prisario.videoeditor.fragment.material

import com.prisario.videoeditor.fragment.MaterialThemeFragment

/**
 * The theme tab of the material screen: the first commit's theme grid of that screen.
 */
typealias ThemeCategoryFragment = MaterialThemeFragment
