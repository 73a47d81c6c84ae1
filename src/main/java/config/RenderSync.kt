package config

/**
 * Lets a caller wait until the render thread has finished the frame it is drawing, e.g. before
 * handing the preview new data or after cancelling an export. The renderer brackets each frame
 * with [beginFrame] and [endFrame]; a waiter calls [reset], then [await] with a bound in seconds,
 * then [release] once it has gone ahead.
 */
class RenderSync private constructor() {
    private val lock = Object()
    private var framesInFlight = 0
    private var waiting = false

    fun beginFrame() {
        synchronized(lock) {
            framesInFlight++
        }
    }

    fun endFrame() {
        synchronized(lock) {
            if (framesInFlight > 0) framesInFlight--
            lock.notifyAll()
        }
    }

    /** Starts a wait: the next [await] returns once no frame is being drawn. */
    fun reset() {
        synchronized(lock) {
            waiting = true
        }
    }

    /**
     * Blocks until no frame is in flight or [timeoutSeconds] have passed. True when the render
     * thread is idle, false on timeout or interruption.
     */
    fun await(timeoutSeconds: Long): Boolean {
        val deadline = System.currentTimeMillis() + timeoutSeconds * 1000L
        synchronized(lock) {
            while (framesInFlight > 0) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0L) return false
                try {
                    lock.wait(left)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    return false
                }
            }
            return true
        }
    }

    /** Ends the wait started by [reset]. */
    fun release() {
        synchronized(lock) {
            waiting = false
            lock.notifyAll()
        }
    }

    fun isWaiting(): Boolean = synchronized(lock) { waiting }

    companion object {
        private val instance = RenderSync()

        @JvmStatic
        fun getInstance(): RenderSync = instance
    }
}
