/*
 * Loads six kinds of editor configuration (theme, transition, particle, inner border, sticker GIF
 * and music) through ConfigLoader and reports each arrival on a shared flow that replays its last
 * value. All six requests are issued while the object initializes. Each listener hands the parsed
 * data to its manager or repository, posts a ThemeStateEvent where there is one, and then emits
 * the data's hash code as a ready token. The theme token comes from a combined flow that needs
 * theme, transition, particle and music data to have all arrived. Callers pick resources with a
 * bit mask (1 theme, 2 transition, 4 inner border, 8 particle, 16 sticker, 32 music), then either
 * fire jobs that wait for those tokens or suspend until the jobs finish.
 */
package theme.download

import android.util.Log
import com.google.gson.Gson
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.entity.TransitionDataInfo
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.StickerGifRepository
import com.prisario.videoeditor.utils.JsonUtils
import com.prisario.videoeditor.utils.config.InnerborderDataConfig
import com.prisario.videoeditor.utils.config.InnerborderDataConfigParser
import com.prisario.videoeditor.utils.config.MusicCommonConfig
import com.prisario.videoeditor.utils.config.MusicCommonConfigParser
import com.prisario.videoeditor.utils.config.ParticleConfig
import com.prisario.videoeditor.utils.config.ParticleConfigParser
import com.prisario.videoeditor.utils.config.StickerConfig
import com.prisario.videoeditor.utils.config.StickerConfigParser
import com.prisario.videoeditor.utils.config.ThemeConfig
import com.prisario.videoeditor.utils.config.ThemeConfigParser
import com.prisario.videoeditor.utils.config.TransitionConfig
import com.prisario.videoeditor.utils.config.TransitionConfigParser
import common.DebugFlags
import common.ErrorFormatter
import configloader.ConfigLoader
import configloader.ConfigRequest
import configloader.ConfigResult
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import loadoption.LoadOption
import resource.ResourceLoader

/**
 * Kotlin runs this object's init blocks and property initializers top to bottom, so the inner
 * border loader is set and every request is issued before any public member can be used.
 */
object DownloadDataHelper {

    @Volatile
    private var themeJob: Job? = null

    @Volatile
    private var transitionJob: Job? = null

    @Volatile
    private var innerBorderJob: Job? = null

    @Volatile
    private var particleJob: Job? = null

    @Volatile
    private var stickerJob: Job? = null

    @Volatile
    private var musicJob: Job? = null

    init {
        // 设置内发光资源加载器
        InnerBorder.setResourceLoader(ResourceLoader.instance)
    }

    // 增加一个共用的gson对象
    private val gson: Gson = JsonUtils.gson


    // #region ThemeInfo
    private val themeFlow = MutableSharedFlow<ThemeDataInfo>(replay = 1)

    init {
        // Theme loading starts from an init block rather than inside the flow's initializer, so
        // reloadTheme can call the same method again later.
        startThemeLoad()
    }

