/*
 * Builds a settings screen where each row and the two header icons open a web page. onCreateView
 * inflates the layout. onViewCreated then finds each clickable view by id and gives it a listener
 * that passes a fixed URL to WebViewActivity.start along with the fragment's context. The fragment
 * keeps no state. The listeners do not depend on each other, so the order they are set up in does
 * not change behaviour. Several rows share a URL, so different ids can lead to the same page.
 */
package com.norteren.gameZu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.norteren.gameZu.R
import com.norteren.gameZu.WebViewActivity

class SettingsFragment : Fragment() {

    /**
     * Inflates fragment_settings with attachToRoot false, because the fragment manager adds the
     * returned view to container itself. container is still passed so that the root's layout
     * params are resolved against it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Runs after onCreateView returns, so view is the inflated fragment_settings tree. If an id is
     * missing from that layout, findViewById yields null and the setOnClickListener call on it
     * throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(R.id.mine_info).setOnClickListener {
            // requireContext() is evaluated when the row is tapped, not when the listener is set.
            // It throws IllegalStateException if the fragment is no longer attached by then.
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/index")
        }
        view.findViewById<LinearLayout>(R.id.yr_btn).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/finance/index")
        }
        view.findViewById<LinearLayout>(R.id.sc_btn).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/collected-list")
        }
        view.findViewById<LinearLayout>(R.id.hb_btn).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/my-redpacket-list")
        }
        view.findViewById<LinearLayout>(R.id.btn_pending_payment).setOnClickListener {
            // This button and the next four all pass the identical URL with no query, so nothing
            // sent from here tells the page which of the five was tapped.
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/rent-order-list/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_renting).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/rent-order-list/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_reserved).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/rent-order-list/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_rights_protection).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/rent-order-list/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_all_orders).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/rent-order-list/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_suggest).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/suggestions-submit/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_feedback).setOnClickListener {
            // Goes to the same target as the mine_service icon at the end of this method.
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/custom-service/index")
        }
        view.findViewById<LinearLayout>(R.id.dlmm).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/change-pwd")
        }
        view.findViewById<LinearLayout>(R.id.bzzx).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/news-center/help-list")
        }
        view.findViewById<LinearLayout>(R.id.hbsj).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/bind-phone")
        }
        view.findViewById<LinearLayout>(R.id.zfsz).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/my/payment-password")
        }
        view.findViewById<LinearLayout>(R.id.smrz).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/realname-auth/realname-auth-success")
        }
        view.findViewById<LinearLayout>(R.id.zxzh).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/cancle-account/index")
        }
        view.findViewById<LinearLayout>(R.id.yszc).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/news-center/details?id=4587")
        }

        // Unlike the rows above, the two header icons are looked up as ImageView. Their listeners
        // follow the same pattern.
        view.findViewById<ImageView>(R.id.mine_notice).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/news-center/news-list")
        }
        view.findViewById<ImageView>(R.id.mine_service).setOnClickListener {
            WebViewActivity.start(requireContext(), "https://m.rental.example/pages/custom-service/index")
        }
    }
}
