/*
 * Event type carrying a String; its shared instance is Events.eventErrorStartForcedMarch.
 */
package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.PublishEvent

class EventErrorStartForcedMarch : PublishEvent<String>()
