package com.valdetra.launcher.style;

import androidx.lifecycle.MutableLiveData;

/** The picture-in-picture window's state, shared by the home screen's cards. */
public class StyleModel {
    /**
     * Static: the state outlives activities, so tests reset it by hand.
     */
    public static final MutableLiveData<Boolean> pipWindowShowing = new MutableLiveData<>(false);
    public static final MutableLiveData<Boolean> pipOverlayShowing = new MutableLiveData<>(false);

    public static MutableLiveData<Boolean> getPipWindowShowing() {
        return pipWindowShowing;
    }
}