    private fun startThemeLoad() {
        val builder = ConfigRequest.Builder<ThemeDataInfo>().apply {
            setName("theme")
            setConfig(ThemeConfig.INSTANCE)
            setParser(ThemeConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            // A reload builds a new request with its own listener. Each non-null result replaces
            // the replayed value in themeFlow, and the combined flow then recomputes with it.
            setListener { response ->
                if (response.getData() != null) {
                    // A result with null data emits nothing, so any job waiting on first() stays
                    // suspended until a later load succeeds.
                    themeFlow.emitWithRetry(response.getData())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }
    // #endregion ThemeInfo

    // #region TransitionInfo
    private val transitionFlow = MutableSharedFlow<Int>(replay = 1).also { flow ->
        val builder = ConfigRequest.Builder<TransitionDataInfo>().apply {
            // The also block issues the request while the property is created and captures the new
            // flow as flow, so the listener can emit into it.
            setName("transition_data")
            setConfig(TransitionConfig.INSTANCE)
            setParser(TransitionConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            setListener { response ->
                response.getData()?.let {
                    // The manager is given the data before the token is emitted, so a coroutine
                    // resumed by first() already finds it set. The event number 2 matches this
                    // resource's bit in the type masks.
                    TransitionManager.setTransitionData(it)
                    AppBus.getInstance().post(ThemeStateEvent(2))
                    // Only the hash code is emitted, since the waiters here only need some value
                    // to arrive. Shared flows do not drop equal values, so a reload with identical
                    // data still emits.
                    flow.emitWithRetry(it.hashCode())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }
    // #endregion


    // #region Particle
    private val particleFlow = MutableSharedFlow<Int>(replay = 1).also { flow ->
        val builder = ConfigRequest.Builder<ParticleDataInfo>().apply {
            setName("particle_data")
            setConfig(ParticleConfig.INSTANCE)
            setParser(ParticleConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            setListener { response ->
                response.getData()?.let {
                    // Particle and inner border pass the inner getData() of their info object to
                    // the manager, while transition passes the whole object.
                    ParticleManager.setParticleData(it.getData())
                    // Event 8 matches the particle bit.
                    AppBus.getInstance().post(ThemeStateEvent(8))

                    flow.emitWithRetry(it.hashCode())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }

    // #endregion Particle

    // #region InnerBorder
    private val innerBorderFlow = MutableSharedFlow<Int>(replay = 1).also { flow ->
        val builder = ConfigRequest.Builder<InnerborderDataInfo>().apply {
            setName("innerborder_data")
            setConfig(InnerborderDataConfig.INSTANCE)
            setParser(InnerborderDataConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            setListener { response ->
                response.getData()?.let {
                    InnerBorderManager.setInnerBorderData(it.getData())
                    // Event 4 matches the inner border bit.
                    AppBus.getInstance().post(ThemeStateEvent(4))
                    flow.emitWithRetry(it.hashCode())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }
    // #endregion innborder

    // #region StickerGif
    private val stickerFlow = MutableSharedFlow<Int>(replay = 1).also { flow ->
        val builder = ConfigRequest.Builder<List<Any>>().apply {
            setName("pagsticker")
            setConfig(StickerConfig.INSTANCE)
            setParser(StickerConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            setListener { response ->
                response.getData()?.let { list ->
                    MediaSdkUtils.trace()
                    // Sticker data posts no ThemeStateEvent, so the flow token is its only signal.
                    StickerGifRepository.updateData(list)
                    flow.emitWithRetry(list.hashCode())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }
    // #endregion Sticker

    // #region Music
    private val musicFlow = MutableSharedFlow<Int>(replay = 1).also { flow ->
        val builder = ConfigRequest.Builder<LinkedHashMap<String, Any>>().apply {
            setName("music")
            setConfig(MusicCommonConfig.INSTANCE)
            setParser(MusicCommonConfigParser)
            setOption(LoadOption(296))
            setForce(false)
            setListener { response ->
                response.getData()?.let {
                    // The listener reads response.getData() again and casts it to lists of
                    // MusicEntity keyed by string for MusicLibrary. Music posts no ThemeStateEvent
                    // either.
                    MusicLibrary.updateMusic(response.getData() as LinkedHashMap<String, List<MusicEntity>>)
                    flow.emitWithRetry(it.hashCode())
                }
                response.logConfigResult()
            }
        }
        ConfigLoader.getInstance().load(builder.build())
    }
    // #endregion Music


    fun reloadTheme() {
        // Reloading leaves themeJob as it is. A finished job stays finished, and the new result
        // reaches ThemeManager through the combined flow.
        startThemeLoad()
    }

    /**
     * Suspends until every flagged resource has its token. For type 6 (bits 4 and 2), inner border
     * and transition are checked. A null job is launched now and marked, a running job is marked,
     * and a finished job is skipped. Then each marked job is joined. Bits other than 1 through 32
     * are ignored, and type 0 returns at once.
     */
    suspend fun assertResourceLoadAndJoin(type: Int) {
        // 需要等待的任务标记
        var joinFlags = 0

        // 内发光
        if (type and 4 == 4) {
            // A completed job is never relaunched here, so its flow's replayed token counts as
            // loaded.
            if (innerBorderJob == null) {
                checkInnerBorderResource()
                joinFlags = joinFlags or 4
            } else if (!innerBorderJob!!.isCompleted) {
                joinFlags = joinFlags or 4
            }
        }
        // 粒子特效
        if (type and 8 == 8) {
            if (particleJob == null) {
                checkParticleResources()
                joinFlags = joinFlags or 8
            } else if (!particleJob!!.isCompleted) {
                joinFlags = joinFlags or 8
            }
        }
        // 转场
        if (type and 2 == 2) {
            if (transitionJob == null) {
                loadTransitionResource()
                joinFlags = joinFlags or 2
            } else if (!transitionJob!!.isCompleted) {
                joinFlags = joinFlags or 2
            }
        }
        // 贴纸 gif
        if (type and 16 == 16) {
            if (stickerJob == null) {
                checkStickerGifResource()
                joinFlags = joinFlags or 16
            } else if (!stickerJob!!.isCompleted) {
                joinFlags = joinFlags or 16
            }
        }
        // 主题
        if (type and 1 == 1) {
            if (themeJob == null) {
                loadThemeResource()
                joinFlags = joinFlags or 1
            } else if (!themeJob!!.isCompleted) {
                joinFlags = joinFlags or 1
            }
        }
        // 音乐
        if (type and 32 == 32) {
            if (musicJob == null) {
                loadMusicData()
                joinFlags = joinFlags or 32
            } else if (!musicJob!!.isCompleted) {
                joinFlags = joinFlags or 32
            }
        }

        // 等待未完成的任务
        if (joinFlags and 4 == 4) {
            // The joins come after all the launches, so the waits overlap instead of starting one
            // after another.
            innerBorderJob!!.join()
        }
        if (joinFlags and 8 == 8) {
            particleJob!!.join()
        }
        if (joinFlags and 2 == 2) {
            transitionJob!!.join()
        }
        if (joinFlags and 16 == 16) {
            stickerJob!!.join()
        }
        if (joinFlags and 1 == 1) {
            // The theme job can only finish once transition, particle and music have also emitted,
            // because it waits on the combined flow.
            themeJob!!.join()
        }
        if (joinFlags and 32 == 32) {
            musicJob!!.join()
        }
    }

    /**
     * Unlike assertResourceLoadAndJoin, each flagged bit launches a new job that replaces the
     * stored one, and nothing here waits. Calling it twice with type 1 leaves two theme waiters,
     * and only the newer one is kept.
     */
    fun ensureResourcesLoaded(type: Int) {
        MediaSdkUtils.trace()

        if (type and 4 == 4) {
            checkInnerBorderResource()
        }
        if (type and 8 == 8) {
            checkParticleResources()
        }
        if (type and 2 == 2) {
            loadTransitionResource()
        }
        if (type and 16 == 16) {
            checkStickerGifResource()
        }
        if (type and 32 == 32) {
            loadMusicData()
        }

        if (type and 1 == 1) {
            loadThemeResource()
        }
    }

    fun checkInnerBorderResource() {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default. With replay 1, the
        // job finishes almost at once if a token was already emitted, and otherwise when the
        // listener first emits.
        innerBorderJob = GlobalScope.launch { getInnerBorderFlow.first() }
    }

    fun checkParticleResources() {
        particleJob = GlobalScope.launch { getParticleFlow.first() }
    }

    private fun checkStickerGifResource() {
        stickerJob = GlobalScope.launch { getStickerFlow.first() }
    }

    fun loadMusicData() {
        musicJob = GlobalScope.launch { getMusicFlow.first() }
    }

    fun loadThemeResource() {
        // Waits on the combined flow instead of themeFlow, so completion also covers transition,
        // particle and music.
        themeJob = GlobalScope.launch { getCombinedFlow.first() }
    }

    fun loadTransitionResource() {
        // The transition waiter is the only one launched on Dispatchers.IO.
        transitionJob = GlobalScope.launch(Dispatchers.IO) { getTransitionFlow.first() }
    }

    /**
     * With replay 1 and no extra buffer, tryEmit fails only when a subscriber has not yet taken
     * the buffered value. If the second attempt also fails, runBlocking blocks the listener's
     * thread until emit finds room.
     */
    fun <T> MutableSharedFlow<T>.emitWithRetry(value: T) {
        // 尝试两次tryEmit, 都失败时阻塞等待emit
        if (!tryEmit(value)) {
            if (!tryEmit(value)) {
                runBlocking { emit(value) }
            }
        }
    }

    /**
     * 内发光资源加载结果
     */
    val getInnerBorderFlow: MutableSharedFlow<Int>
        get() = innerBorderFlow

    /**
     * 贴纸gif资源加载结果
     */
    val getStickerFlow: MutableSharedFlow<Int>
        get() = stickerFlow

    /**
     * 粒子特效资源加载结果
     */
    val getParticleFlow: MutableSharedFlow<Int>
        get() = particleFlow

    /**
     * 转场资源加载结果
     */
    val getTransitionFlow: MutableSharedFlow<Int>
        get() = transitionFlow

    /**
     * 主题资源加载结果, 由主题、转场、粒子特效和音乐数据合并而成
     */
    val getCombinedFlow: SharedFlow<Int> =
        combine(themeFlow, transitionFlow, particleFlow, musicFlow) { themeInfo, _, _, _ ->
            ThemeManager.setThemeData(themeInfo)
            // combine calls this only once all four flows hold a value, and again whenever any of
            // them emits. ThemeManager therefore receives the latest theme after each transition,
            // particle or music reload, and the other three values are ignored. Event 1 matches
            // the theme bit.
            AppBus.getInstance().post(ThemeStateEvent(1))
            MediaSdkUtils.trace()
            // shareIn with SharingStarted.Eagerly starts collecting during object initialization.
            // It replays the last hash to late subscribers such as the coroutine launched by
            // loadThemeResource.
            themeInfo.hashCode()
        }.shareIn(GlobalScope, SharingStarted.Eagerly, 1)

    /**
     * 音乐资源加载结果
     */
    val getMusicFlow: MutableSharedFlow<Int>
        get() = musicFlow

    /**
     * Logs only when DebugFlags.DEBUG is set, and at error level. It writes the data's class name,
     * the source (0 assets, 1 SD card, 2 online, any other value unknown), then the result, the
     * data and the formatted exception.
     */
    fun ConfigResult<*>.logConfigResult() {
        if (DebugFlags.DEBUG) {
            val type = getData()

            if (type != null) {
                Log.e(
                    TAG,
                    buildString {
                        append("type:")
                        append(type.javaClass.simpleName)
                    }
                )
            }
            val from = getFrom()

            when (from) {
                0 -> "FROM_ASSETS"
                1 -> "FROM_SDCARD"
                2 -> "FROM_ONLINE"
                else -> "UNKNOWN"
            }.let { fromString ->
                Log.e(TAG, "onConfigLoaded getFrom:$fromString")
            }
            Log.e(TAG, "onConfigLoaded getResult:" + getResult())
            Log.e(TAG, "onConfigLoaded getData:" + getData())
            Log.e(TAG, "onConfigLoaded getConfigException:" + ErrorFormatter.format(getConfigException()))
        }
    }

    /**
     * As a compile-time constant, TAG is inlined at each use, so declaring it last causes no
     * initialization-order issue.
     */
    private const val TAG = "DownloadDataHelperKt"
}
