package com.valdetra.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts a test's activities and destroys them after it, as leaving them would: the car service's
 * state outlives a test, and a card still alive would keep observing it.
 */
class Activities : ExternalResource() {
    private val started = ArrayList<ActivityController<*>>()

    /**
     * setup() creates, starts and resumes the activity; its controller is kept so closeAll can
     * reach it.
     */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).also { started.add(it) }.setup().get()

    fun home() = start(MainActivity::class.java)

    fun closeAll() {
        // Newest first, the reverse of the starting order.
        started.asReversed().forEach { it.close() }
        // Cleared so a later closeAll or after closes nothing twice.
        started.clear()
    }

    /**
     * JUnit runs after even when the test fails.
     */
    override fun after() = closeAll()
}

/** Installs an app's activity in the host, answering the filter (a launcher entry by default). */
fun installActivity(
    component: ComponentName,
    label: String,
    filter: IntentFilter = IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.addOrUpdateActivity(ActivityInfo().apply {
        packageName = component.packageName
        name = component.className
        nonLocalizedLabel = label
    })
    // Without the filter, queryIntentActivities and resolveActivity do not find the activity.
    pm.addIntentFilterForActivity(component, filter)
}

/** The text of the view with that id in each item of a list, once the main thread is idle. */
fun ViewGroup.itemTexts(id: Int): List<String> {
    // Idle first so posted binds and layout have run.
    shadowOf(Looper.getMainLooper()).idle()
    // Only laid-out children count: a long RecyclerView gives just its visible items.
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}
