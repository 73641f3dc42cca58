// Stand-in for fr.velnerel.rxtools' BehaviorEvent (the library is not served here): an event
// that keeps a value set while nobody listens and hands it to the next subscriber, once.
package fr.velnerel.rxtools.event

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class BehaviorEvent<T : Any> {
    private val subject = PublishSubject.create<T>().toSerialized()
    private var pending: T? = null

    @Synchronized
    fun set(value: T) {
        if (subject.hasObservers()) {
            subject.onNext(value)
        } else {
            pending = value
        }
    }

    val obs: Observable<T>
        get() = Observable.defer {
            synchronized(this) {
                val value = pending
                pending = null
                if (value == null) subject else subject.startWith(value)
            }
        }
}
