// Stand-in for the vendor's list library (syu.recyclerview): fixed gaps around and between items.
package syu.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleItemDecoration(
    private val intervalLeft: Int,
    private val intervalBottom: Int,
    private val intervalRight: Int,
    private val intervalHorizontal: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) intervalLeft else intervalHorizontal
        outRect.right = if (position == state.itemCount - 1) intervalRight else 0
        outRect.bottom = intervalBottom
    }
}
