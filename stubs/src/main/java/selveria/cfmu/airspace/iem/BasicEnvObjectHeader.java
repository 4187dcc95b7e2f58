/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.airspace.iem;

/**
 * Identifies an environment object: its type, business id and unique id.
 */
public class BasicEnvObjectHeader {
    private EnvObjectType type;
    private String businessId;
    private String uid;

    public EnvObjectType getType() { return type; }
    public void setType(EnvObjectType type) { this.type = type; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
