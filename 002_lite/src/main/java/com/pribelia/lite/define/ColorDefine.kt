/*
 * Groups six "#RRGGBB" hex color strings into orange and blue sets, each with main, light and dark
 * shades, plus one Int count.
 */
package com.pribelia.lite.define

object ColorDefine {
    const val ORANGE_MAIN_COLOR = "#F79201"
    const val ORANGE_SUB_COLOR_LIGHT = "#F9D9C9"
    const val ORANGE_SUB_COLOR_DARK = "#683A00"
    const val BLUE_MAIN_COLOR = "#912FA2"
    const val BLUE_SUB_COLOR_LIGHT = "#e6acf4"
    const val BLUE_SUB_COLOR_DARK = "#882a9f"
    const val TOTAL_INDEX_COLOR_IN_GROUP_CHAT = 20
}
