package unnamed

/** Posted when the app runs on an emulator. */
class EmulatorDetectedEvent
