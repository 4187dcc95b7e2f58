package selveria.cfmu.chmi.preference;

/**
 * Enumeration for display filters of Airspace Profile
 * 
 */
public enum AirspaceProfileFilter {
    /**
     * fromLabel matches these texts exactly, so renaming a label makes lookups of the old text
     * return null.
     */
    DISPLAY_ALL("All"),
    DISPLAY_ES("ES only"),
    DISPLAY_ACTIVE_ES_CS("Active ES and CS only");

    /**
     * label of the enum item for the preference panel
     */
    private String label;

    /**
     * Private constructor
     * 
     * @param label
     *            the label of the enum item for the preference panel
     */
    private AirspaceProfileFilter(String label) {
        this.label = label;
    }

    /**
     * Returns the label of the enum item for the preference panel
     * 
     * @return the label of the enum item for the preference panel
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns value from label
     * 
     * @param label
     *            the label to look up
     * @return corresponding enumeration item or <code>null</code> if label was not recognised
     */
    public static AirspaceProfileFilter fromLabel(String label) {
        AirspaceProfileFilter retVal = null;
        // Case-sensitive match on the label; a null or unknown label yields null.
        for (AirspaceProfileFilter format : values()) {
            if (format.getLabel().equals(label)) {
                retVal = format;
                break;
            }
        }
        return retVal;
    }
}
