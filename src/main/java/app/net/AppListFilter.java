package app.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters apps by gaid.
 */
public class AppListFilter {
    /**
     * filter apps by gaid
     *
     * @param gaid        google ads id
     * @param config      apps data
     * @return the names of the matching apps
     */
    public static List<String> filterByGaid(String gaid, BaseConfig config) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= config.data.apps.size() - 1; i++) {
            if (config.data.apps.get(i).gaid.equals(gaid)) {
                list.add(config.data.apps.get(i).name);
            }
        }
        return list;
    }
}
