// Stand-in for the vendor's list library (syu.recyclerview): a holder that sets its views by id.
package syu.recyclerview

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setImageView(id: Int, drawable: Drawable?) = itemView.findViewById<ImageView>(id).setImageDrawable(drawable)

    fun setImageView(id: Int, resId: Int) = itemView.findViewById<ImageView>(id).setImageResource(resId)

    fun setTextView(id: Int, text: CharSequence?) {
        itemView.findViewById<TextView>(id).text = text
    }

    fun setBackground(id: Int, resId: Int) = itemView.findViewById<View>(id).setBackgroundResource(resId)

    fun setSelected(id: Int, selected: Boolean) {
        itemView.findViewById<View>(id).isSelected = selected
    }
}
