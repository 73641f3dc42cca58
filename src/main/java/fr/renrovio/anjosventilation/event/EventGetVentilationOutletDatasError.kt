/*
 * Event type carrying a String; its shared instance is Events.eventGetVentilationOutletDatasError.
 */
package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.PublishEvent

class EventGetVentilationOutletDatasError : PublishEvent<String>()
