/*
 * Checks that a picker opened without media permissions asks for them and starts a fresh media
 * load once they are granted. The permissions are denied after MediaFixture.install, because
 * install grants them. The first load must finish before the request is read. The reload is
 * detected by comparing load job identities.
 */
package com.prisario.videoeditor

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.PermissionChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R

/** The picker asks for the media permissions it lacks (PermissionFlowRunnable) and lists the media again once granted. */
@RunWith(RobolectricTestRunner::class)
class J17PickerPermissionTest {

    @Test
    fun missingMediaPermissionsAreAskedAndTheGridReloadsOnTheGrant() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        MediaDataRepository.clearData()
        shadowOf(home.application).denyPermissions(*PermissionChecker.mediaPermissions)
        val controller = HomeRobot.openPicker(home)
        val picker = controller.get()
        MediaFixture.waitFor("the first load") { picker.loadMediaViewModel.getLoadJob()?.isCompleted == true }
        HomeRobot.idle()
        // By now the first load job has completed and the looper has idled, so the permission
        // request has been recorded.
        val request = shadowOf(picker).lastRequestedPermission
        assertEquals(PermissionChecker.REQUEST_CODE, request.requestCode)
        assertEquals(PermissionChecker.mediaPermissions.toList(), request.requestedPermissions.toList())

        val before = picker.loadMediaViewModel.getLoadJob()
        shadowOf(picker.application).grantPermissions(*PermissionChecker.mediaPermissions)
        // IntArray(n) holds only zeros, and 0 equals PackageManager.PERMISSION_GRANTED, so every
        // permission in the result reads as granted.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        HomeRobot.idle()
        // A different job object shows that the grant started a new load.
        assertNotSame(before, picker.loadMediaViewModel.getLoadJob())
        controller.pause().stop().destroy()
    }
}
