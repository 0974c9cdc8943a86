/*
 * Hosts the settings screen: it inflates a simple frame layout, binds a view model tagged with
 * SETTING_FRAGMENT_TAG and puts a NewSettingFragment into the content container under that same
 * tag.
 */
package com.belroto.meb.setting

import android.os.Bundle
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel
import unnamed.ActivitySimpleFrameBinding
import unnamed.BindingInflater

class NewSettingActivity : ASKActivity() {

    companion object {
        const val  SETTING_FRAGMENT_TAG = "setting"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BindingInflater.setContentView<ActivitySimpleFrameBinding>(this, R.layout.activity_simple_frame)
        val viewModel = SimpleFrameActivityViewModel(disableOpenDrawer = false, tag = SETTING_FRAGMENT_TAG)
        binding.setViewModel(viewModel)
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // a new replace would swap it for a fresh instance and lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(binding.contentContainer.id, NewSettingFragment.newInstance(), SETTING_FRAGMENT_TAG)
                commit()
            }
        }
    }
}
