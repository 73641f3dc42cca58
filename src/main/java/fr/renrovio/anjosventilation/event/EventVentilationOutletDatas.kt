/*
 * Event type carrying InfosVentilationOutlet; its shared instance is
 * Events.eventVentilationOutletDatas.
 */
package fr.renrovio.anjosventilation.event

import fr.renrovio.anjosventilation.vo.InfosVentilationOutlet
import fr.velnerel.rxtools.event.PublishEvent

class EventVentilationOutletDatas : PublishEvent<InfosVentilationOutlet>()
