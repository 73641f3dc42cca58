/*
 * Event type carrying an Int; its shared instance is Events.eventGetMinutesForcedMarch.
 */
package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.PublishEvent

class EventGetMinutesForcedMarch : PublishEvent<Int>()
