/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * A data set of the server (operational, forecast or simulation) and its period.
 */
public class Dataset {
    private String name;
    private String description;
    private DatasetType type;
    private DateTimePeriod period;
    private Long availabilityTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public DatasetType getType() { return type; }
    public void setType(DatasetType type) { this.type = type; }
    public DateTimePeriod getPeriod() { return period; }
    public void setPeriod(DateTimePeriod period) { this.period = period; }
    public long getAvailabilityTime() { return availabilityTime == null ? 0 : availabilityTime; }
    public boolean isAvailabilityTimeNull() { return availabilityTime == null; }
    public void setAvailabilityTime(long availabilityTime) { this.availabilityTime = availabilityTime; }
}
