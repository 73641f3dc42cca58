package fr.renrovio.anjosventilation

/**
 * Concrete application class, needed because RenrovioApplication is abstract.
 */
class ApplicationImpl : RenrovioApplication()
