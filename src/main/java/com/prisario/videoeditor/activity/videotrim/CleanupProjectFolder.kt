/*
 * Deletes the current project's whole directory tree, but only when the database has no record of
 * that project id, so saved projects keep their files.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.DatabaseHelper
import mediacore.ProjectPaths

class CleanupProjectFolder {
	fun execute() {
		val projectId = MediaDataRepository.projectID
		if (!DatabaseHelper.isProjectExist(projectId)) {
			FileUtils.deleteRecursively(
				ProjectPaths.getProjectDir(projectId)
			)
		}
	}
}
