// Stand-in for the vendor's list library (syu.recyclerview): one list item, its data and layout.
package syu.recyclerview;

import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class Node<T> {
    public T data;

    public T getData() {
        return data;
    }

    /** The layout that shows this item. */
    public abstract int getViewType();

    public abstract void onBindViewHolder(ViewHolder holder);

    public void onClick(RecyclerView.ViewHolder holder, int position) {
    }

    public boolean onLongClick(RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /** One node of the inner class nodeClass, made with the outer instance, for each item. */
    public static <T> List<Node<?>> createNodesWithAdapter(List<? extends T> list,
            Class<? extends Node<T>> nodeClass, NodeAdapter adapter, Object outer)
            throws ReflectiveOperationException {
        List<Node<?>> nodes = new ArrayList<>();
        Constructor<?> constructor = nodeClass.getDeclaredConstructors()[0];
        for (T item : list) {
            @SuppressWarnings("unchecked")
            Node<T> node = (Node<T>) constructor.newInstance(outer);
            node.data = item;
            nodes.add(node);
        }
        return nodes;
    }
}
