/*
 * Event type carrying a String; its shared instance is
 * Events.eventConnectToVentilationOutletError.
 */
package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.PublishEvent

class EventConnectToVentilationOutletError : PublishEvent<String>()
