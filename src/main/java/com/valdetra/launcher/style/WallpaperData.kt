package com.valdetra.launcher.style

/** A wallpaper by drawable name; its thumbnail is the drawable of that name with "_small". */
class WallpaperData(name: String) {
    val title = name
    /**
     * "wallpaper_1" gives "wallpaper_1_small".
     */
    val smallTitle = "${name}_small"
}
