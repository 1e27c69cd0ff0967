/*
 * Value holding an icon resource id, name, URL and an optional imageUrl.
 */
package com.norteren.gameZu.model

data class GameItem(val iconResId: Int, val name: String, val url:String, val imageUrl: String? = null)
