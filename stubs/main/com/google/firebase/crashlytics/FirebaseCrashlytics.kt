// Stand-in for Firebase Crashlytics (a reporting service, not served here): keeps what it is
// given so that it can be read back.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var collectionEnabled = false
        private set
    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun log(message: String) {
        logs.add(message)
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
