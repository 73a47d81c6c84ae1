package tracker

import loader.DraweeConfig

/**
 * The drawee loading config shared by the sticker pages of the sticker picker: one instance is
 * handed to every page adapter, so all pages build their controllers the same way.
 */
class DownloadTracker : DraweeConfig()
