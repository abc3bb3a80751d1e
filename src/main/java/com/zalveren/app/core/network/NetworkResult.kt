package com.zalveren.app.core.network

import com.google.gson.JsonParser
import java.io.IOException
import retrofit2.Response

/**
 * Success holds a 2xx body, Error a non-2xx status with the server's own message, and Exception
 * an I/O failure.
 */
sealed interface NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>
    data class Error(val message: String, val code: Int) : NetworkResult<Nothing>
    data class Exception(val e: Throwable) : NetworkResult<Nothing>
}

/**
 * Runs one Retrofit call and maps its outcome; the server's message is read from the error
 * body's "detail" or "message" field.
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): NetworkResult<T> = try {
    val response = call()
    val body = response.body()
    if (response.isSuccessful && body != null) {
        NetworkResult.Success(body)
    } else {
        NetworkResult.Error(errorMessage(response), response.code())
    }
} catch (e: IOException) {
    NetworkResult.Exception(e)
}

private fun errorMessage(response: Response<*>): String {
    val raw = response.errorBody()?.string().orEmpty()
    val parsed = runCatching {
        val json = JsonParser.parseString(raw).asJsonObject
        (json.get("detail") ?: json.get("message"))?.asString
    }.getOrNull()
    return parsed?.takeIf { it.isNotBlank() } ?: response.message().ifBlank { "HTTP ${response.code()}" }
}
