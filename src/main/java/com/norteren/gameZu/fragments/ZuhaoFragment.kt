package com.norteren.gameZu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.Fragment
import com.norteren.gameZu.R
import com.norteren.gameZu.WebViewActivity
import com.norteren.gameZu.adapter.GameIconAdapter

/**
 * The rental tab: the games of the home grid, less its last "all games" entry; a tap opens the
 * game's rent list.
 */
class ZuhaoFragment : Fragment() {
    private val games = HomeFragment.GAME_ICONS.dropLast(1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_zuhao, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<GridView>(R.id.zuhao_grid)
        grid.adapter = GameIconAdapter(requireContext(), games)
        grid.setOnItemClickListener { _, _, position, _ ->
            WebViewActivity.start(requireContext(), games[position].url)
        }
    }
}
