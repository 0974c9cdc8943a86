package unnamed

/** Asks the sign-in screen to enter as a guest (device sign-in). */
class DeviceLoginEvent
