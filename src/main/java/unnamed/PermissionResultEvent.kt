package unnamed

/** A permission result, posted on the event bus for presenters that asked for it. */
class PermissionResultEvent(val permissionResult: PermissionRequester.PermissionResult?, val requestCode: Int?)
