/*
 * Hosts the picked comment list in a simple frame layout. It binds a title and back button, reads
 * the cache type from the launching intent and shows a SeeAllPickedCommentFragment under a fixed
 * tag.
 */
package com.belroto.meb.store.pickedcomment

import android.os.Bundle
import android.view.View
import com.belroto.meb.ASKActivity
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.SimpleFrameActivityViewModel
import unnamed.ActivitySimpleFrameBinding
import unnamed.BasePresenter
import unnamed.BindingInflater
import unnamed.LocalizationHelper
import unnamed.SeeAllPickedCommentFragment

class SeeAllPickedCommentActivity : ASKActivity() {

    private var binding: ActivitySimpleFrameBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BindingInflater.inflate(
                this,
                R.layout.activity_simple_frame
        )
        binding?.let {
            it.viewModel = SimpleFrameActivityViewModel(
                    applyBackButton = true,
                    pageTitle = LocalizationHelper.getString(R.string.picked_comment_cache_name)
            )
            // Only the back button does anything; the other presenter clicks are ignored.
            it.presenter = object : BasePresenter {
                override fun onClickBackButton() { onBackPressed() }
                override fun onClickView(view: View) {}
                override fun onClickActionButton() {}
            }
        }

        // A missing intent or extra falls back to an empty string rather than null.
        val cacheType = intent?.getStringExtra("cache_type") ?: ""

        val transaction = supportFragmentManager.beginTransaction()
        // Reusing the tagged fragment after recreation avoids stacking a second copy. A matching
        // fragment gets the new cache type and is attached, a different fragment under the tag is
        // replaced, and with none a new one is added.
        val fragment = supportFragmentManager.findFragmentByTag("PICKED_COMMENT_FRAGMENT")
        if (fragment is SeeAllPickedCommentFragment) {
            fragment.updateCacheType(cacheType)
            transaction.attach(fragment)
        } else {
            val newFragment = SeeAllPickedCommentFragment.newInstance(cacheType)
            if (fragment == null) {
                transaction.add(R.id.contentContainer, newFragment, "PICKED_COMMENT_FRAGMENT")
            } else {
                transaction.replace(R.id.contentContainer, newFragment, "PICKED_COMMENT_FRAGMENT")
            }
        }
        transaction.commit()
    }
}
