/*
 * Reads Android system properties by reflection, picking the SystemProperties getter by name and
 * passing def through, so an unset key returns def.
 */
package com.valdetra.utils

/** Android system properties, read through android.os.SystemProperties. */
object Utils {
    fun isEmptyStr(s: String?) = s.isNullOrEmpty()

    fun getPropForString(key: String, def: String): String = getProp("get", String::class.java, key, def)

    fun getPropForInt(key: String, def: Int): Int = getProp("getInt", Int::class.java, key, def)

    fun getPropForBoolean(key: String, def: Boolean): Boolean = getProp("getBoolean", Boolean::class.java, key, def)

    /**
     * Int::class.java and Boolean::class.java are the primitive classes, so they match the
     * parameters of getInt and getBoolean.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> getProp(getter: String, type: Class<*>, key: String, def: T): T =
        Class.forName("android.os.SystemProperties").getMethod(getter, String::class.java, type)
            .invoke(null, key, def) as T
}
