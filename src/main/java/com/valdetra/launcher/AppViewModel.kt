package com.valdetra.launcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Fetched from the application's view model provider, not an activity's.
 */
class AppViewModel : ViewModel() {
    // The drawable name of the wallpaper last set in the picker.
    val defWallpaper = MutableLiveData<String>()
}
