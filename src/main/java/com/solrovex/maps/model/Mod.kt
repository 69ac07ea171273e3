/*
 * Serializable so a Mod can travel as an intent extra.
 */
package com.solrovex.maps.model

import java.io.Serializable

data class Mod(var id: Int = 0, var title: String? = null, var description: String? = null, var downloads: Int = 0) : Serializable
