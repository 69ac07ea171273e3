// Stand-in for Play services availability (a part of the device): available when the device has the package
// com.google.android.gms installed, else not.
package com.google.android.gms.common

import android.content.Context
import android.content.pm.PackageManager

object ConnectionResult {
    const val SUCCESS = 0
}

class GoogleApiAvailability {
    fun isGooglePlayServicesAvailable(context: Context) = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        ConnectionResult.SUCCESS
    } catch (e: PackageManager.NameNotFoundException) {
        1
    }

    companion object {
        fun getInstance() = GoogleApiAvailability()
    }
}
