package com.norteren.gameZu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The start: launches the app under Robolectric as Android's launcher would, taps in order the
 * views named by -Dtap (ids, comma-separated; name:position taps that item of a grid or list) and
 * prints what shows after each tap. For example: mvn -q test -Dtest=Launcher -Dtap=btn_agree,nav_mine,yr_btn
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun run() {
        val activity = launch().get()
        report(activity)
        for (name in System.getProperty("tap", "").split(',').filter { it.isNotBlank() }) {
            println("tap $name")
            tap(activity, name)
            report(activity)
        }
    }

    private fun report(activity: FragmentActivity) {
        println("  dialog: ${shownDialog()?.javaClass?.simpleName ?: "none"}")
        println("  tab: ${activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass?.simpleName}")
        openedUrl(activity)?.let { println("  page: $it") }
        if (activity.isFinishing) println("  app closed")
    }
}

fun launch(): ActivityController<out FragmentActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val main = Class.forName(intent.component!!.className) as Class<FragmentActivity>
    return Robolectric.buildActivity(main, intent).setup().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Taps the view with that id in the dialog showing, else in the activity; a text's link is tapped on its span. */
fun tap(activity: Activity, name: String) {
    val (id, position) = name.split(':').let { it[0] to it.getOrNull(1)?.toInt() }
    val resId = activity.resources.getIdentifier(id, "id", activity.packageName)
    val view = shownDialog()?.findViewById<View>(resId) ?: activity.findViewById<View>(resId)
    val links = ((view as? TextView)?.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java) }
    when {
        view is AdapterView<*> && position != null ->
            view.performItemClick(view.getChildAt(position - view.firstVisiblePosition), position, view.getItemIdAtPosition(position))
        !links.isNullOrEmpty() -> links[0].onClick(view)
        else -> view.performClick()
    }
    idle()
}

/** Starts the WebViewActivity that the last tap asked for, with its intent, and gives the URL its WebView loads. */
fun openedUrl(activity: Activity): String? {
    val intent: Intent = shadowOf(activity.application).nextStartedActivity ?: return null
    if (intent.component?.className != WebViewActivity::class.java.name) return null
    val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    return shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl
}
