/*
 * Stand-in for the Facebook SDK's AccessToken; sign-in is not rebuilt. Nobody is signed in:
 * the current token is null unless a test's own call sets one.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final long expiresAt;

    public AccessToken(String userId, long expiresAt) {
        this.userId = userId;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
