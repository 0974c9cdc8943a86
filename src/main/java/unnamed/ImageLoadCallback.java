package unnamed;

/**
 * Hears a loaded image (with its address) or the failure; isSafeToAssignImage says whether the screen still wants it.
 * Java, so that its Kotlin callers may take the image and address as nullable or not.
 */
public interface ImageLoadCallback<T> {
    /**
     * Kotlin callers may take either argument as nullable or not, because Java gives them no
     * nullability.
     */
    void onSuccess(T drawable, String url);

    /**
     * Callers that do not override this always get the image; override it to drop an image that
     * arrives after its screen has gone.
     */
    default boolean isSafeToAssignImage() {
        return true;
    }

    void onFailure(Exception e, String messageDefinition);
}
