// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here): asks the system for
// the permissions through a headless child fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val fragment: Fragment) {

    /**
     * With no permissions, all() is true, so this stub emits true. RxPermissions instead throws
     * IllegalArgumentException for an empty request.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            val request = PermissionRequestFragment()
            fragment.childFragmentManager.beginTransaction().add(request, TAG).commitNow()
            request.result.doOnSubscribe { request.requestPermissions(permissions, REQUEST_CODE) }
        }
    }

    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Observable<Boolean> =
        Observable.just(permissions.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })

    class PermissionRequestFragment : Fragment() {
        internal val result = PublishSubject.create<Boolean>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
