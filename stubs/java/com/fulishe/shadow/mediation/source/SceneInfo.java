/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.mediation.source;

public class SceneInfo {
    public int advSlotType;
    public String pgtype;
    public int orientation;

    public void setAdvSlotType(int advSlotType) {
        this.advSlotType = advSlotType;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
