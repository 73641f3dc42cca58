package fr.renrovio.anjosventilation.event

/**
 * Classe contenant les instances de events utilisées dans l'application
 */
object Events {
    /**
     * Event envoyé après l'agrement en validant la permission de la localisation
     */
    val eventAcceptPermissionLocation: EventAcceptPermissionLocation = EventAcceptPermissionLocation()

    /**
     * Event envoyé après la modification de la permission de la localisation dans les params système
     */
    val eventAcceptPermissionLocationParams: EventAcceptPermissionLocationParams = EventAcceptPermissionLocationParams()

    /**
     * Event envoyé lors d'un changement de l'activation de la localisation
     */
    val eventLocationEnable: EventLocationEnable = EventLocationEnable()

    /**
     * Event envoyé après un changement d'état du bluetooth
     */
    val eventBluetoothConnect: EventBluetoothConnect = EventBluetoothConnect()

    /**
     * Event envoyé lors d'un scan bluetooth
     */
    val eventBleDeviceScan: EventBleDeviceScan = EventBleDeviceScan()

    /**
     * Event envoyé lors d'un changement d'état de la connexion BLE
     */
    val eventBleConnectionStateChange = EventBleConnectionStateChange()

    /**
     * Each val is created once with the Events object, so every sender and receiver shares one
     * instance. The outlet events from here on are PublishEvents, while the Boolean and connection
     * state events above are BehaviorEvents.
     */
    val eventVentilationOutletDatas = EventVentilationOutletDatas()

    val eventGetVentilationOutletDatasError = EventGetVentilationOutletDatasError()

    val eventConnectToVentilationOutletError = EventConnectToVentilationOutletError()

    val eventVentilationOutletReadForcedMarchError = EventVentilationOutletReadForcedMarchError()

    /**
     * The Int is a number of minutes.
     */
    val eventGetMinutesForcedMarch = EventGetMinutesForcedMarch()

    val eventErrorStartForcedMarch = EventErrorStartForcedMarch()
}
