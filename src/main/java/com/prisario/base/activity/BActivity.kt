package com.prisario.base.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/**
 * Base of every screen. onCreate runs the hooks in a fixed order:
 * onPreCreate (true stops the set-up there) -> setupSystemBars -> setContentView(createContentView())
 * -> bindView -> getIntentExtras -> initView(Bundle?) -> onPrepare -> initView (then onInitView,
 * onViewCreated) -> onInitialize -> onRecreate (only when state was restored).
 * getIntentExtras comes before initView(Bundle?) because the editor loads its project there and
 * its initView(Bundle?) then sets the seek bar to the loaded project's length. initView comes
 * after onPrepare because screens set up their views from what handleIntent read (the crop
 * screen loads its picture only when handleIntent has set its items).
 * A screen overrides the hooks it needs; the others do nothing.
 */
abstract class BActivity : AppCompatActivity() {

    /** Layout inflated by createContentView; 0 means the subclass builds its content itself. */
    protected open val layoutId: Int
        get() = 0

    /** The view set as content (set while createContentView runs). */
    @JvmField
    protected var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onPreCreate(savedInstanceState)) {
            return
        }
        if (isFullScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        if (useImmersiveLayout()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        setupSystemBars(savedInstanceState)
        val view = createContentView()
        contentView = view
        setContentView(view)
        bindView(view, savedInstanceState)
        getIntentExtras(intent)
        initView(savedInstanceState)
        onPrepare(savedInstanceState)
        initView(view, savedInstanceState)
        onInitView(view, savedInstanceState)
        onViewCreated(view, savedInstanceState)
        onInitialize(savedInstanceState)
        if (savedInstanceState != null) {
            onRecreate(savedInstanceState)
        }
    }

    /**
     * Runs before any content is set. Returning true stops onCreate there (the subclass then
     * finishes or redirects itself).
     */
    protected open fun onPreCreate(savedInstanceState: Bundle?): Boolean = false

    /** Styles the status and navigation bars; called before the content is set. */
    open fun setupSystemBars(savedInstanceState: Bundle?) {
    }

    /** Inflates layoutId (without attaching it); an empty frame when layoutId is 0. */
    protected open fun createContentView(): View {
        val id = layoutId
        val view = if (id != 0) {
            val parent = findViewById<ViewGroup>(android.R.id.content)
            layoutInflater.inflate(id, parent, false)
        } else {
            FrameLayout(this)
        }
        contentView = view
        return view
    }

    /** Called with the content view after onPrepare. */
    protected open fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /** Called after initView(view, state) with the content view. */
    protected open fun onInitView(view: View, savedInstanceState: Bundle?) {
    }

    /** Called after onInitView with the content view. */
    protected open fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    /** Called with the content view right after it is set. */
    protected open fun bindView(contentView: View, savedInstanceState: Bundle?) {
    }

    /** View hook for screens that need only the saved state; runs after getIntentExtras. */
    protected open fun initView(savedInstanceState: Bundle?) {
    }

    /** Called after initView(Bundle?), before initView(view, state). */
    protected open fun onPrepare(savedInstanceState: Bundle?) {
    }

    /** Reads the launch intent; called after bindView, before initView(Bundle?). */
    protected open fun getIntentExtras(intent: Intent) {
    }

    /** Last step of onCreate: data initialisation. */
    protected open fun onInitialize(savedInstanceState: Bundle?) {
    }

    /** After onInitialize, only when the activity is recreated from saved state. */
    protected open fun onRecreate(savedInstanceState: Bundle?) {
    }

    /** False leaves the system bar colours as the theme sets them. */
    protected open fun shouldStyleSystemBars(): Boolean = true

    /**
     * True for screens that must not run the app-wide set-up that the first screen runs in
     * onPreCreate.
     */
    protected open fun skipAppInit(): Boolean = false

    /** True hides the status bar (window FLAG_FULLSCREEN) before the bars are styled. */
    open fun isFullScreen(): Boolean = false

    /** True lays the content out behind the system bars; screens set it at construction. */
    protected var fullScreenLayout: Boolean = false

    /** True lays the content out behind the system bars (edge to edge). */
    protected open fun useImmersiveLayout(): Boolean = fullScreenLayout

    /** Whether this screen wants dark navigation bar icons (for its own windows and dialogs). */
    open fun isLightNavigationBar(): Boolean = false
}
