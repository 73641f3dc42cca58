package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.BehaviorEvent

/**
 * Event envoyé après l'agrement en validant la permission de la localisation
 */
class EventAcceptPermissionLocation : BehaviorEvent<Boolean>()
