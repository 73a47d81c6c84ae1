/*
 * Wraps the app's Preferences DataStores in simple get and put helpers. Blocking getters run
 * runBlocking over the first snapshot of preferencesStore. Most setters launch fire-and-forget
 * coroutines in GlobalScope that edit that same store. Lists and objects are stored as Gson JSON
 * strings, and lists are read back by building the array class of the element type so Gson can
 * parse a JSON array. Three StateFlows read cacheStore, each with a fixed default. Since setters
 * return before their edit commits, a getter called right after one may still see the earlier
 * value.
 */
package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import common.ContextProvider
import java.lang.reflect.Array
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object SharedPreferencesUtil {
    val prefName = "VideoEdit"
    /**
     * The lazy delegate looks up the application's DataStore on first access, not when the object
     * is created.
     */
    val preferencesStore: DataStore<Preferences> by lazy { ContextProvider.get().application.dataStore }

    val cacheStore: DataStore<Preferences> by lazy { ContextProvider.get().application.cacheStore }

    val historyStore: DataStore<Preferences> by lazy { ContextProvider.get().application.historyStore }
    /**
     * Creating the object reads cacheStore at once, which resolves its lazy delegate. With
     * SharingStarted.Eagerly, collection starts right away, and value holds the given default
     * until the first snapshot arrives.
     */
    val firstIntFlow: StateFlow<Int> = cacheStore.data.map {
        // The stored int is a ScaleType ordinal; when the key is absent the flow falls back to the
        // CENTER_CROP ordinal.
        it[intPreferencesKey("selectCameraSizeType")] ?: ImageView.ScaleType.CENTER_CROP.ordinal
    }.flowOn(Dispatchers.IO).stateIn(GlobalScope, SharingStarted.Eagerly, ImageView.ScaleType.CENTER_CROP.ordinal)
    val secondIntFlow: StateFlow<Int> = cacheStore.data.map {
        it[intPreferencesKey("selectCameraTimerType")] ?: 3
    }.flowOn(Dispatchers.IO).stateIn(GlobalScope, SharingStarted.Eagerly, 3)
    val thirdIntFlow: StateFlow<Int> = cacheStore.data.map {
        it[intPreferencesKey("selectCameraFlashType")] ?: 1
    }.flowOn(Dispatchers.IO).stateIn(GlobalScope, SharingStarted.Eagerly, 1)
    /**
     * A single Gson instance serves every JSON read and write in this object.
     */
    val gson = Gson()

    @JvmStatic
    fun putBoolean(k: String, value: Boolean) {
        // Returns at once, and the edit runs later on GlobalScope's default dispatcher, so the
        // caller never learns whether it failed.
        GlobalScope.launch {
            putBooleanSuspend(k, value)
        }
    }

    @JvmStatic
    fun putFloat(k: String, value: Float) {
        GlobalScope.launch {
            putFloatSuspend(k, value)
        }
    }

    @JvmStatic
    fun putInt(k: String, value: Int) {
        GlobalScope.launch {
            putIntSuspend(k, value)
        }
    }

    @JvmStatic
    fun putLong(k: String, value: Long) {
        GlobalScope.launch {
            putLongSuspend(k, value)
        }
    }

    @JvmStatic
    fun putMusicDuration(key: String, value: Long) {
        // The key gets a prefix, so putMusicDuration("abc", 5000) stores 5000 under
        // "music_durationabc", which is where getMusicDuration reads it.
        putLong("music_duration$key", value)
    }

    @JvmStatic
    fun putString(k: String, value: String?) {
        GlobalScope.launch {
            putStringSuspend(k, value)
        }
    }

    @JvmStatic
    fun <T> setDataList(tag: String, list: List<T>?) {
        // Runs on Dispatchers.IO; a null list removes the stored string instead of writing
        // anything.
        GlobalScope.launch(Dispatchers.IO) {
            setDataListSuspend(tag, list)
        }
    }

    @JvmStatic
    fun setImageVersionPath(path: String?) {
        // A non-null path is written asynchronously, while null is removed synchronously through
        // removeKeyBlocking, so a removal has finished by the time this returns.
        if (path != null) {
            putString("image_version_path", path)
        } else {
            removeKeyBlocking("image_version_path")
        }
    }

    @JvmStatic
    fun setImageDataVersionCode(code: String?) {
        if (code != null) {
            putString("image_data_version_code", code)
        } else {
            removeKeyBlocking("image_data_version_code")
        }
    }

    @JvmStatic
    fun setLastRequestTime() {
        // Stores wall-clock milliseconds; getLastRequestTime returns 0 when this was never called.
        putLong("last_request_time", System.currentTimeMillis())
    }

    @JvmStatic
    fun <T> setObject(key: String, value: Any?) {
        GlobalScope.launch(Dispatchers.IO) {
            // A null value deletes the key, so a later getObject returns null.
            if (value == null) {
                removeStringSuspend(key)
                return@launch
            }
            putStringSuspend(key, gson.toJson(value))
        }
    }

    @JvmStatic
    fun getBoolean(k: String, default: Boolean): Boolean = runBlocking {
        getBooleanSuspend(k) ?: default
    }

    @JvmStatic
    fun <T> getDataList(tag: String, cls: Class<T>): List<T> {
        val list = mutableListOf<T>()

        val stringData = getString(tag, "") ?: return list

        try {
            // getArrayClass turns Foo into Foo[], so JSON such as [{...},{...}] parses to a
            // two-element array, and the loop copies each element into list.
            val array = gson.fromJson<Any?>(stringData, getArrayClass(cls))
            val size = Array.getLength(array)
            for (i in 0..<size) {
                list.add(Array.get(array, i) as T)
            }
        } catch (e: Exception) {
            // Any failure to parse or read the array is only logged, and the method returns
            // whatever list holds, which is empty if parsing failed.
            LogUtils.e("SharedPreferencesUtil", "Exception : ${e.message}")
        }

        return list
    }

    @JvmStatic
    fun getFloat(k: String, default: Float): Float = runBlocking {
        getFloatSuspend(k) ?: default
    }

    @JvmStatic
    fun getImageVersionPath(): String {
        return getString("image_version_path", "")
    }

    @JvmStatic
    fun getImageDataVersionCode(): String {
        // Returns "0" when no version code has been stored.
        return getString("image_data_version_code", "0")
    }

    @JvmStatic
    fun getInt(k: String, default: Int): Int = runBlocking {
        getIntSuspend(k) ?: default
    }

    @JvmStatic
    fun getLastRequestTime(): Long {
        return getLong("last_request_time", 0)
    }

    @JvmStatic
    fun getLong(k: String, default: Long): Long = runBlocking {
        getLongSuspend(k) ?: default
    }

    @JvmStatic
    fun getMusicDuration(key: String): Long {
        return getLong("music_duration$key", 0)
    }

    @JvmStatic
    fun getObject(key: String, type: Type?): Any? {
        val json = getString(key, "")
        // A stored empty string is treated the same as an absent key and yields null; otherwise
        // type is passed straight to Gson.
        return if (json == "") null else gson.fromJson(json, type)
    }

    @JvmStatic
    fun getString(k: String, defaultVal: String): String = runBlocking {
        getStringSuspend(k) ?: defaultVal
    }

    fun isRandomMusicEnabled(projectId: String): Boolean? = runBlocking {
        // Gives null rather than false when the flag was never set for this projectId.
        preferencesStore.data.map { it[booleanPreferencesKey("random_enable_$projectId")] }.first()
    }

    /**
     * Blocks until the edit commits, and removes only the entry typed as a string under key.
     */
    fun removeKey(key: String) = runBlocking {
        removeKeySuspend(key)
    }

    fun setRandomMusicEnabled(projectId: String, enabled: Boolean) {
        GlobalScope.launch {
            putBooleanSuspend("random_enable_$projectId", enabled)
        }
    }

    /** The int stored under k, or null when none is stored. */
    @JvmStatic
    fun getIntOrNull(k: String): Int? = runBlocking { getIntSuspend(k) }

    /** The boolean stored under k, or null when none is stored. */
    @JvmStatic
    fun getBooleanOrNull(k: String): Boolean? = runBlocking { getBooleanSuspend(k) }

    /** The string stored under k, or null when none is stored. */
    @JvmStatic
    fun getStringOrNull(k: String): String? = runBlocking { getStringSuspend(k) }

    /** Same as putInt. */
    @JvmStatic
    fun putIntValue(k: String, value: Int) = putInt(k, value)

    /** The object stored under key as JSON, read as cls; null when absent. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(key: String, cls: Class<T>): T? = getObject(key, cls as Type) as T?

    suspend fun putBooleanSuspend(key: String, value: Boolean) {
        preferencesStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    suspend fun putFloatSuspend(key: String, value: Float) {
        preferencesStore.edit { it[floatPreferencesKey(key)] = value }
    }

    suspend fun putIntSuspend(key: String, value: Int) {
        preferencesStore.edit { it[intPreferencesKey(key)] = value }
    }

    suspend fun putLongSuspend(key: String, value: Long) {
        preferencesStore.edit { it[longPreferencesKey(key)] = value }
    }

    suspend fun putStringSuspend(key: String, value: String?) {
        preferencesStore.edit {
            // Passing null deletes the key, so putString(k, null) clears the entry instead of
            // storing anything.
            if (value != null) it[stringPreferencesKey(key)] = value else it.remove(stringPreferencesKey(key))
        }
    }

    suspend fun removeFloatSuspend(key: String) {
        // The removal runs through RemoveFloatPreferencesAction inside the edit transaction.
        preferencesStore.edit { RemoveFloatPreferencesAction(key)(it) }
    }

    suspend fun removeKeySuspend(key: String) {
        preferencesStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    // Returns the removed value, or "" when nothing was stored
    suspend fun removeStringSuspend(key: String): String {
        var value: String = ""
        preferencesStore.edit {
            // The read and the removal happen in one edit transaction, so the returned value is
            // exactly what was deleted.
            value = it[stringPreferencesKey(key)] ?: ""
            it.remove(stringPreferencesKey(key))
        }
        return value
    }

    suspend fun <T> setDataListSuspend(key: String, list: List<T>?) {
        if (list == null) {
            removeStringSuspend(key)
            return
        }

        // Serializes the whole list as one JSON array; for example, listOf("a", "b") is stored as
        // ["a","b"].
        val jsonValue = gson.toJson(list)
        preferencesStore.edit { it[stringPreferencesKey(key)] = jsonValue }
    }

    suspend fun setObjectSuspend(key: String, value: Any?) {
        if (value == null) {
            removeStringSuspend(key)
            return
        }

        val dataStr = gson.toJson(value)

        putStringSuspend(key, dataStr)
    }

    suspend fun getLongSuspend(key: String): Long? {
        // first() takes the current snapshot and stops collecting, giving null when no long is
        // stored under key.
        return preferencesStore.data.map { it[longPreferencesKey(key)] }.first()
    }

    suspend fun getStringSuspend(key: String): String? {
        return preferencesStore.data.map { it[stringPreferencesKey(key)] }.first()
    }

    suspend fun getBooleanSuspend(key: String): Boolean? {
        return preferencesStore.data.map { it[booleanPreferencesKey(key)] }.first()
    }

    suspend fun getFloatSuspend(key: String): Float? {
        return preferencesStore.data.map { it[floatPreferencesKey(key)] }.first()
    }

    suspend fun getIntSuspend(key: String): Int? {
        return preferencesStore.data.map { it[intPreferencesKey(key)] }.first()
    }

    suspend fun <T> getDataListSuspend(store: DataStore<Preferences>, key: String, cls: Class<T>): List<T> {
        val list = mutableListOf<T>()

        // Reads from the store passed in rather than preferencesStore; an absent key returns the
        // empty list without parsing.
        val stringData = store.data.map { it[stringPreferencesKey(key)] }.first() ?: return list

        try {
            val array = gson.fromJson<Any?>(stringData, getArrayClass(cls))
            val size = Array.getLength(array)
            for (i in 0..<size) {
                list.add(Array.get(array, i) as T)
            }
        } catch (e: Exception) {
            LogUtils.e("SharedPreferencesUtil", "Exception : ${e.message}")
        }

        return list
    }

    // Stores the current time on first use and returns the stored time afterwards
    suspend fun getDisableDraftTimeSuspend(): Long {
        // -1 stands for "not stored yet", so a stored value of -1 would also be replaced by the
        // current time.
        val storedTime = getLongSuspend("key_disable_draft_time") ?: -1L
        if (storedTime != -1L) {
            return storedTime
        }
        val now = System.currentTimeMillis()
        putLongSuspend("key_disable_draft_time", now)
        return now
    }

    private fun getArrayClass(clazz: Class<*>): Class<*> {
        // The zero-length array exists only to obtain its class; for example, String yields
        // String[], which Gson needs to parse a JSON array.
        val tArray = java.lang.reflect.Array.newInstance(clazz, 0)
        return tArray.javaClass
    }

    suspend fun setSelectStickerType(type: Int) {
        preferencesStore.edit {
            SetStickerTypeAction(type).run(it)
        }
    }

    /** The sticker tab to reopen on (the store of setSelectStickerType), for callers outside coroutines. */
    @JvmStatic
    fun setStickerTabIndex(type: Int) {
        // Blocks until the edit commits, unlike the put methods, which return before writing.
        runBlocking { setSelectStickerType(type) }
    }

    fun removeKeyBlocking(key: String) {
        runBlocking { removeKeySuspend(key) }
    }

    suspend fun getSelectStickerTypeSuspend(): Int {
        // Falls back to 2 when no sticker type is stored.
        return preferencesStore.data.map { it[intPreferencesKey(StickerStoreUtil.KEY_STICKER_TYPE)] }.firstOrNull() ?: 2
    }
}
