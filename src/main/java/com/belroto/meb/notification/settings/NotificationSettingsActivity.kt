/*
 * Loads the user's notification topics from the notification manager, shows one switch per topic,
 * and sends the whole list back after each switch. The settings field and the adapter's items are
 * kept in the same order, so an item's index in one finds its topic in the other. Manager
 * callbacks are moved onto the UI thread before they touch views or state.
 */
package com.belroto.meb.notification.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.notification.settings.NotificationSettingsContract.NotificationSettingsPresenter
import unnamed.LoadableItemViewModel
import unnamed.NotificationSetting
import unnamed.NotificationSettingViewModel
import unnamed.NotificationSettingsAdapter
import unnamed.ServiceLocator
import unnamed.SettingsFailure

/** The page of the user's notification settings: a switch for each topic, kept at the server. */
class NotificationSettingsActivity : AppCompatActivity(), NotificationSettingsPresenter {
    /**
     * A getter, so the manager is looked up through ServiceLocator on each use.
     */
    private val manager get() = ServiceLocator.notificationManager()
    private var settings: List<NotificationSetting> = emptyList()
    /**
     * The adapter gets this activity as its presenter, so a switch arrives at onSettingSwitched.
     */
    private val adapter = NotificationSettingsAdapter(this)
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
        (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.addView(list)
        manager.getNotificationSettings({ runOnUiThread { show(it) } }, { runOnUiThread { showMessage("Notification settings could not be loaded") } })
    }

    /** Each topic on the settings' item, its title and description the topic's. */
    private fun show(settings: List<NotificationSetting>) {
        this.settings = settings
        adapter.items = settings.map { setting ->
            NotificationSettingViewModel(1, setting.enableLevel > 0).apply {
                // Only the English title and description are shown.
                title.set(setting.titleEn)
                description.set(setting.descriptionEn)
            }
        }
    }

    override fun onSettingSwitched(item: LoadableItemViewModel, isSelected: Boolean) {
        // An item that is not in the adapter's list is ignored.
        val index = adapter.items.indexOf(item).takeIf { it >= 0 } ?: return
        // The switch takes its new state before the server answers.
        item.isSelected.set(isSelected)
        save(settings[index].typeName, if (isSelected) 1 else 0)
    }

    /** Sends every topic with the one switched; a refusal puts the switches back as the server keeps them. */
    private fun save(typeName: String, level: Int) {
        val before = settings
        // Every entry with that typeName gets the new level; the others are copied over unchanged.
        val changed = settings.map { if (it.typeName == typeName) it.copy(enableLevel = level) else it }
        settings = changed
        // Success needs no step, because settings already holds the sent list.
        manager.setNotificationSettings(changed, {}, { failure ->
            runOnUiThread {
                // Showing the saved copy restores both the settings field and the switches.
                show(before)
                // The server's message is used when the failure carries one; any other failure
                // shows the fixed text.
                showMessage((failure as? SettingsFailure.Message)?.message ?: "Notification settings could not be loaded")
            }
        })
    }

    /**
     * Each message is inserted at index 0, above the list, and earlier messages stay below it.
     */
    private fun showMessage(message: String) = list.addView(TextView(this).apply { text = message; setPadding(32, 24, 32, 24) }, 0)

    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, NotificationSettingsActivity::class.java))
    }
}
