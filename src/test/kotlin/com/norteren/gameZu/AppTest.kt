/*
 * Drives the launched app under Robolectric with the launch, tap, shownDialog and openedUrl
 * helpers. It checks the privacy dialogs, the banner, the tabs and the page each entry opens. Each
 * test instance launches its own activity, so a test starts on the home tab under the privacy
 * dialog, and tests that need the screen behind it tap agree first. Pages are compared by the URL
 * that the started WebViewActivity loaded.
 */
package com.norteren.gameZu

import android.os.Looper
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.norteren.gameZu.dialog.MustAgreeDialog
import com.norteren.gameZu.dialog.PrivacyPolicyDialog
import com.norteren.gameZu.fragments.HomeFragment
import com.norteren.gameZu.fragments.SettingsFragment
import com.norteren.gameZu.fragments.ZuhaoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Built per test instance. The controller also drives the lifecycle, as pause does in the
     * banner test.
     */
    private val controller = launch()
    private val activity = controller.get()
    /**
     * Base of the home-screen pages; mine holds the different base used by the mine tab's entries.
     */
    private val home = "https://m.rental-app.example/pages/"
    private val mine = "https://m.rental.example/pages/"
    /**
     * Relative path of the privacy page, appended to either base.
     */
    private val privacyPage = "news-center/details?id=4587"

    /**
     * The fragment now in the container, which is the tab showing.
     */
    private fun tab() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Gives the URL of the page the tap opened, or null when it started no WebViewActivity.
     */
    private fun tapped(name: String): String? {
        tap(activity, name)
        return openedUrl(activity)
    }

    /**
     * Closes the privacy dialog by agreeing, which also stores the flag that MainActivity checks
     * on start.
     */
    private fun agreed() = tap(activity, "btn_agree")

    @Test
    fun startsOnHomeUnderPrivacyDialogThatBackAndOutsideTapsKeep() {
        assertTrue(tab() is HomeFragment)
        val dialog = shownDialog() as PrivacyPolicyDialog
        assertEquals(activity.getString(R.string.privacy_policy_title), dialog.findViewById<TextView>(R.id.tv_privacy_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_privacy_content).text.contains("《隐私政策》"))
        // Back and an ACTION_OUTSIDE touch are both sent, and neither may dismiss the dialog.
        @Suppress("DEPRECATION") dialog.onBackPressed()
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertTrue(dialog.isShowing)
    }

    @Test
    fun agreeIsRememberedAcrossStarts() {
        agreed()
        assertNull(shownDialog())
        assertFalse(activity.isFinishing)
        // The second launch shares the stored preferences, so no new dialog opens. The latest
        // dialog is the dismissed one, so shownDialog gives null.
        launch()
        assertNull(shownDialog())
    }

    @Test
    fun disagreeShowsMustAgreeWhoseContinueAsksAgain() {
        tap(activity, "btn_disagree")
        assertTrue(shownDialog() is MustAgreeDialog)
        // Continue calls showPrivacyDialog again, so a new PrivacyPolicyDialog becomes the latest
        // dialog.
        tap(activity, "btn_must_agree_continue")
        assertTrue(shownDialog() is PrivacyPolicyDialog)
    }

    @Test
    fun mustAgreeExitClosesTheApp() {
        tap(activity, "btn_disagree")
        tap(activity, "btn_must_agree_exit")
        assertNull(shownDialog())
        // isFinishing shows that exit ended the activity and did more than close the dialog.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyLinkOfBothDialogsOpensThePolicy() {
        // Both dialog texts link to the same page on the home base; tap clicks the first
        // ClickableSpan of the text.
        assertEquals(home + privacyPage, tapped("tv_privacy_content"))
        tap(activity, "btn_disagree")
        assertEquals(home + privacyPage, tapped("tv_must_agree_content"))
    }

    @Test
    fun webViewActivityLoadsItsUrlWithJavaScript() {
        WebViewActivity.start(activity, "https://example.org/a")
        // start only requests the activity. The intent is taken from the shadow application, and
        // the activity is then built from it to inspect its WebView.
        val intent = shadowOf(activity.application).nextStartedActivity
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.webview)
        assertEquals("https://example.org/a", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun bannerAdvancesEveryThreeSecondsWrapsAndStopsWhilePaused() {
        agreed()
        val pager = activity.findViewById<ViewPager2>(R.id.banner_viewpager)
        val dots = listOf(R.id.dot1, R.id.dot2, R.id.dot3).map { activity.findViewById<ImageView>(it) }
        assertEquals(3, pager.adapter!!.itemCount)
        // There are three pages, and each 3-second idle advances one page. After page 2 the banner
        // wraps to 0, giving 0, 1, 2, 0. At each step only the current page's dot uses the
        // selected drawable.
        for (page in listOf(0, 1, 2, 0)) {
            assertEquals(page, pager.currentItem)
            assertEquals(dots.map { shadowOf(it.background).createdFromResId },
                dots.indices.map { if (it == page) R.drawable.dot_selected else R.drawable.dot_normal })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        // After the loop's fourth idle the pager is on page 1. Once paused it must stay on 1
        // through another 3 seconds.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun gameGridOpensRentListsAndItsLastIconTheRentalTab() {
        agreed()
        val grid = activity.findViewById<GridView>(R.id.game_icons_grid)
        // Ten cells: nine games and a last all-games cell that switches tabs rather than opening a
        // page.
        assertEquals(10, grid.adapter.count)
        assertEquals("王者荣耀", grid.adapter.getView(0, null, grid).findViewById<TextView>(R.id.tv_game_name).text.toString())
        // The part after the colon is the grid position, and tap turns it into performItemClick on
        // that cell.
        for (i in 0..8) assertEquals(HomeFragment.GAME_ICONS[i].url, tapped("game_icons_grid:$i"))
        assertEquals(home + "rent-list/index?gameId=A2705&platformId=A2705PT1002&type=", HomeFragment.GAME_ICONS[0].url)
        tap(activity, "game_icons_grid:9")
        assertTrue(tab() is ZuhaoFragment)
    }

    @Test
    fun allGamesShowsTheRentalTab() {
        agreed()
        tap(activity, "all_games")
        assertTrue(tab() is ZuhaoFragment)
    }

    @Test
    fun homeShortcutsOpenTheirPages() {
        agreed()
        // Maps each view id to the page it opens under the home base. The id is also the assertion
        // message, so a failure names the view.
        mapOf(
            "search_layout" to "home/home-search", "btn_search" to "home/home-search",
            "local_game" to "rent-list/index?gameId=A2705&platformId=A2705PT1002&type=",
            "yxlm_ad" to "rent-list/index?gameId=G603&platformId=&type=", "anti_addiction" to "news-center/details?id=4412",
            "notice_layout" to "news-center/news-list", "btn_help" to "news-center/help-list",
            "btn_service" to "custom-service/index", "btn_personal_center" to "my/index"
        ).forEach { (id, page) -> assertEquals(id, home + page, tapped(id)) }
    }

    @Test
    fun mineEntriesOpenTheirPages() {
        agreed()
        // The mine tab must be showing before its views can be found.
        tap(activity, "nav_mine")
        // The five order entries all lead to this one order list.
        val orders = "rent-order-list/index"
        mapOf(
            "mine_info" to "my/index", "yr_btn" to "finance/index", "sc_btn" to "my/collected-list",
            "hb_btn" to "my/my-redpacket-list", "btn_pending_payment" to orders, "btn_renting" to orders,
            "btn_reserved" to orders, "btn_rights_protection" to orders, "btn_all_orders" to orders,
            "btn_suggest" to "suggestions-submit/index", "btn_feedback" to "custom-service/index",
            "dlmm" to "my/change-pwd", "bzzx" to "news-center/help-list", "hbsj" to "my/bind-phone",
            "zfsz" to "my/payment-password", "smrz" to "realname-auth/realname-auth-success",
            "zxzh" to "cancle-account/index", "yszc" to privacyPage,
            "mine_notice" to "news-center/news-list", "mine_service" to "custom-service/index"
        ).forEach { (id, page) -> assertEquals(id, mine + page, tapped(id)) }
    }

    @Test
    fun bottomBarSwitchesTabs() {
        agreed()
        tap(activity, "nav_mine")
        assertTrue(tab() is SettingsFragment)
        tap(activity, "nav_zuhao")
        assertTrue(tab() is ZuhaoFragment)
        tap(activity, "nav_home")
        assertTrue(tab() is HomeFragment)
    }

    @Test
    fun rentalTabListsTheGamesAndOpensTheirUrls() {
        agreed()
        tap(activity, "nav_zuhao")
        val grid = activity.findViewById<GridView>(R.id.zuhao_grid)
        // Nine cells: the home list without its last entry.
        assertEquals(9, grid.adapter.count)
        assertEquals("绝地求生", grid.adapter.getView(8, null, grid).findViewById<TextView>(R.id.tv_game_name).text.toString())
        // The URLs match the home grid index for index, because only the last entry is dropped.
        for (i in 0..8) assertEquals(HomeFragment.GAME_ICONS[i].url, tapped("zuhao_grid:$i"))
    }
}
