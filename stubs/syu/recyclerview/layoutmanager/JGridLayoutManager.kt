// Stand-in for the vendor's list library (syu.recyclerview): a grid of the given column count.
package syu.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class JGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
