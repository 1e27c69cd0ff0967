/*
 * Shows a centered, non-cancelable dialog with the privacy-policy text, in which the title opens a
 * web page. It reports the user's choice through one of two callbacks supplied by the caller. Back
 * and outside taps are disabled, so agree or disagree is the only way out. Each button dismisses
 * the dialog first and then runs its callback, so the caller decides what happens after a refusal.
 */
package com.norteren.gameZu.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.norteren.gameZu.R
import com.norteren.gameZu.WebViewActivity

class PrivacyPolicyDialog(
    context: Context,
    private val onAgree: () -> Unit,
    private val onDisagree: () -> Unit
) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout's own background show, and
        // WRAP_CONTENT sizes the window to the layout.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)

        findViewById<TextView>(R.id.tv_privacy_title)?.text =
            context.getString(R.string.privacy_policy_title)

        val tvContent = findViewById<TextView>(R.id.tv_privacy_content)
        val fullText = context.getString(R.string.privacy_policy_content)
        val privacyTitle = "《隐私政策》"
        val privacyIndex = fullText.indexOf(privacyTitle)

        // Only the privacy policy title is made clickable
        val spannable = SpannableString(fullText)
        if (privacyIndex >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(context, "https://m.rental-app.example/pages/news-center/details?id=4587")
                }
            }, privacyIndex, privacyIndex + privacyTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent?.text = spannable
        tvContent?.movementMethod = LinkMovementMethod.getInstance()

        findViewById<Button>(R.id.btn_agree)?.setOnClickListener {
            // Because dismiss comes before the callback, the dialog is already closing when
            // onAgree runs, even if onAgree opens another screen.
            dismiss()
            onAgree()
        }
        findViewById<Button>(R.id.btn_disagree)?.setOnClickListener {
            dismiss()
            onDisagree()
        }
    }
}
