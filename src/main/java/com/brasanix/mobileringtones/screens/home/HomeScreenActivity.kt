/*
 * Runs the app's home screen: a toolbar, a six-tab pager, and a chain of startup steps that
 * `onCreate` carries out in order. When the launch intent carries a ringtone id, the activity
 * hands it to `RingtoneActivityWrapper` and finishes before any other setup. Otherwise it creates
 * a notification channel, asks for notification permission, installs a rate-us prompt on back
 * press, and checks for a newer version in the background. Two preference files hold state across
 * launches: "app_prefs" keeps the rate-dialog deadline written by `deferRateDialog`, and
 * "pre_prefs" keeps the version the user chose to skip.
 */
package com.brasanix.mobileringtones.screens.home

import android.Manifest
import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.brasanix.mobileringtones.BuildConfig
import com.brasanix.mobileringtones.R
import com.brasanix.mobileringtones.screens.deeplinks.RingtoneActivityWrapper
import com.brasanix.mobileringtones.screens.search.SearchActivity

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import repositories.RingtoneRepository
import home.HomePageChangeListener
import home.HomePagerAdapter
import home.HomeTabSelectedListener
import permissions.PermissionsCallback

class HomeScreenActivity: AppCompatActivity() {

    /**
     * The [ViewPager] that will host the section contents.
     */
    lateinit var viewPager: ViewPager
    /**
     * Assigned in onCreate before the pager adapter and listeners read its tab count and
     * selection.
     */
    lateinit var tabLayout: TabLayout
    /**
     * Used by the background update check to fetch the newest version number.
     */
    val helper = RingtoneRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.main_home_toolbar)

        setSupportActionBar(toolbar)

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        // Tabs are added in display order, and the resulting count (six) is what the adapter below
        // receives, so adding or removing a tab here changes the number of pager pages.
        var tab: TabLayout.Tab = tabLayout.newTab()
        tab.text="Top"
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text="Popular"
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text="Latest"
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text="Categories"
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text="Rate Us"
        tabLayout.addTab(tab)

        tab = tabLayout.newTab()
        tab.text="FAQs"
        tabLayout.addTab(tab)

        tabLayout.tabGravity=TabLayout.GRAVITY_FILL
        // Create an adapter that knows which fragment should be shown on each page
        val adapter = HomePagerAdapter(this, supportFragmentManager, tabLayout.tabCount)

        // Set the adapter onto the view pager
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(HomePageChangeListener(this, adapter))
        tabLayout.addOnTabSelectedListener(HomeTabSelectedListener(this))

        // Open the ringtone whose id was passed with the intent
        val intent = intent
        val context = baseContext
        val ringtoneId = intent.getStringExtra("ringtoneId")

        if (ringtoneId != null) {
            // The extra arrives as a string and must be a decimal integer, since parseInt throws
            // NumberFormatException otherwise; it is passed on as an Int extra under the same key.
            val ringtoneIdInt = Integer.parseInt(ringtoneId)
            val intent = Intent(context, RingtoneActivityWrapper::class.java)
            intent.putExtra("ringtoneId", ringtoneIdInt)
            startActivity(intent)
            // finish() does not return from onCreate, so return here to skip the channel,
            // permission, back-press and update setup below for this closing activity.
            finish()
            return
        }

        //Create the notification channel for android version >= 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every launch; recreating a channel with an existing id updates its name
            // and description but leaves a user-changed importance in place.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            val name = "Ringtone Kit"
            val descriptionText = "Notifications from Ringtone Kit"
            val importance = android.app.NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(Constants.NOTIFICATION_CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }

        Log.d("MR", "Requesting Permissions")
        // `registerForActivityResult` has to be called before the activity reaches STARTED, which
        // calling it here in onCreate satisfies; both result callbacks are empty, so the outcome
        // of the request is not acted on.
        val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            PermissionsCallback({ }, { })
        )

        // Ends up empty below API 33 or when notifications are already allowed.
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        requestPermissionLauncher.launch(permissions.toTypedArray())

        // Ask for a rating on back press unless the dialog was deferred
        onBackPressedDispatcher.addCallback(this) {
            val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val deferUntil = prefs.getLong("mr_rate_dialog_defer_until", 0)
            if (System.currentTimeMillis() > deferUntil) {
                val builder = AlertDialog.Builder(this@HomeScreenActivity)
                builder.setTitle("Rate Us")
                builder.setMessage("If you enjoy using our app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!")

                // Opens the store listing only if some app can handle the link. Deferring by 0
                // days stores the current time, so the next back press, a moment later, shows the
                // dialog again.
                builder.setPositiveButton("Rate") { dialog, which ->
                    val link = "https://play.google.com/store/apps/details?id=$packageName"
                    Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                        if (resolveActivity(packageManager) != null) {
                            startActivity(this)
                            deferRateDialog(0)
                        }
                    }
                }

                // Closes the activity without touching the stored deadline.
                builder.setNegativeButton("Cancel") { dialog, which ->
                    finish()
                }

                // Stores now plus 2 days (172,800,000 ms), so back presses within that window go
                // straight to the normal back action.
                builder.setNeutralButton("Later") { dialog, which ->
                    deferRateDialog(2)
                    dialog.cancel()
                }

                builder.show()
            } else {
                // Disabling this callback before re-dispatching lets the default back handling run
                // instead of looping into this callback; it stays disabled for the rest of this
                // activity instance.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // The version lookup and the preference read run on the IO dispatcher, and the dialog is
        // built back on Main because views must be touched on the UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // For example, with VERSION_CODE 10 and a skipped value of 12, a fetched 12 shows
                // nothing while a fetched 13 shows the dialog.
                val newVer = helper.getNewVersion(Constants.API_KEY)
                val vercode = BuildConfig.VERSION_CODE
                // The dialog shows only when the fetched version is strictly higher than this
                // build's VERSION_CODE and than the version the user skipped.
                if(newVer > vercode && newVer > getSharedPreferences("pre_prefs",MODE_PRIVATE).getInt("version_code",0)) {
                    withContext(Dispatchers.Main) {
                        val builder = AlertDialog.Builder(this@HomeScreenActivity)
                        builder.setTitle("New Update Available")
                        builder.setMessage("A new update to Ringtone Kit is now available!. Would you like to update it now?")
                        builder.setPositiveButton("Yes"){
                                dialog,which->
                            val link="https://play.google.com/store/apps/details?id=$packageName"
                            Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                                if(resolveActivity(packageManager)!=null)
                                {
                                    startActivity(this)
                                }}
                        }
                        // Only closes the dialog, so the same version is offered again on the next
                        // launch.
                        builder.setNegativeButton("No"){
                                dialog,which->
                            dialog.cancel()
                        }
                        // Saving the offered version makes the check above fail for that version
                        // and any lower one, while a higher version still triggers the dialog.
                        builder.setNeutralButton("Skip"){
                                dialog,which->
                            var prefs = getSharedPreferences("pre_prefs",MODE_PRIVATE)
                            var editor = prefs.edit()
                            editor.putInt("version_code",newVer)
                            editor.apply()
                        }
                        builder.show()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return true
    }

    /**
     * Returning true marks the search item as handled after starting SearchActivity; every other
     * item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_search -> {
            Intent(this, SearchActivity::class.java).also {
                startActivity(it)
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_VALUE = 0

    }

    /**
     * Stores an absolute deadline in epoch milliseconds, which the back-press callback compares
     * against with a strict greater-than. For example, 2 days stores now plus 172,800,000.
     */
    fun deferRateDialog(daysToNextShow: Long) {
        val sharedPref = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()

        editor.putLong("mr_rate_dialog_defer_until", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(daysToNextShow))
        editor.apply()
    }
}
