/*
 * Gives a non-generic file config loader the same three locations as ConfigBase: the bundled
 * config/ asset, a server config URL and a download URL, all built from the subclass's file name.
 */
package com.prisario.videoeditor.utils.config;

import xm.BuildFlags;
import fileconfig.FileConfigLoader;
import downloader.MusicDownloader;
import resource.ResourcePaths;

public abstract class LegacyConfigBase extends FileConfigLoader {

	/**
	 * assets路径
	 */
	@Override
	protected String getAssetPath() {
		return "config/" + getFileName();
	}

	/**
	 * 网络配置文件路径，test与构建标志不一致时为空
	 */
	@Override
	protected String getServerConfigPath(boolean test) {
		if (test ^ BuildFlags.debug) {
			return "";
		} else {
			return ResourcePaths.configBaseUrl + "/" + getFileName();
		}
	}

	/**
	 * 网络下载文件路径，test时位于test/目录下
	 */
	@Override
	protected String getDownloadPath(boolean test) {
		return MusicDownloader.downloadBaseUrl + "/" + (test ? "test/" + getFileName() : getFileName());
	}

	/**
	 * 配置文件名
	 */
	public abstract String getFileName();
}
