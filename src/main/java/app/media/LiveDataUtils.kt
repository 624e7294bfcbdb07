/*
 * Returns the same object typed as LiveData, hiding its setters.
 */
package app.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    return this
}
