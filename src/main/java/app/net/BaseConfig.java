/*
 * Holder for parsed config: data wraps a list of apps, each with gaid and name.
 */
package app.net;

import java.util.List;

public class BaseConfig {
    public Data data;

    public static class Data {
        public List<AppInfo> apps;
    }

    public static class AppInfo {
        public String gaid;
        public String name;
    }
}
