/*
 * Adds a zone count and an Lcz array to the four process-model counts.
 */
package business.input_domain;

import business.model_domain.Lcz;

public class LczModelInput extends ProcessModelInput {
    private int zonesCount;
    private Lcz[] zonesInfo;

    /**
     * zonesCount is stored independently of zonesInfo.length, and nothing here keeps the two in
     * agreement. The array reference is kept, not copied.
     */
    public LczModelInput(int nodesCount, int edgesCount, int endsCount, int cyclesCount, int zonesCount, Lcz[] zonesInfo) {
        super(nodesCount, edgesCount, endsCount, cyclesCount);
        this.zonesCount = zonesCount;
        this.zonesInfo = zonesInfo;
    }

    public int getZonesCount() {
        return zonesCount;
    }

    public void setZonesCount(int zonesCount) {
        this.zonesCount = zonesCount;
    }

    public Lcz[] getZonesInfo() {
        return zonesInfo;
    }

    public void setZonesInfo(Lcz[] zonesInfo) {
        this.zonesInfo = zonesInfo;
    }
}
