/*
 * Tests SelectPhotoActivity in its two uses. In the single-pick contract, the chosen photo's
 * MediaEntity goes back to the caller. In the home screen's edit-photo mode, the chosen photo is
 * handed to the photo editor through PhotoEditorLauncher. The helpers chain: open builds and
 * registers the activity, and grid finds the RecyclerView inside fl_containner. shown waits until
 * the adapter and the view model list both reach a count, and tap clicks the holder of a named
 * photo. MediaFixture.install supplies the media whose names the assertions expect.
 */
package com.prisario.videoeditor

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import photolib.PhotoEditorLauncher
import video.maker.photo.music.slideshow.R
import java.io.File

/** J5: picking one photo (for a caller, or for the photo editor). */
@RunWith(RobolectricTestRunner::class)
class PhotoPickerTest : ScreenTest() {

    /**
     * Registered in opened, the controller list from ScreenTest.
     */
    private fun open(intent: android.content.Intent): SelectPhotoActivity {
        val controller = Robolectric.buildActivity(SelectPhotoActivity::class.java, intent).setup().visible()
        opened += controller
        return controller.get()
    }

    /**
     * The grid is taken as fl_containner's first child and cast; any other first child throws
     * ClassCastException.
     */
    private fun grid(picker: SelectPhotoActivity): RecyclerView =
        picker.findViewById<ViewGroup>(R.id.fl_containner).getChildAt(0) as RecyclerView

    private fun shown(picker: SelectPhotoActivity, count: Int): List<String> {
        MediaFixture.waitFor("$count photos in the grid") {
            // Both counts are awaited because the adapter and the view model list update
            // separately; reading names when only one matches could return a stale list.
            grid(picker).adapter?.itemCount == count && picker.loadMediaViewModel.currentList.value?.size == count
        }
        return picker.loadMediaViewModel.currentList.value!!.map { File(it.path).name }
    }

    private fun tap(picker: SelectPhotoActivity, name: String) {
        // The position comes from the view model list, which assumes the adapter shows the same
        // order. For an unknown name indexOfFirst gives -1, the holder lookup returns null, and
        // the !! throws.
        val position = picker.loadMediaViewModel.currentList.value!!.indexOfFirst { File(it.path).name == name }
        MediaFixture.layout(picker.window.decorView)
        grid(picker).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        HomeRobot.idle()
    }

    @Test
    fun selectModeReturnsThePickedPhotoAfterFolderAndSortChanges() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        MediaFixture.install(app)
        // The same contract object builds the picker's intent and later parses its result, so both
        // ends use one definition.
        val contract = SelectPhotoActivity.PickSingleMediaEntityContact()
        val picker = open(contract.createIntent(app, Unit))
        // Photos only, newest first.
        assertEquals(listOf("b.jpg", "c.png", "d.jpg", "a.jpg"), shown(picker, 4))

        // Menu -> Sort by -> Name.
        MediaFixture.layout(picker.window.decorView)
        // The menu is opened through onOptionsItemSelected with a RoboMenuItem, standing in for
        // the toolbar's grid_layout button.
        picker.onOptionsItemSelected(RoboMenuItem(R.id.grid_layout))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.sort_by))
        HomeRobot.idle()
        MediaFixture.clickText(picker.getString(R.string.name))
        MediaFixture.waitFor("name order") { shown(picker, 4).first() == "a.jpg" }
        assertEquals(listOf("a.jpg", "b.jpg", "c.png", "d.jpg"), shown(picker, 4))

        // Folder Camera.
        picker.binding.titleLayout.root.performClick()
        // clickText throws until a "Camera (" label is showing; runCatching turns that into a
        // condition waitFor can retry.
        MediaFixture.waitFor("folder list") { runCatching { MediaFixture.clickText("Camera (") }.isSuccess }
        HomeRobot.idle()
        // Camera holds three of the photos, still in name order.
        assertEquals(listOf("a.jpg", "b.jpg", "c.png"), shown(picker, 3))

        tap(picker, "c.png")
        val shadow = shadowOf(picker)
        // In select mode, a single tap sets RESULT_OK and finishes the picker with no confirm
        // step.
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val entity = contract.parseResult(shadow.resultCode, shadow.resultIntent)!!
        assertEquals(MediaFixture.path("c.png"), entity.path)
        assertEquals(true, picker.isFinishing)
    }

    @Test
    fun homeEditPhotoSendsThePickToThePhotoEditor() {
        val home = HomeRobot.openHome()
        MediaFixture.install(home)
        // clearData resets MediaDataRepository so this flow starts from an empty repository.
        MediaDataRepository.clearData()
        // A screen answering the photo editor's action, as the editor module would provide.
        val editor = ComponentName(home.packageName, "photoeditor.EditActivity")
        shadowOf(home.packageManager).addActivityIfNotPresent(editor)
        // The DEFAULT category is needed because startActivity adds it to implicit intents, and a
        // filter must list it to match.
        shadowOf(home.packageManager).addIntentFilterForActivity(editor,
            IntentFilter(PhotoEditorLauncher.ACTION_EDIT).apply { addCategory("android.intent.category.DEFAULT") })
        // Switches functionPager to page 1 without animation before click_edit_photo is clicked.
        home.binding.functionPager.setCurrentItem(1, false)
        HomeRobot.idle()
        home.findViewById<View>(R.id.click_edit_photo).performClick()
        HomeRobot.idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SelectPhotoActivity::class.java.name, intent.component?.className)
        assertEquals("edit_photo", intent.getStringExtra("mode"))

        val picker = open(intent)
        shown(picker, 4)
        tap(picker, "d.jpg")
        // nextStartedActivityForResult keeps the request code along with the intent, so the test
        // can check where the editor's answer will arrive.
        val launched = shadowOf(picker).nextStartedActivityForResult
        assertEquals(PhotoEditorLauncher.ACTION_EDIT, launched.intent.action)
        // It answers at the picker's own request code (23), where the edited photo is read back.
        assertEquals(PhotoEditorLauncher.REQUEST_EDIT, launched.requestCode)
        val params = launched.intent.getParcelableExtra<EditorParams>(PhotoEditorLauncher.EXTRA_PARAMS)!!
        assertEquals(MediaFixture.path("d.jpg"), params.imagePath)
    }
}
