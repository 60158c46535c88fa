/*
 * Shows a row of up to mRecentAppsSize user-picked apps in a grid with that many columns. The
 * picks are stored as ComponentNames in Settings.commonApps, and a fixed list of five is used when
 * the stored list is empty. getCommonApps resolves the names through the launcher model into
 * mCustomItems and appends a "NULL" placeholder while there is room. Tapping the placeholder opens
 * an app picker whose selectionCallback fills it. Long-pressing a real app opens a confirm dialog
 * whose callback removes it. Both paths go through saveCommonApps, which writes the list back and
 * rebuilds the adapter nodes.
 */
package com.valdetra.launcher.style

import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.LauncherApplication
import com.valdetra.launcher.R
import com.valdetra.launcher.Settings
import com.valdetra.launcher.apps.AppMetaData
import java.util.ArrayList
import syu.base.BaseFragment
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.ViewHolder
import syu.recyclerview.layoutmanager.JGridLayoutManager

class StyleHotSeatList : BaseFragment(R.layout.auto_style_host_applist) {


    companion object {
        /**
         * Serves as both the grid's column count and the most entries the list may hold,
         * placeholder included.
         */
        val mRecentAppsSize = 5
    }

    /**
     * Assigned by getCommonApps during onViewCreated; onResume and both callbacks read it.
     */
    lateinit var mCustomItems: MutableList<AppMetaData>
    private var mRecentAppsList: RecyclerView? = null
    val mSettings by lazy { Settings(requireContext()) }
    /**
     * Copies the stored list, so edits reach Settings only when assigned back to commonApps.
     */
    val mCommonApps: ArrayList<ComponentName> by lazy {
        ArrayList<ComponentName>(
            mSettings.commonApps
        )
    }
    val mAdapter: NodeAdapter = NodeAdapter(true)
    /**
     * A single lazy instance: indexOf, remove and findNode locate the placeholder by equality,
     * while binding and clicks recognise it by its "NULL" display name.
     */
    val emptyItem: AppMetaData by lazy {
        AppMetaData("NULL", ComponentName("-","-"),resources.getDrawable(
            R.drawable.icon_style_empty
        )
        )
    }
    private val defaultList = arrayListOf<ComponentName>(
        ComponentName("com.valdetra.carlink", "com.valdetra.carlink.MainActivity"),
        ComponentName("com.valdetra.eq", "com.valdetra.eq.activity.MainActivity"),
        ComponentName("com.valdetra.media", "com.valdetra.media.MainAct"),
        ComponentName("com.valdetra.gallery", "com.valdetra.gallery.GalleryActivity"),
        ComponentName("com.valdetra.filemanager", "com.valdetra.filemanager.FileManagerActivity")
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        mRecentAppsList = requireView().findViewById<RecyclerView>(R.id.recent_apps_list)
        mRecentAppsList?.apply {
            layoutManager = JGridLayoutManager(requireContext(), mRecentAppsSize)
        }

        mRecentAppsList?.adapter = mAdapter

        // Defaults apply only when the setting holds no entries at all, not when it holds fewer
        // than five.
        if (mCommonApps.size == 0) {
            for (comp in defaultList) {
                mCommonApps.add(comp)
            }
        }

        getCommonApps()


    }

    override fun onResume() {
        super.onResume()

        // Relies on onViewCreated having set mCustomItems, which always runs before onResume.
        mAdapter.replace(Node.createNodesWithAdapter(mCustomItems, CustomItem::class.java, mAdapter ,this))

    }


    private fun getCommonApps() {
        mCustomItems = LauncherApplication.me.mLauncherModel
            .getBestApps(requireContext(), mCommonApps)

        // Adds at most one placeholder, however many slots are free.
        if (mCustomItems.size < mRecentAppsSize) {
            mCustomItems.add(emptyItem)
        }

        // Rewrites the setting when resolution changed the count. For example, if 5 names are
        // stored and 3 resolve, the placeholder makes 4, which differs from 5. The stored list
        // then becomes the 3 apps plus the placeholder's "-"/"-" component.
        if (mCustomItems.size != mCommonApps.size) {
            mCommonApps.clear()

            mCustomItems.map {
                mCommonApps.add(it.componentName)
            }
            mSettings.commonApps = mCommonApps
        }


    }

    // The chosen app takes the placeholder's place; a new placeholder follows while there is room.
    val selectionCallback: (AppMetaData) -> Unit = { app ->
        mCustomItems[mCustomItems.indexOf(emptyItem)] = app
        if (mCustomItems.size < mRecentAppsSize) {
            // A fifth pick fills the last slot and adds no placeholder, so a full list has none.
            mCustomItems.add(emptyItem)
        }
        saveCommonApps()
    }

    // Removes the app; a full list had no placeholder (oldPos -1), so one is appended.
    fun confirmCallback(item: AppMetaData, oldPos: Int): () -> Unit = {
        mCustomItems.remove(item)
        if (oldPos == -1) {
            // Without this, removing an app from a full list would leave no slot to add one back.
            mCustomItems.add(emptyItem)
        }
        saveCommonApps()
    }

    /**
     * Stores every entry's component, the placeholder's "-"/"-" included, then replaces all
     * adapter nodes so the grid matches mCustomItems.
     */
    private fun saveCommonApps() {
        mCommonApps.clear()
        mCustomItems.mapTo(mCommonApps) { it.componentName }
        mSettings.commonApps = mCommonApps
        mAdapter.replace(Node.createNodesWithAdapter(mCustomItems, CustomItem::class.java, mAdapter, this))
    }

    inner class CustomItem: Node<AppMetaData>() {

        override fun getViewType(): Int {
            return R.layout.recent_app_item
        }

        override fun onBindViewHolder(holder: ViewHolder) {
            // Resets the icon and title first, so a recycled view keeps no earlier app's values
            // and the placeholder shows "Add".
            holder.setImageView(R.id.app_icon, null)
            holder.setTextView(R.id.app_title, "Add")
            getData()?.let {
                holder.itemView.findViewById<ImageView>(R.id.app_icon)?.let { icon ->
                    if (it.mDisplayName == "NULL") {
                        icon.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.icon_style_empty
                            )
                        )
                    } else {
                        holder.setImageView(
                            R.id.app_icon, it.mIcon
                        )
                        holder.setTextView(
                            R.id.app_title,
                            it.mDisplayName
                        )
                    }
                }
            }

        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {

            getData()?.let {
                if (it.mDisplayName == "NULL") {
                    AppSelectionDialog(
                        selectionCallback
                    ).show(requireActivity().supportFragmentManager, "Selection")
                } else {
                    // A real app launches through its own callback, which receives the tapped item
                    // view.
                    it.mLaunchCallback?.accept(holder.itemView)
                }
            }
        }
        override fun onLongClick(holder: RecyclerView.ViewHolder, position: Int):Boolean {
            getData()?.let {
                if (it.mDisplayName == "NULL") {
                    return true
                } else {
                    // Index of the placeholder's node in the adapter data, or -1 when no
                    // placeholder exists because the list is full.
                    val oldPos = mAdapter.findNode(emptyItem)
                        ?.let{mAdapter.mData.indexOf(it)}
                        ?: -1
                    ConfirmDialog(
                        null,
                        confirmCallback(it, oldPos)
                    ).show(requireActivity().supportFragmentManager, "Confirm")
                }
            }
            // Long clicks are always consumed, on the placeholder as well.
            return true
        }
    }

}
