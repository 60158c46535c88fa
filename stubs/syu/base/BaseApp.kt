// Stand-in for the vendor's base library (syu.base): an Application that holds app-wide ViewModels.
package syu.base

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class BaseApp : Application(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
    private val provider by lazy { ViewModelProvider(this) }

    /** One instance of each ViewModel class for the whole app. */
    fun getViewModelProvider() = provider

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /** The running application, for the other stand-ins that need a context. */
        lateinit var app: BaseApp
    }
}
