/*
 * App entry with optional title and package name, both null by default.
 */
package com.solrovex.maps.model

data class Apk(var title: String? = null, var packageName: String? = null)
