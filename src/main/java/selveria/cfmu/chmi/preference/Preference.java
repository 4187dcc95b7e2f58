package selveria.cfmu.chmi.preference;

import java.text.Format;

/**
 * Registration of one preference: its key, default value, texts for the editor, flags and
 * optional possible values, text format and updater.
 */
public class Preference<T> {

    private final PreferenceKey<T> key;
    private final T defaultValue;
    private final String label;
    private final String description;
    private final boolean hidden;
    private final boolean userLevel;
    private boolean editable;
    private final boolean adminLevel;
    private final boolean persistent;
    private T[] possibleValues;
    private Format specificFormat;
    private PreferenceUpdater preferenceUpdater;

    /**
     * @param hidden     not shown in the preference editor
     * @param userLevel  kept per user
     * @param editable   the user may change it in the editor
     * @param adminLevel set by an administrator only
     * @param persistent stored in the preference file
     */
    public Preference(final PreferenceKey<T> key, final T defaultValue, final String label, final String description,
            final boolean hidden, final boolean userLevel, final boolean editable, final boolean adminLevel,
            final boolean persistent) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.label = label;
        this.description = description;
        this.hidden = hidden;
        this.userLevel = userLevel;
        this.editable = editable;
        this.adminLevel = adminLevel;
        this.persistent = persistent;
    }

    public PreferenceKey<T> getKey() {
        return key;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isUserLevel() {
        return userLevel;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public boolean isAdminLevel() {
        return adminLevel;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public T[] getPossibleValues() {
        return possibleValues;
    }

    public void setPossibleValues(final T[] possibleValues) {
        this.possibleValues = possibleValues;
    }

    public Format getSpecificFormat() {
        return specificFormat;
    }

    public void setSpecificFormat(final Format specificFormat) {
        this.specificFormat = specificFormat;
    }

    public PreferenceUpdater getPreferenceUpdater() {
        return preferenceUpdater;
    }

    public void setPreferenceUpdater(final PreferenceUpdater preferenceUpdater) {
        this.preferenceUpdater = preferenceUpdater;
    }

    @Override
    public String toString() {
        return label;
    }
}
