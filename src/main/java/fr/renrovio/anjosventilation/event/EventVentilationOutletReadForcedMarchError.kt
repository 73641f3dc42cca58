package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.PublishEvent

/**
 * Event type carrying a String; its shared instance is
 * Events.eventVentilationOutletReadForcedMarchError.
 */
class EventVentilationOutletReadForcedMarchError : PublishEvent<String>()
