package fr.renrovio.anjosventilation.core

import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of the app's Hilt activities.
 */
@AndroidEntryPoint
abstract class AbstractActivity : Hilt_AbstractActivity()
