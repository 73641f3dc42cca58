package fr.renrovio.anjosventilation.event

import fr.velnerel.rxtools.event.BehaviorEvent

/**
 * Event envoyé lors d'un changement de l'activation de la localisation
 */
class EventLocationEnable : BehaviorEvent<Boolean>()
