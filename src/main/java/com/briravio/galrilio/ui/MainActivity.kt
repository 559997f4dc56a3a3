package com.briravio.galrilio.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.router.ShowInterstitialCoroutine
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.briravio.animeandcartoon.R
import com.briravio.galrilio.models.ImageItem
import com.briravio.galrilio.models.ScreensData
import com.briravio.galrilio.ui.base.BaseFragment
import galrilio.ui.support.FragmentListAdapter
import galrilio.ui.support.TabConfigurationListener
import galrilio.ui.support.TabSelectionAdsListener
import databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The application's main activity, which hosts a [TabLayout] and a [ViewPager2]
 * to display different categories of drawing tutorials in fragments.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Companion object for the [MainActivity].
     */
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Data binding class for the activity, providing access to views in `activity_main.xml`.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Handles the result from an activity launched for a result. For request code 1 it
     * launches [ShowInterstitialCoroutine].
     *
     * @param requestCode The integer request code originally supplied to [startActivityForResult].
     * @param resultCode The integer result code returned by the child activity.
     * @param data An Intent, which can return result data to the caller.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Runs only for request code 1, once the lifecycle is at least CREATED.
            lifecycleScope.launchWhenCreated(ShowInterstitialCoroutine(this@MainActivity, false))
        }
    }

    /**
     * Called when the activity is first created. This is where the UI is initialized
     * and the ViewPager with its adapter and tabs is configured from `screens_data.json`.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     * shut down, this contains the data it most recently supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set synchronously, so the binding exists before the coroutine below
        // touches the pager and tabs.
        super.onCreate(savedInstanceState)
        // Inflate the layout using DataBindingUtil
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        lifecycleScope.launchWhenCreated {

            // The asset is read on the IO dispatcher. The rest of the block resumes on the
            // lifecycle scope's main dispatcher, where the views are touched.
            val jsonString = withContext(Dispatchers.IO) {
                this@MainActivity.assets.open("screens_data.json").bufferedReader().use { it.readText() }
            }

            val gson = Gson()
            // The JSON must have an array at its top level, because it is parsed as
            // Array<ScreensData>.
            val screensData: Array<ScreensData> =
                gson.fromJson<Array<ScreensData>>(jsonString, Array<ScreensData>::class.java)

            // One list fragment per JSON entry, in file order, then OtherFragment last. Page i
            // must match titles[i] below.
            val fragments = buildList<BaseFragment<*>> {
                screensData.forEach { data ->
                    val images = data.imageList.map {
                        // getIdentifier returns 0 when no resource has that name, and the
                        // ImageItem then holds 0.
                        val titleResId = resources.getIdentifier(it.titleResName, "string", packageName)
                        val imageResId = resources.getIdentifier(it.imageResName, "drawable", packageName)
                        ImageItem(imageResId, titleResId, it.stepsImagesResName)
                    }
                    add(ImageListFragment.newInstance(images))
                }
                add(OtherFragment())
            }


            val otherTitleResId = R.string.other
            val allTitles = screensData.map {
                resources.getIdentifier(it.titleResName, "string", packageName)
            }
            // The fixed "other" title is appended last to match OtherFragment's position. For
            // example, 3 entries give 4 pages and 4 titles.
            val titles = allTitles + otherTitleResId
            // The adapter has to be set before attach(), because TabLayoutMediator needs a
            // ViewPager2 that already has an adapter.
            binding.viewPager.adapter = FragmentListAdapter(
                this@MainActivity,
                fragments
            )

            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                TabConfigurationListener(
                    this@MainActivity,
                    titles
                )
            ).attach() // Attach the mediator to link the TabLayout and ViewPager2

            binding.tabLayout.addOnTabSelectedListener(
                TabSelectionAdsListener(
                    this@MainActivity
                )
            )
        }
    }
}
