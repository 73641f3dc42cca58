/*
 * Event type for RxAndroidBle connection states; its shared instance is
 * Events.eventBleConnectionStateChange.
 */
package fr.renrovio.anjosventilation.event

import com.polidea.rxandroidble2.RxBleConnection
import fr.velnerel.rxtools.event.BehaviorEvent

class EventBleConnectionStateChange : BehaviorEvent<RxBleConnection.RxBleConnectionState>()
