package com.prisario.videoeditor.fragment.material

import com.prisario.videoeditor.fragment.TypeThemeFragment

/**
 * The theme tab of the material screen: the theme grid.
 */
class ThemeCategoryFragment : TypeThemeFragment()
