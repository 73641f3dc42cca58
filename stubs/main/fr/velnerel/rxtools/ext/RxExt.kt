// Stand-in for fr.velnerel.rxtools' Rx extensions (the library is not served here).
package fr.velnerel.rxtools.ext

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Works on the IO scheduler, delivers on the main thread. */
fun <T> Observable<T>.fromIOToMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.fromIOToMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
