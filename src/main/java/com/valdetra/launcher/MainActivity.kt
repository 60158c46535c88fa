/*
 * Shows the home screen's card layout, or a five-column grid of every app the launcher model lists
 * when started with the action com.valdetra.home. Each app becomes an AppItem node that binds its
 * icon and title and runs the app's launch callback on tap. The wallpaper picker is opened through
 * startWallpaperActivity.
 */
package com.valdetra.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.apps.AppMetaData
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

/** The home screen with its cards; started with the action com.valdetra.home, every app. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other action, or none, gets the card layout, and the app grid is never built.
        if (intent.action != "com.valdetra.home") {
            setContentView(R.layout.activity_main)
            return
        }
        val adapter = NodeAdapter()
        setContentView(RecyclerView(this).also {
            it.layoutManager = JGridLayoutManager(this, 5)
            it.adapter = adapter
        })
        // The list is read once, here, so apps installed later appear only when the activity is
        // created again.
        val apps = LauncherApplication.me.mLauncherModel.getAllApps(this)
        adapter.replace(Node.createNodesWithAdapter(apps, AppItem::class.java, adapter, this))
    }

    fun startWallpaperActivity() {
        startActivity(Intent(this, WallpaperActivity::class.java))
    }

    inner class AppItem : Node<AppMetaData>() {
        override fun getViewType() = R.layout.recent_app_item

        override fun onBindViewHolder(holder: ViewHolder) {
            holder.setImageView(R.id.app_icon, data.mIcon)
            holder.setTextView(R.id.app_title, data.mDisplayName)
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data.mLaunchCallback.accept(holder.itemView)
        }
    }
}

/** The new wallpaper is set: the picker closes, so that the home screen shows it. */
fun onWallpaperChanged(context: Context) {
    (context as? Activity)?.finish()
}
