/*
 * Value holding an image resource id, a name and a defaulted URL.
 */
package com.norteren.gameZu.model

data class GameIcon(val imageResId: Int, val name: String, val url: String = "https://www.baidu.com")
