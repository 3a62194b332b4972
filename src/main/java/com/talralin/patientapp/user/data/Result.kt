/*
 * Success wraps a non-null value and Error wraps an exception; toString labels each case with its
 * payload, as in Success[data=42].
 */
package com.talralin.patientapp.user.data

/**
 * Holds either a successful value or an error.
 */
sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
