// Stand-in for the skin library (qin.skin): the only skin here is the app's own resources.
package qin.skin

import android.graphics.drawable.Drawable
import android.view.View
import qin.skin.item.attr.base.DrawableSkinAttr
import syu.base.BaseApp

class SkinCore private constructor() {
    private val skinAttrs = ArrayList<Pair<View, DrawableSkinAttr>>()

    val skinDelegate = SkinDelegate()

    /** Applies the attribute to the view now and keeps it for a later skin change. */
    fun addSkinAttr(view: View, attr: DrawableSkinAttr) {
        attr.apply(view, skinDelegate)
        skinAttrs.add(view to attr)
    }

    class SkinDelegate {
        /** The skin's resource of that name and type, else the given default. */
        fun getDrawable(resName: String, type: String, defId: Int): Drawable? {
            val res = BaseApp.app.resources
            val id = res.getIdentifier(resName, type, BaseApp.app.packageName)
            return res.getDrawable(if (id != 0) id else defId, null)
        }
    }

    companion object {
        private val skinCore = SkinCore()

        fun skinCore() = skinCore
    }
}
