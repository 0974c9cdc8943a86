package unnamed

/** Posted when a hooking framework is found on the device. */
class XpostDetectedEvent
