/*
 * Two private strings exposed only through getters; nothing here sets them.
 */
package app.model;

public class UpdateInfo {
    private String changelog;
    private String url;

    public String getChangelog() {
        return changelog;
    }

    public String getUrl() {
        return url;
    }
}
