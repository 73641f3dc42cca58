package fr.renrovio.anjosventilation.core

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the ViewModel's subscriptions, cleared with the ViewModel.
 */
abstract class AbstractViewModel : ViewModel() {

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
