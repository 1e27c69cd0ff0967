/*
 * Backs a GridView of game icons. getView inflates the cell layout only when no recycled view is
 * given, then fills the icon and name from the GameIcon at that position. The position doubles as
 * the item id.
 */
package com.norteren.gameZu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.norteren.gameZu.R
import com.norteren.gameZu.model.GameIcon

/**
 * Grid cells of game icons, each the icon over its name.
 */
class GameIconAdapter(private val context: Context, private val icons: List<GameIcon>) : BaseAdapter() {
    override fun getCount() = icons.size

    override fun getItem(position: Int) = icons[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, so both fields below are set every time to
        // overwrite the previous game.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_game_icon, parent, false)
        view.findViewById<ImageView>(R.id.iv_game_icon).setImageResource(icons[position].imageResId)
        view.findViewById<TextView>(R.id.tv_game_name).text = icons[position].name
        return view
    }
}
