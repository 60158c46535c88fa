// Stand-in for the skin library (qin.skin): a drawable that a view takes from the current skin.
package qin.skin.item.attr.base

import android.view.View
import android.widget.ImageView
import qin.skin.SkinCore

class DrawableSkinAttr {
    private var name = ""
    private var resId = 0

    fun setAttr(name: String, resId: Int) {
        this.name = name
        this.resId = resId
    }

    fun apply(view: View, delegate: SkinCore.SkinDelegate) {
        (view as ImageView).setImageDrawable(delegate.getDrawable(name, "drawable", resId))
    }
}
