package com.belroto.meb.notification.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belroto.meb.R
import unnamed.NotificationSetting
import unnamed.ServiceLocator
import unnamed.SettingsFailure

/** The page of the user's notification settings: a switch for each topic, kept at the server. */
class NotificationSettingsActivity : AppCompatActivity() {
    private val manager get() = ServiceLocator.notificationManager()
    private var settings: List<NotificationSetting> = emptyList()
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.addView(list)
        manager.getNotificationSettings({ runOnUiThread { show(it) } }, { runOnUiThread { showMessage("Notification settings could not be loaded") } })
    }

    private fun show(settings: List<NotificationSetting>) {
        this.settings = settings
        list.removeAllViews()
        settings.forEach { setting ->
            list.addView(Switch(this).apply {
                text = "${setting.titleEn}\n${setting.descriptionEn}"
                isChecked = setting.enableLevel > 0
                setPadding(32, 24, 32, 24)
                setOnCheckedChangeListener { _, on -> save(setting.typeName, if (on) 1 else 0) }
            })
        }
    }

    /** Sends every topic with the one switched; a refusal puts the switches back as the server keeps them. */
    private fun save(typeName: String, level: Int) {
        val before = settings
        val changed = settings.map { if (it.typeName == typeName) it.copy(enableLevel = level) else it }
        settings = changed
        manager.setNotificationSettings(changed, {}, { failure ->
            runOnUiThread {
                show(before)
                showMessage((failure as? SettingsFailure.Message)?.message ?: "Notification settings could not be loaded")
            }
        })
    }

    private fun showMessage(message: String) = list.addView(TextView(this).apply { text = message; setPadding(32, 24, 32, 24) }, 0)

    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, NotificationSettingsActivity::class.java))
    }
}
