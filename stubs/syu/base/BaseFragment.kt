// Stand-in for the vendor's base library (syu.base): a fragment that shows the given layout.
package syu.base

import androidx.fragment.app.Fragment

open class BaseFragment(layoutId: Int) : Fragment(layoutId)
