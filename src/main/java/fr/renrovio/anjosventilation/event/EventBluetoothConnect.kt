package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.BehaviorEvent

/**
 * Event envoyé après un changement d'état du bluetooth
 */
class EventBluetoothConnect : BehaviorEvent<Boolean>()
