// Stand-in for fr.velnerel.rxtools' PublishEvent (the library is not served here): an event
// delivered to the current subscribers only.
package fr.velnerel.rxtools.event

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

open class PublishEvent<T : Any> {
    private val subject = PublishSubject.create<T>().toSerialized()

    fun set(value: T) = subject.onNext(value)

    val obs: Observable<T> get() = subject
}
