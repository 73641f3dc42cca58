package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.BehaviorEvent

/**
 * Event envoyé après la modification de la permission de la localisation dans les params système
 */
class EventAcceptPermissionLocationParams : BehaviorEvent<Boolean>()
