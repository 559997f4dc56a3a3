package com.briravio.galrilio.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.briravio.animeandcartoon.R
import com.briravio.galrilio.models.ImageItem
import galrilio.ui.support.FieldNumberComparator
import galrilio.ui.support.StepImageAdapter
import galrilio.ui.support.StepsBackPressCallback
import galrilio.ui.support.StepsPageChangeCallback
import databinding.ActivityStepsBinding
import galrilio.ui.support.ShareHelper
import java.util.regex.Pattern
import app.AppResources

/**
 * An activity that displays the step-by-step images for a selected drawing tutorial.
 * The images are shown in a [ViewPager2].
 */
class StepsActivity : AppCompatActivity() {

    companion object {}

    /**
     * Data binding class for the activity, providing access to views in `activity_steps.xml`.
     */
    lateinit var binding: ActivityStepsBinding

    /**
     * The adapter for the ViewPager to display the step images.
     */
    var adapter: StepImageAdapter? = null

    /**
     * Index of the current step being viewed.
     */

    var stepIndex: Int = 0

    /**
     * The [ImageItem] data object passed from the previous screen, containing information
     * about the selected drawing (e.g., title resource, image resources).
     */
    lateinit var imageItem: ImageItem

    /**
     * Called when the activity is first created. Initializes the data binding, retrieves the
     * selected [ImageItem] from the intent, sets the activity title, populates the `ViewPager2`
     * with step images and registers a page change callback and a back press callback.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     * shut down, this contains the data it most recently supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate and set the content view using Data Binding
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_steps
        )

        // Retrieve the image item from the intent
        imageItem = requireNotNull(intent.getParcelableExtra<ImageItem>("ARG_IMAGE_ITEM"))

        // Set the title from the item
        setTitle(imageItem.titleRes)

        lifecycleScope.launchWhenCreated {

            // Retrieve the image resource IDs dynamically from the application's resource fields.
            val stepsImagesResName = imageItem.stepsImagesResName
            // Matches the base name followed by one or more digits. For example, "cat_step"
            // matches "cat_step1" and "cat_step12" but not "cat_stepA".
            val regex = Pattern.compile("$stepsImagesResName\\d+")

            val imageIds = (application as AppResources).resourceFields()
                .filter {
                    // The bare base name with no number is kept as well, so a single-image
                    // tutorial still shows a page.
                    it.name == stepsImagesResName || regex.matcher(it.name).matches()
                }
                .sortedWith(
                    FieldNumberComparator()
                )
                .map {
                    // A null receiver reads a static field, so every matching field must be a
                    // static int.
                    it.getInt(null)
                }
            // Set up the ViewPager
            val viewPager = binding.viewPager

            // The callback is registered before the adapter is set, so it is already in place when
            // pages first appear.
            viewPager.registerOnPageChangeCallback(
                StepsPageChangeCallback(
                    this@StepsActivity
                )
            )
            adapter = StepImageAdapter(
                this@StepsActivity,
                imageIds,
            )
            viewPager.adapter = adapter
        }

        // The back callback is registered synchronously in onCreate, outside the coroutine, so it
        // is active even before the step images are loaded.
        StepsBackHandler.register(
            this,
            StepsBackPressCallback(this),
        )

    }

    /**
     * Initializes the contents of the Activity's options menu.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed; if you return false it will not be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // When menu is null, nothing is inflated and the superclass result decides whether a menu
        // is shown.
        menu?.let { menuInflater.inflate(R.menu.steps_menu, it) }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * If the share button is selected, it initiates a share action.
     *
     * @param item The menu item that was selected.
     * @return Return `false` to allow normal menu processing to proceed, `true` to consume it here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share_app) {
            ShareHelper.shareDrawing(
                this@StepsActivity, imageItem, "StepsActivity"
            )
            // Returning true consumes the share selection so the superclass does not handle it
            // again.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
