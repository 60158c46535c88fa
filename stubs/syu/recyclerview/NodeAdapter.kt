// Stand-in for the vendor's list library (syu.recyclerview): an adapter over a list of nodes.
package syu.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class NodeAdapter(private val longClickable: Boolean = false) : RecyclerView.Adapter<ViewHolder>() {
    var mData: List<Node<*>> = emptyList()

    fun replace(nodes: List<Node<*>>) {
        mData = nodes
        notifyDataSetChanged()
    }

    fun findNode(data: Any?): Node<*>? = mData.firstOrNull { it.data == data }

    override fun getItemCount() = mData.size

    override fun getItemViewType(position: Int) = mData[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val node = mData[position]
        node.onBindViewHolder(holder)
        holder.itemView.setOnClickListener { node.onClick(holder, holder.bindingAdapterPosition) }
        if (longClickable) {
            holder.itemView.setOnLongClickListener { node.onLongClick(holder, holder.bindingAdapterPosition) }
        }
    }
}
