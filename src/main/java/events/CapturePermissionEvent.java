package events;

/** EventBus event: screen capture permission was granted again (TransparentActivity type 7). */
public final class CapturePermissionEvent {
}
