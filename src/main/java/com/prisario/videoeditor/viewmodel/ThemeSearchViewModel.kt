package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.ViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.ThemeTagInfo
import com.prisario.videoeditor.utils.config.ThemeTagConfig
import configloader.ConfigLoader
import configloader.ConfigRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import loadoption.LoadOption
import theme.ThemeRepository
import theme.download.ThemeListProvider

/**
 * The theme search page's state: the search tags of the theme catalogue (theme_tag.json, each
 * naming the themes it finds), whether the history is shown in full, and what a query finds.
 */
class ThemeSearchViewModel : ViewModel() {

    val expandedState = MutableStateFlow(false)

    private val tags = MutableStateFlow<Map<String, List<String>>>(emptyMap())

    /** The tag names, in the catalogue's order. */
    val historyTags: Flow<List<String>> = tags.map { it.keys.toList() }

    init {
        ConfigLoader.getInstance().load(ConfigRequest.Builder<ThemeTagInfo>().apply {
            setName("theme_tag")
            setConfig(ThemeTagConfig.INSTANCE)
            setOption(LoadOption(296))
            setForce(false)
            setListener { result -> result.getData()?.let { tags.value = it.tags } }
        }.build())
    }

    /**
     * For each query, again when the catalogue or the tags load: 0 and nothing for a blank query;
     * 1 and the themes whose name holds it, or that a tag holding it names; 2 and nothing when no
     * theme is found.
     */
    fun searchResults(queries: Flow<String>): Flow<Pair<Int, List<SlideshowEntity>>> =
        combine(queries, ThemeRepository.combinedFlow.onStart { emit(0) }, tags) { query, _, tagMap ->
            val text = query.trim()
            if (text.isEmpty()) return@combine Pair(0, emptyList<SlideshowEntity>())
            val tagged = tagMap.filterKeys { it.contains(text, true) }.values.flatten().toSet()
            val found = ThemeListProvider.getAllThemes().filter {
                it.name in tagged || it.name?.contains(text, true) == true || it.resName?.contains(text, true) == true
            }
            Pair(if (found.isEmpty()) 2 else 1, found)
        }.flowOn(Dispatchers.Default)
}
