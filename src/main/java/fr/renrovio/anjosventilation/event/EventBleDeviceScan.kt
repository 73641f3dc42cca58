package fr.renrovio.anjosventilation.event

import com.polidea.rxandroidble2.RxBleDevice
import fr.velnerel.rxtools.event.PublishEvent
import kotlin.Pair

/**
 * Event envoyé lors d'un scan bluetooth
 */
class EventBleDeviceScan : PublishEvent<Pair<RxBleDevice, Int>>()
