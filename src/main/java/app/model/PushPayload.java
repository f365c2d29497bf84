/*
 * Immutable holder for the six string fields of a push message: text, title, id, action URL, image
 * URL and an extra value. Values are stored as given with no null checks, so any getter may return
 * null.
 */
package app.model;

public class PushPayload {

    private final String message;
    private final String title;
    private final String id;
    private final String actionUrl;
    private final String imageUrl;
    private final String extra;

    /**
     * All six parameters are Strings, so swapping any two, such as title and message, compiles
     * without error.
     */
    public PushPayload(String message, String title, String id, String actionUrl, String imageUrl, String extra) {
        this.message = message;
        this.title = title;
        this.id = id;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }
}
