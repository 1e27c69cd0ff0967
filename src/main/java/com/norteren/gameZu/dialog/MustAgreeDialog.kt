/*
 * Shows a centered dialog that cannot be dismissed and whose body text links the privacy-policy
 * title to a web page. It leaves two ways out: continue, which runs the caller's onContinue
 * callback, or exit, which finishes the owning activity. Everything is wired in onCreate, so the
 * caller only supplies the callback when constructing the dialog and then shows it.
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

class MustAgreeDialog(context: Context, private val onContinue: () -> Unit) :
    Dialog(context, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_must_agree)
        // The back key and outside taps are both blocked, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.tv_must_agree_title)?.text = context.getString(R.string.privacy_policy_title)
        val tvContent = findViewById<TextView>(R.id.tv_must_agree_content)
        val fullText = context.getString(R.string.must_agree_content)
        val privacyTitle = "《隐私政策》"
        // indexOf returns the first occurrence or -1. With -1 no span is set, and the text shows
        // without any link.
        val privacyIndex = fullText.indexOf(privacyTitle)
        val spannable = SpannableString(fullText)
        // Only the privacy policy title is made clickable
        if (privacyIndex >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(context, "https://m.rental-app.example/pages/news-center/details?id=4587")
                }
            }, privacyIndex, privacyIndex + privacyTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent?.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        findViewById<Button>(R.id.btn_must_agree_continue)?.setOnClickListener {
            dismiss()
            onContinue()
        }
        findViewById<Button>(R.id.btn_must_agree_exit)?.setOnClickListener {
            dismiss()
            // If ownerActivity is null, the safe call means this button only dismisses the dialog.
            ownerActivity?.finish()
        }
    }
}
