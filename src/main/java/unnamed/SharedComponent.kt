package unnamed

/** The one instance that getInstance (SingletonHolder2.kt) makes on first use and shares. */
class SharedComponent
