/*
 * Shows one ringtone passed in as JSON and lets the user download it and apply it as a ringtone,
 * message tone or notification tone. onCreate decodes the "ringtone" extra into ringtoneModel,
 * wires the buttons to listener objects, registers a receiver for DownloadManager completions,
 * requests an interstitial ad and adds the title, player and banner fragments. To set a tone,
 * downloadAndSetTone raises pendingSetRingtone and clicks the download button. When a completion
 * broadcast carries an id equal to downloadId, downloadReceiver applies the file from the public
 * Ringtones directory using the three setAs flags. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.brasanix.mobileringtones.screens.ringtone

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.brasanix.mobileringtones.R
import com.brasanix.mobileringtones.view_models.RingtoneViewModel

import java.io.File

import s7.RingtonesHelper
import s7.WriteSettingsHelper

import u2.PickResultContract

import v2.WriteSettingsContract

import w7.CloseSheetListener
import w7.DownloadClickListener
import w7.DownloadRequestHelper
import w7.DownloadResultCallback
import w7.InterstitialLoadListener
import w7.SetAsMessageToneListener
import w7.SetAsNotificationToneListener
import w7.SetAsRingtoneListener
import w7.SetRingtoneClickListener
import w7.SnackbarDismissListener
import w7.WriteSettingsCallback
import w7.WriteSettingsDeniedCallback

import x7.BannerAdFragment
import x7.RingtonePlayerFragment
import x7.TitleFragment

import repositories.RingtoneRepository

import a6.RelatedRingtonesClickListener

import b8.ObserverCallback

class RingtoneActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_FLAGS = 0x00000000

        // Downloads the ringtone first; the tone is applied once the download completes.
        @JvmStatic
        fun downloadAndSetTone(bottomSheetDialog: BottomSheetDialog, activity: RingtoneActivity) {
            // The sheet is closed first so it is not left open while the download runs.
            bottomSheetDialog.dismiss()
            // The flag must be true before the download can finish, because downloadReceiver
            // checks it to decide whether to apply the tone.
            activity.pendingSetRingtone = true
            activity.downloadButton.performClick()
            // The button stays disabled until the receiver applies the tone, or fails to, and
            // re-enables it.
            activity.setRingtoneButton.isEnabled = false
            activity.setRingtoneButton.text = activity.getString(R.string.setting_ringtone)
        }
    }

    /**
     * Stays null unless the intent has a "ringtone" extra; onCreate later asserts it is non-null.
     */
    var ringtoneModel: RingtoneViewModel? = null
    lateinit var downloadButton: Button
    lateinit var setRingtoneButton: Button
    /**
     * Matched against EXTRA_DOWNLOAD_ID in downloadReceiver. A broadcast without that extra reads
     * as -1, so it never matches the initial 0.
     */
    var downloadId: Long = 0
    /**
     * Set by downloadAndSetTone and cleared by the receiver only after the tone is applied
     * successfully.
     */
    var pendingSetRingtone = false
    /**
     * setAsRingtone, setAsMessageTone and setAsNotificationTone are passed together to
     * RingtonesHelper.setRingtone. Only setAsRingtone starts out true.
     */
    var setAsMessageTone: Boolean = false
    var setAsNotificationTone: Boolean = false

    /**
     * Only written to the debug log by the receiver.
     */
    val logLevel = 1

    var setAsRingtone = true

    /**
     * Replaced with the string resource app_interstitial_ad_id in onCreate before the ad is
     * requested.
     */
    var adUnitId = "ca-app-pub-0000000000000000/0000000000"

    var interstitialAd: InterstitialAd? = null

    /**
     * Used by downloadReceiver to report each matching completed download.
     */
    val repository = RingtoneRepository()

    @SuppressLint("InflateParams")
    fun showBottomSheet() {

        // Any exception while building the sheet is only logged, so the user then sees no sheet or
        // a partly wired one.
        try {
            val bottomSheetView =
                layoutInflater.inflate(R.layout.set_ringtone_bottom_sheet, null)

            val bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(bottomSheetView)


            bottomSheetDialog.show()

            // Clearing the Material container's background lets the inflated layout's own
            // background show. If the container is not found, the !! throws and the catch logs it.
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            bottomSheet!!.background = null

            // Each option listener receives both the dialog and this activity, so it can close the
            // sheet and act on the activity.
            val setAsRingtoneButton =
                bottomSheetView.findViewById<LinearLayout>(R.id.set_as_ringtone)
            setAsRingtoneButton.setOnClickListener(
                SetAsRingtoneListener(bottomSheetDialog, this)
            )

            val setAsMessageButton =
                bottomSheetView.findViewById<LinearLayout>(R.id.set_as_message_tone)
            setAsMessageButton.setOnClickListener(
                SetAsMessageToneListener(bottomSheetDialog, this)
            )

            val setAsNotificationToneButton =
                bottomSheetView.findViewById<LinearLayout>(R.id.set_as_notification_tone)
            setAsNotificationToneButton.setOnClickListener(
                SetAsNotificationToneListener(bottomSheetDialog, this)
            )

            val closeButton = bottomSheetView.findViewById<LinearLayout>(R.id.close_sheet)
            closeButton.setOnClickListener(
                CloseSheetListener(bottomSheetDialog)
            )

        } catch (e: Exception) {
            val error = e.toString()
            Log.e("MR", error)
        }
    }

    fun showSnackbar(message: String) {

        // LENGTH_INDEFINITE keeps the snackbar up until its Dismiss action is tapped.
        val snackbarWrapper =
            Snackbar.make(window.decorView.rootView, message, Snackbar.LENGTH_INDEFINITE)

        snackbarWrapper.setAction("Dismiss", SnackbarDismissListener(snackbarWrapper))
        snackbarWrapper.setActionTextColor(Color.WHITE)

        snackbarWrapper.show()

        // The margin is changed after show() on the existing params. It adds 48dp in pixels, for
        // example 48 × 2.75 density = 132 px, to the bottom margin.
        val params = snackbarWrapper.view.layoutParams as ViewGroup.MarginLayoutParams
        val margin: Int = (48 * resources.displayMetrics.density).toInt()
        params.bottomMargin += margin
        snackbarWrapper.view.layoutParams = params

    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ringtone)

        val toolbar = findViewById<Toolbar>(R.id.ringtone_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        adUnitId = getString(R.string.app_interstitial_ad_id)

        // From API 33 the overload with an explicit export flag is used. The completion broadcast
        // is sent by the system DownloadManager, not by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(
                downloadReceiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }



        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            adUnitId,
            adRequest,
            InterstitialLoadListener(
                this
            )
        )

        // The extra is a JSON string that Gson decodes into RingtoneViewModel. A missing extra
        // leaves ringtoneModel null.
        val ringtoneArg = intent.getStringExtra("ringtone")
        val error = ringtoneArg.toString()
        Log.e("MR", error)
        Log.e("MR", intent.extras.toString())
        if (ringtoneArg != null) {
            ringtoneModel = GsonBuilder().create().fromJson(ringtoneArg, RingtoneViewModel::class.java)
        }

        downloadButton = findViewById(R.id.download_button)
        val downloadResultCallBack = DownloadResultCallback(this)
        // The launcher asks for a runtime permission, and PickResultContract handles the result
        // with DownloadRequestHelper and the download callback.
        val launcher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                PickResultContract(DownloadRequestHelper, downloadResultCallBack)
            )

        downloadButton.setOnClickListener(DownloadClickListener(launcher, this))

        setRingtoneButton = findViewById(R.id.set_ringtone_button)
        // The settings screen's result is handled by WriteSettingsContract, which is given
        // separate callbacks for the granted and denied outcomes.
        val writeSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            WriteSettingsContract(
                WriteSettingsHelper(), this,
                WriteSettingsCallback(this),
                WriteSettingsDeniedCallback(this)
            )
        )

        val intent =
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        setRingtoneButton.setOnClickListener(
            SetRingtoneClickListener(
                writeSettingsLauncher,
                this
            )
        )

        val relatedButton = findViewById<Button>(R.id.related_ringtones_button)

        relatedButton.setOnClickListener(
            RelatedRingtonesClickListener(1, this)
        )

        // Precondition: the activity must be started with a valid "ringtone" extra, or this
        // assertion throws before any fragment is added.
        val ringtone = ringtoneModel!!

        // Each fragment gets its own JSON copy of the model under the same "ringtone" key and in
        // the same format this activity received.
        supportFragmentManager.commit {
            add(
                R.id.titleFragment,
                TitleFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString(
                                "ringtone",
                                GsonBuilder().create().toJson(ringtone)
                            )
                        }
                    }
            )
            add(
                R.id.fragmentRingtonePlayer,
                RingtonePlayerFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString(
                                "ringtone",
                                GsonBuilder().create().toJson(ringtone)
                            )
                        }
                    }
            )
            add(
                R.id.fragmentBannerAd, BannerAdFragment(
                )
            )
        }

        // The toolbar title comes from the model's seo_title.
        supportActionBar?.title = ringtoneModel?.seo_title

    }

    val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Broadcasts for other downloads, including any from other apps, are ignored by this
            // id check.
            if (downloadId == id) {
                // The download button is restored on every matching completion, whether or not a
                // tone is waiting to be set.
                downloadButton.isEnabled = true
                downloadButton.text = getString(R.string.download_btn_text)
                showSnackbar("Download Complete")

                if (pendingSetRingtone) {
                    try {
                        val pendingSetRingtoneValue = pendingSetRingtone.toString()
                        Log.d("MR", pendingSetRingtoneValue)
                        val logLevelValue = logLevel.toString()
                        Log.d("MR", logLevelValue)

                        // The path is the public Ringtones directory joined with the file name
                        // from RingtonesHelper. It must match where the download was saved for
                        // setRingtone to find the file.
                        val ringtonePath = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                            RingtonesHelper.getRingtoneFileName(ringtoneModel as RingtoneViewModel)
                        ).absolutePath
                        RingtonesHelper.setRingtone(
                            this@RingtoneActivity,
                            ringtonePath,
                            RingtonesHelper.getRingtoneFileName(ringtoneModel as RingtoneViewModel),
                            setAsRingtone,
                            setAsMessageTone,
                            setAsNotificationTone
                        )

                        // Cleared only on success. The catch branch re-enables the button but
                        // leaves the flag set, so the next matching completion tries again.
                        pendingSetRingtone = false
                        setRingtoneButton.isEnabled = true
                        setRingtoneButton.text = getString(R.string.set_ringtone_btn_text)

                        val successMsg = getString(R.string.ringtone_set_successfully)
                        showSnackbar(successMsg)

                    } catch (e: Exception) {
                        // A null ringtoneModel makes the "as" casts above throw, which also lands
                        // here.
                        val error = e.toString()
                        Log.e("MR", error)
                        setRingtoneButton.isEnabled = true
                        setRingtoneButton.text = getString(R.string.set_ringtone_btn_text)
                        showSnackbar("Could not set the ringtone")
                    }
                }

                // Every matching completion is reported to the server with the ringtone id.
                // ObserverCallback receives the result, so the receiver does not wait for it.
                ringtoneModel?.let {
                    val rId = it.id
                    repository.api.registerDownload(rId).enqueue(
                        ObserverCallback()
                    )
                }

            }
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver stops
        // receiving broadcasts once the activity is destroyed.
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen. All other menu items go to the default
        // handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
