/*
 * Response body for the KPI list; the list stays null until setKpis or a deserializer fills it.
 */
package com.elnenia.network.pojo_classes;

import com.components.home.models.KPI;
import java.util.List;

public class KPIPojo {
    private List<KPI> kpis;

    public List<KPI> getKpis() {
        return kpis;
    }

    public void setKpis(List<KPI> kpis) {
        this.kpis = kpis;
    }
}
