// Stand-in for the mods backend and its TDS (servers that can't be had here): a local HTTP server that answers
// RestApi's calls from stubs/backend/mods.json; the TDS redirects to `tdsTarget`.
package com.solrovex.maps.backend

import com.google.gson.Gson
import com.solrovex.maps.model.Apk
import com.solrovex.maps.model.Mod
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object Backend {
    const val TDS_PATH = "/creatures"

    private class Data(val mods: List<Mod>, val apps: List<Apk>)

    private val gson = Gson()
    private val data = gson.fromJson(File("stubs/backend/mods.json").readText(), Data::class.java)
    @Volatile var tdsTarget = "https://www.google.ru/"

    val url = MockWebServer().run {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        url("/").toString().trimEnd('/')
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        fun param(name: String) = url.queryParameter(name).orEmpty()
        fun page(mods: List<Mod>) = json(mods.drop((param("page").toInt() - 1) * 8).take(8))
        fun titled(part: String) = data.mods.filter { it.title!!.contains(part, ignoreCase = true) }
        return when (url.encodedPath()) {
            "/modsR2Mutants" -> page(data.mods.sortedByDescending { if (param("sort") == "new") it.id else it.downloads })
            "/modsR2MutantsTop" -> json(titled(param("title")).sortedByDescending { it.downloads })
            "/search" -> page(titled(param("s")).drop(param("offset").toInt()))
            "/pageR2Mutants" -> gson.fromJson(request.body.readUtf8(), Mod::class.java).let { asked ->
                json(data.mods.find { it.id == asked.id })
            }
            "/apps" -> json(data.apps)
            TDS_PATH -> MockResponse().setResponseCode(302).setHeader("Location", tdsTarget)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun json(body: Any?) = if (body == null) MockResponse().setResponseCode(404) else MockResponse().setBody(gson.toJson(body))
}
