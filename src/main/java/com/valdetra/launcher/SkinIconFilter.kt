/*
 * Supplies launcher model hooks: it replaces app icons per component from an XML list, hides two
 * fixed browser packages behind a system property, and retitles two voice components. The
 * constructor parses the XML resource once into mIconMap and swallows any error, so the map can
 * end up partly filled or empty. fixIcon then looks a component up in that map and asks SkinCore's
 * skin delegate for the drawable by resource name, with the entry's id as the fallback.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Xml
import com.valdetra.utils.Utils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import qin.skin.SkinCore
import java.io.IOException

class SkinIconFilter(private val mContext: Context, customIcons: Int) : LauncherModel.Filter {

    /**
     * Keyed by component; the first entry for a component wins and later duplicates are ignored.
     */
    private val mIconMap = HashMap<ComponentName, IconInfo>()

    init {
        try
        {
            loadCustomIcons(customIcons)
        }
        catch (e: Exception)
        {
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun loadCustomIcons(resId: Int) {
        // beginDocument must run first so the parser sits on the customicons root before the entry
        // loop starts.
        mContext.resources.getXml(resId).use { parser ->
            val attrs = Xml.asAttributeSet(parser)
            beginDocument(parser, "customicons")
            // The loop stops at the END_TAG back at this root depth or at document end, so
            // elements at every nesting level are visited.
            val depth = parser.depth
            var type = 0
            while ((parser.next().also { type = it } != XmlPullParser.END_TAG || parser.depth > depth) && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue
                }
                val name = parser.name
                // Attributes are read for every start tag, entry or not, and each TypedArray is
                // recycled at the bottom of the pass.
                val ta = mContext.obtainStyledAttributes(attrs, R.styleable.Entry)
                if ("entry" == name) {
                    val pkg = ta.getString(R.styleable.Entry_pkg)
                    val clazz = ta.getString(R.styleable.Entry_clazz)
                    val defId = ta.getResourceId(R.styleable.Entry_icon, 0)
                    val resName = ta.getString(R.styleable.Entry_resName)
                    // Entries without pkg or clazz are skipped; a missing resName is stored as an
                    // empty string and a missing icon as id 0.
                    if (!(Utils.isEmptyStr(pkg)) && !(Utils.isEmptyStr(clazz))) {
                        val component = ComponentName(pkg!!, clazz!!)
                        if (!mIconMap.containsKey(component)) {
                            mIconMap[component] = IconInfo(component, resName ?: "", defId)
                        }
                    }
                }
                ta.recycle()
            }
        }
    }


    override fun hideApp(pkg: String): Boolean {
        // True only when the boolean property is set and pkg is one of the two listed packages; an
        // absent property counts as false.
        return Utils.getPropForBoolean("persist.syu.browser_hide", false) && ("com.baidu.browser.apps" == pkg || "com.android.chrome" == pkg)
    }

    override fun fixIcon(componentName: ComponentName, icon: Drawable?): Drawable? {
        // Components with no entry keep the icon passed in, and so does an entry for which the
        // delegate returns null.
        return mIconMap[componentName]?.let {
            SkinCore.skinCore().skinDelegate.getDrawable(
                it.resName,
                "drawable",
                it.defId
            )
        } ?: icon
    }

    override fun fixTitle(componentName: ComponentName): String? {
        // Only these two voice class names are retitled; every other component returns null, which
        // leaves its title as it is.
        if ("com.valdetra.voice.VoiceLaunch" == componentName.className
            || "com.valdetra.voice.Launch" == componentName.className
        ) {
            val voiceNameAuto = Utils.getPropForString("syu.voicename", "")
            val voiceName = Utils.getPropForString("persist.syu.voice.newname", "")

            // The persist property wins over syu.voicename, and both empty gives null; for
            // example, an empty voiceName and a voiceNameAuto of "X" yields the fixed prefix
            // followed by X.
            return if (!TextUtils.isEmpty(voiceName)) "车助理·$voiceName" else if (!TextUtils.isEmpty(
                    voiceNameAuto
                )
            ) "车助理·$voiceNameAuto" else null
        }
        return null
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun beginDocument(parser: XmlPullParser, firstElementName: String) {
        var type: Int
        // Skips text, comments and other events until the first start tag.
        while ((parser.next().also { type = it } != XmlPullParser.START_TAG)
            && type != XmlPullParser.END_DOCUMENT) {
        }
        // Reached only when the document ends without any start tag.
        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }
        if (parser.name != firstElementName) {
            throw XmlPullParserException(
                "Unexpected start tag: found " + parser.name + ", expected "
                        + firstElementName
            )
        }
    }

    /**
     * One parsed entry: the drawable name and fallback resource id that fixIcon passes to the skin
     * delegate.
     */
    data class IconInfo(val comp: ComponentName,val resName: String,val defId: Int)
}
