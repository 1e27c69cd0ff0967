/*
 * Runs the app's main screen: each tap on one of the three bottom-bar entries swaps a new fragment
 * into the container, and onCreate shows the home tab on a fresh start. It shows the privacy
 * dialog while the stored agreed flag is false. Agreeing stores the flag. Disagreeing opens a
 * second dialog whose continue action reopens the privacy dialog, so the two dialogs alternate
 * until the user agrees.
 */
package com.norteren.gameZu

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norteren.gameZu.dialog.MustAgreeDialog
import com.norteren.gameZu.dialog.PrivacyPolicyDialog
import com.norteren.gameZu.fragments.HomeFragment
import com.norteren.gameZu.fragments.SettingsFragment
import com.norteren.gameZu.fragments.ZuhaoFragment

/**
 * Hosts the home, rental and mine tabs behind the bottom bar, and asks for the privacy policy
 * until the user has agreed once.
 */
class MainActivity : FragmentActivity() {
    /**
     * Opened lazily on first use, which comes after onCreate has a context; it holds only the
     * agreed flag.
     */
    private val prefs by lazy { getSharedPreferences("privacy", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<LinearLayout>(R.id.nav_home).setOnClickListener { showTab(HomeFragment()) }
        findViewById<LinearLayout>(R.id.nav_zuhao).setOnClickListener { showTab(ZuhaoFragment()) }
        findViewById<LinearLayout>(R.id.nav_mine).setOnClickListener { showTab(SettingsFragment()) }
        // On a restored start the fragment manager brings back the previous tab itself, so home is
        // added only on a fresh start.
        if (savedInstanceState == null) showTab(HomeFragment())
        // Checked on every onCreate, so the dialog returns on each start until the flag is stored.
        if (!prefs.getBoolean(KEY_AGREED, false)) showPrivacyDialog()
    }

    /**
     * replace removes whatever tab is showing, and every tap passes a new instance, so switching
     * tabs never keeps a tab's earlier state.
     */
    private fun showTab(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    private fun showPrivacyDialog() {
        PrivacyPolicyDialog(
            this,
            onAgree = { prefs.edit().putBoolean(KEY_AGREED, true).apply() },
            onDisagree = {
                val dialog = MustAgreeDialog(this) { showPrivacyDialog() }
                dialog.setOwnerActivity(this)
                dialog.show()
            }
        ).show()
    }

    companion object {
        private const val KEY_AGREED = "agreed"
    }
}
