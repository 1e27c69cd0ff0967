/*
 * Builds the home screen: a three-image banner that rotates on its own with matching indicator
 * dots, a grid of game icons, and buttons that each open a page under BASE_URL in WebViewActivity.
 * A main-thread Handler drives the banner by reposting autoScrollRunnable every 3 seconds.
 * onResume starts the loop, and onPause and onDestroy remove it. Both swipes and auto-scroll go
 * through the ViewPager2 page callback, which keeps currentPage and the dots in step. The
 * all-games entry and the last grid icon instead click the rental tab in the hosting activity.
 */
package com.norteren.gameZu.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.norteren.gameZu.R
import com.norteren.gameZu.WebViewActivity
import com.norteren.gameZu.adapter.BannerAdapter
import com.norteren.gameZu.adapter.GameIconAdapter
import com.norteren.gameZu.model.GameIcon

class HomeFragment : Fragment() {
    private lateinit var viewPager: ViewPager2
    private lateinit var dot1: ImageView
    private lateinit var dot2: ImageView
    private lateinit var dot3: ImageView
    /**
     * updateDots maps positions 0, 1 and 2 to dot1, dot2 and dot3, so a fourth image here would
     * select no dot.
     */
    private val bannerList =
        listOf(
            R.mipmap.banner_1,
            R.mipmap.banner_4,
            R.mipmap.banner_3
        )
    private var currentPage = 0
    /**
     * The handler is bound to the main looper, so the runnable changes the ViewPager on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoScrollRunnable =
        object : Runnable {
            override fun run() {
                // This wraps to the first page. With 3 banners, item 2 gives (2+1)%3 = 0, so the
                // pager smooth-scrolls back to the start.
                val nextItem = (viewPager.currentItem + 1) % bannerList.size
                viewPager.setCurrentItem(nextItem, true)
                // The runnable reposts itself, so one post keeps the loop running until
                // removeCallbacks clears it.
                handler.postDelayed(this, 3000L)
            }
        }

    private lateinit var gameIconsGrid: GridView

    private val gameIcons = GAME_ICONS

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.banner_viewpager)
        dot1 = view.findViewById(R.id.dot1)
        dot2 = view.findViewById(R.id.dot2)
        dot3 = view.findViewById(R.id.dot3)
        gameIconsGrid = view.findViewById(R.id.game_icons_grid)

        view.findViewById<LinearLayout>(R.id.all_games).setOnClickListener {
            // This clicks the nav_zuhao view in the hosting activity's layout, so the tab switch
            // runs through that view's own click handler.
            activity?.findViewById<LinearLayout>(R.id.nav_zuhao)!!.performClick()
        }

        viewPager.adapter = BannerAdapter(bannerList)
        gameIconsGrid.adapter = GameIconAdapter(requireContext(), gameIcons)
        gameIconsGrid.setOnItemClickListener { _, _, position, _ ->
            // The last icon ("all games") switches to the rental tab instead of opening a page
            if (position == gameIcons.size - 1) {
                activity?.findViewById<LinearLayout>(R.id.nav_zuhao)!!.performClick()
            } else {
                WebViewActivity.start(requireContext(), gameIcons[position].url)
            }
        }

        // Setting item 0 without animation and calling updateDots directly lights dot1 at once,
        // instead of waiting for the first page callback.
        viewPager.setCurrentItem(0, false)
        currentPage = 0
        updateDots(currentPage)
        // This callback fires for both swipes and auto-scroll, so currentPage and the dots follow
        // whichever one moved the pager.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateDots(currentPage)
            }
        })
        // The first step comes 3 seconds after the view is created. onResume, which follows,
        // removes this post and posts it again, so only one loop is pending.
        startAutoScroll()

        view.findViewById<LinearLayout>(R.id.search_layout).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/home/home-search")
        }
        view.findViewById<Button>(R.id.btn_search).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/home/home-search")
        }

        view.findViewById<ImageView>(R.id.local_game).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/rent-list/index?gameId=A2705&platformId=A2705PT1002&type=")
        }
        view.findViewById<ImageView>(R.id.yxlm_ad).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/rent-list/index?gameId=G603&platformId=&type=")
        }
        view.findViewById<ImageView>(R.id.anti_addiction).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/news-center/details?id=4412")
        }
        view.findViewById<LinearLayout>(R.id.notice_layout).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/news-center/news-list")
        }
        view.findViewById<Button>(R.id.btn_help).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/news-center/help-list")
        }
        view.findViewById<Button>(R.id.btn_service).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/custom-service/index")
        }
        view.findViewById<LinearLayout>(R.id.btn_personal_center).setOnClickListener {
            WebViewActivity.start(requireContext(), "$BASE_URL/my/index")
        }
    }

    private fun updateDots(position: Int) {
        // All three dots are reset before one is selected, so exactly one shows dot_selected. A
        // position outside 0 to 2 leaves all three normal.
        dot1.setBackgroundResource(R.drawable.dot_normal)
        dot2.setBackgroundResource(R.drawable.dot_normal)
        dot3.setBackgroundResource(R.drawable.dot_normal)
        when (position) {
            0 -> {
                dot1.setBackgroundResource(R.drawable.dot_selected)
                // The fade-in animation is loaded again from the platform resources on each call
                // and plays only on the newly selected dot.
                dot1.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
            }
            1 -> {
                dot2.setBackgroundResource(R.drawable.dot_selected)
                dot2.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
            }
            2 -> {
                dot3.setBackgroundResource(R.drawable.dot_selected)
                dot3.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
            }
        }
    }

    private fun startAutoScroll() {
        // Each call adds a separate pending post, so two calls without a removal in between would
        // run two interleaved loops.
        handler.postDelayed(autoScrollRunnable, 3000L)
    }

    private fun stopAutoScroll() {
        // This removes every pending post of the runnable, including the one it reposts after each
        // step.
        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Restart the banner after onPause stopped it, without posting it twice
        stopAutoScroll()
        startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        // The banner stops while the fragment is paused.
        stopAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoScroll()
    }

    companion object {
        /**
         * Every page URL in this fragment starts with this prefix. The icon URLs are built from it
         * when the companion object is initialized.
         */
        const val BASE_URL = "https://m.rental-app.example/pages"

