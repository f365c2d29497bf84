/*
 * Immutable record of a user's photo URI, locale, name, id, email and access token, stored exactly
 * as passed with no validation or null checks.
 */
package app.model;

import android.net.Uri;

public class UserProfile {

    private final Uri photoUri;
    private final String locale;
    private final String name;
    private final String id;
    private final String email;
    private final String accessToken;

    /**
     * Every parameter after the first is a String, so the compiler cannot catch misordered
     * arguments; swapping id and email, for example, still compiles.
     */
    public UserProfile(Uri photoUri, String locale, String name, String id, String email, String accessToken) {
        this.photoUri = photoUri;
        this.locale = locale;
        this.name = name;
        this.id = id;
        this.email = email;
        this.accessToken = accessToken;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
