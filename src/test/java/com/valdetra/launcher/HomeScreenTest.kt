package com.valdetra.launcher

import com.valdetra.launcher.style.StyleHome
import com.valdetra.launcher.style.StyleHotSeatList
import com.valdetra.launcher.style.media.StyleBtMusicWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun startShowsTheThreeCards() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val cards = activity.supportFragmentManager.fragments.map { it.javaClass }
        assertEquals(listOf(StyleHome::class.java, StyleBtMusicWidget::class.java, StyleHotSeatList::class.java), cards)
    }
}