        val GAME_ICONS =
            listOf(
                GameIcon(R.mipmap.wzry, "王者荣耀", "$BASE_URL/rent-list/index?gameId=A2705&platformId=A2705PT1002&type="),
                GameIcon(R.mipmap.hyrz, "火影忍者", "$BASE_URL/rent-list/index?gameId=A2884&platformId=A2884C002&type="),
                GameIcon(R.mipmap.hpjy, "和平精英", "$BASE_URL/rent-list/index?gameId=CJZC001&platformId=CJZC001PT1002&type="),
                GameIcon(R.mipmap.cyhx, "穿越火线", "$BASE_URL/rent-list/index?gameId=G68&platformId=&type="),
                GameIcon(R.mipmap.sybcf, "手游版CF", "$BASE_URL/rent-list/index?gameId=A2804&platformId=A2804PT1002&type="),
                GameIcon(R.mipmap.jcczz, "金铲铲之战", "$BASE_URL/rent-list/index?gameId=YDSY001&platformId=YDSY001P001&type="),
                GameIcon(R.mipmap.bkmdjj, "宝可梦大集结", "$BASE_URL/rent-list/index?gameId=BKMDJJ001&platformId=BKMDJJ001P001&type="),
                GameIcon(R.mipmap.dzpd, "蛋仔派对", "$BASE_URL/rent-list/index?gameId=BKMDJJ001&platformId=BKMDJJ001P001&type="),
                GameIcon(R.mipmap.jdqs, "绝地求生", "$BASE_URL/rent-list/index?gameId=578080&platformId=&type="),
                GameIcon(R.mipmap.all_game, "全部游戏", "$BASE_URL/rent-list/index?gameId=A2705&platformId=A2705PT1002&type=")
            )
    }
}
