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
     * @param bBaseConfig apps data
     * @return the names of the matching apps
     */
    public static List<String> filterByGaid(String gaid, BaseConfig bBaseConfig) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i <= bBaseConfig.data.apps.size() - 1; i++) {
            if (bBaseConfig.data.apps.get(i).gaid.equals(gaid)) {
                list.add(bBaseConfig.data.apps.get(i).name);
            }
        }
        return list;
    }
}
