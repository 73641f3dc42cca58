/*
 * Base fragment that inflates the layout a subclass names and holds two Rx subscription sets with
 * different lifetimes: onStopDisposables is emptied at onStop and disposables at onDestroyView.
 * Subclasses add each subscription to the set whose lifetime matches it.
 */
package fr.renrovio.anjosventilation.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class AbstractFragment : Fragment() {

    protected var disposables = CompositeDisposable()
    protected var onStopDisposables = CompositeDisposable()

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStop() {
        super.onStop()
        onStopDisposables.clear()
    }

    override fun onDestroyView() {
        // clear(), unlike dispose(), leaves the container usable, so a recreated view can add to
        // it again.
        disposables.clear()
        super.onDestroyView()
    }

}
