/*
 * Lets the user browse the drawables named in the wallpapers string array, preview one in an
 * ImageSwitcher and apply it as the system wallpaper. Each array entry becomes a WallpaperData
 * wrapped in a SelectItem node. Clicking a node posts its title to mWallpaperName and shows that
 * drawable in the preview, while each bound thumbnail observes mWallpaperName to keep its selected
 * state current. The set button turns the current name into a drawable id, records the name in
 * AppViewModel.defWallpaper and calls setResource on the IO dispatcher. A receiver registered in
 * onCreate and unregistered in onDestroy forwards ACTION_WALLPAPER_CHANGED to onWallpaperChanged.
 */
package com.valdetra.launcher

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.style.WallpaperData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.SimpleItemDecoration
import syu.recyclerview.ViewHolder

class WallpaperActivity : AppCompatActivity(),ViewSwitcher.ViewFactory
{
    private var mWallpapersList :RecyclerView? = null

    private var mSetWallpaper: TextView? = null
    var mWallpaper: ImageSwitcher? = null

    private val nodeAdapter by lazy {
        NodeAdapter()
    }

    val appModel by lazy {
        LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java)
    }

    private val wallpaperManager: WallpaperManager by lazy {
        getSystemService(WallpaperManager::class.java)
    }

    // Drawable name currently chosen; it starts at wallpaper_def, which is also what the preview
    // shows on open, so pressing set straight away applies that drawable.
    var mWallpaperName = MutableLiveData<String>().apply {
        value = "wallpaper_def"
    }

    private val wallpaperChangeReceiver = WallpaperChangeReceiver()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallpaper_activity)
        mSetWallpaper = findViewById(R.id.setup_wallpaper)
        mWallpaper = findViewById(R.id.home_wallpaper)
        // setFactory has to come before any setImageResource call so the switcher already holds
        // the ImageViews built by makeView.
        mWallpaper?.setFactory(this)
        mWallpapersList = findViewById(R.id.wallpapers_list)
        mWallpapersList?.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        mWallpapersList?.addItemDecoration(
            SimpleItemDecoration(
                intervalLeft = 20,
                intervalBottom = 24,
                intervalRight = 16,
                intervalHorizontal = 24
            )
        )
        mWallpapersList?.adapter = nodeAdapter
        mWallpapersList?.itemAnimator = DefaultItemAnimator().apply {
            this.addDuration = 250
            this.removeDuration = 250

        }
        mSetWallpaper?.setOnClickListener {
            mWallpaperName.value?.let { resName ->
                val resId = resources.getIdentifier(resName, "drawable", packageName)
                if (resId > 0) {
                    // defWallpaper is also the name SetWallpaperReceiver reads when it picks its
                    // drawable.
                    appModel.defWallpaper.postValue(resName)
                    // setResource writes the wallpaper image, so it runs on the IO dispatcher
                    // rather than the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        wallpaperManager.setResource(resId)
                    }
                }
            }
        }
        val wallpapers = resources.getStringArray(R.array.wallpapers).map { WallpaperData(it) }
        nodeAdapter.replace(
            Node.createNodesWithAdapter(
                wallpapers,
                SelectItem::class.java,
                nodeAdapter,
                this@WallpaperActivity
            )
        )
        // The preview starts on wallpaper_def to match mWallpaperName's initial value.
        val resId = resources.getIdentifier(
            "wallpaper_def",
            "drawable",
            packageName
        )
        mWallpaper?.setImageResource(resId)
        registerReceiver(wallpaperChangeReceiver,IntentFilter().apply {
            addAction(Intent.ACTION_WALLPAPER_CHANGED)
        })
    }

    override fun onDestroy()
    {
        unregisterReceiver(wallpaperChangeReceiver)
        super.onDestroy()
    }

    // The ImageSwitcher calls this for each child it needs; FIT_XY stretches the preview to fill
    // the frame, with black behind any transparent area.
    override fun makeView(): View
    {
        val imageView = ImageView(this)
        imageView.setBackgroundColor(Color.BLACK)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return imageView
    }


    inner class SelectItem : Node<WallpaperData>()
    {
        override fun getViewType(): Int
        {
            // The layout id doubles as the view type.
            return R.layout.wallpaper_item_layout
        }

        override fun onBindViewHolder(holder: ViewHolder)
        {
            // Clearing first drops any image left from this recycled holder's previous bind.
            holder.setImageView(R.id.small_image, null)
            data?.let { wallpaper ->
                val smallTitleId = resources.getIdentifier(
                    wallpaper.smallTitle,
                    "drawable",
                    packageName
                )
                // The thumbnail named by smallTitle is the background, with wallpaper_background
                // drawn over it as the image.
                holder.setBackground(R.id.small_image, smallTitleId)
                holder.setImageView(R.id.small_image, R.drawable.wallpaper_background)
                // Sets the highlight at bind time; the observer below keeps it current afterwards.
                holder.setSelected(R.id.small_image, mWallpaperName.value  == wallpaper.title)
                // The observer of the holder's last bind is removed, so a recycled holder follows
                // only its current item.
                val observer = Observer<String> {
                    holder.setSelected(R.id.small_image, it == wallpaper.title)
                }
                (holder.itemView.tag as? Observer<String>)?.let { mWallpaperName.removeObserver(it) }
                holder.itemView.tag = observer
                // Bound to the activity's lifecycle, so any remaining observers are removed when
                // the activity is destroyed.
                mWallpaperName.observe(this@WallpaperActivity, observer)
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int)
        {
            data?.let { wallpaper->
                mWallpaperName.postValue(wallpaper.title)
                val titleId = resources.getIdentifier(
                    wallpaper.title,
                    "drawable",
                    packageName
                )
                mWallpaper?.setImageResource(titleId)
            }
        }
    }


    inner class WallpaperChangeReceiver : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            if (Intent.ACTION_WALLPAPER_CHANGED == intent?.action){
                Log.e("Home-","------------->>> ${intent?.action}")
                // Launching on Dispatchers.Main defers onWallpaperChanged until after onReceive
                // returns.
                CoroutineScope(Dispatchers.Main).launch {
                    onWallpaperChanged(this@WallpaperActivity)
                }
            }
        }
    }
}
