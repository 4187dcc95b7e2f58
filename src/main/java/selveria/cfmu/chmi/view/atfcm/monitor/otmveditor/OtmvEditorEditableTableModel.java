package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.monitor.otmveditor.ChmiOtmv;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table model for the OTMV Editor Editable Table.
 * <p>
 * This {@code TableModel} also handles OTMV validation, as well as counting the number of changes.
 */
public class OtmvEditorEditableTableModel extends OtmvEditorReadOnlyTableModel {
    
    private static final long serialVersionUID = 1L;

    private static Format dateTimeFormat = new DateTimeFormat("HH:mm");
    
    /** Counts the number of changes in the model. */
    private int noOfChanges;
    
    /** Reference date to add to edited times. */
    private Date referenceDate;
    
    /** If the table is read only . */
    private boolean isReadOnly;
    
    /** The validation errors in the table model. */
    private Map<Object, String> validationErrors = new HashMap<>();
    
    /**
     * Rules: nothing is editable when read only; a new OTMV is fully editable; an existing one is
     * fully editable before its period starts, only column 1 (UNT) while it runs, and nothing once
     * it has ended.
     */
    @Override
    public boolean isCellEditable(int row, int col) {

        // All cells are editable unless the table is read only or the OTMV is in the past.
        boolean isEditable = false;
        if (!isReadOnly) {
            ChmiOtmv otmv = super.getOtmvs().get(row);
            if (otmv.isNew()) {
                isEditable = true;
            } else {
                // Only UNT is editable when the period has started.
                if (otmv.isPeriodStarted()) {
                    if (!otmv.isPeriodEnded() && col == 1) {
                        isEditable = true;
                    }
                } else {
                    isEditable = true;
                }
            }
        }
        return isEditable;
    }
    
    /**
     * May only be called initially. 
     * <p>
     * This method resets the error tracking and change counting.
     * 
     * @param referenceDate the date used as the reference date when editing times.
     * @param otmvs Non-{@code null} list containing the model's data OTMVs.
     */
    public void setOtmvs(Date referenceDate, List<ChmiOtmv> otmvs) {
        // Counters are reset before super.setOtmvs fires its event, so listeners already see a
        // clean change count and error state.
        this.noOfChanges = 0;
        this.validationErrors.clear();
        
        this.referenceDate = referenceDate;
        
        super.setOtmvs(otmvs);
    }
    
    /**
     * Adds a new OTMV and increments the number of changes.
     * 
     * @param otmv the OTMV to add.
     */
    public void addOtmv(ChmiOtmv otmv) {
        
        // Each add counts as one change. The OTMV is appended, so the inserted row is the last
        // one.
        noOfChanges++;
        super.getOtmvs().add(otmv);
        
        int insertedRow = super.getRowCount() - 1;
        fireTableRowsInserted(insertedRow, insertedRow);
    }
    
    /**
     * Removes an OTMV. Removing a new OTMV decrements the number of changes, whereas removing
     * an existing one increments it.
     * 
     * @param index the table index of the OTMV to delete.
     */
    public void deleteOtmv(int index) {
        
        List<ChmiOtmv> otmvs = super.getOtmvs();
        ChmiOtmv otmv = otmvs.get(index);
        // Deleting a new OTMV cancels the count from its add, but edits made to it stay counted:
        // add (1), edit (2), delete (1) still reports changes.
        if (otmv.isNew()) {
            noOfChanges--;
        } else {
            noOfChanges++;
        }
        super.getOtmvs().remove(index);
        fireTableRowsDeleted(index, index);
    }
    
    /**
     * Determines if the current OTMV model has been changed by the user. A change corresponds to a 
     * delivered {@link TableModel#setValueAt} call.
     * 
     * @return {@code true} if the current OTMV model has been changed, {@code false} otherwise.
     */
    public boolean hasChanges() {
        return noOfChanges > 0;
    }
    
    @Override
    public void setValueAt(Object value, int row, int col) {

        // Change the value only if it is different.
        Object oldValue = getValueAt(row, col);
        // Equal values and null-to-null do not count as changes. Replacing a null with a value
        // does.
        if ((value == null && oldValue != null) || (value != null && !value.equals(oldValue))) {

            // Count the number of changes.
            this.noOfChanges++;

            // Update the properties of the OTMV.
            ChmiOtmv otmv = super.getOtmvs().get(row);
            switch (col) {
                case 0: {
                    // The edited value holds only a time of day and is changed in place to an
                    // absolute time by adding the reference date. For example, 06:30 (23,400,000
                    // ms) becomes the reference date plus 23,400,000. A null value here throws.
                    DateTime wef = (DateTime)value;
                    wef.setTime(wef.getTime() + referenceDate.getTime());
                    otmv.setWef(wef);
                    break;
                }
                case 1: {
                    DateTime unt = (DateTime)value;
                    long untTime = unt.getTime();
                    
                    // Times of zero are taken as midnight end of period.
                    if (untTime == 0l) {
                        // A UNT of 00:00 means the end of the reference day: 0 + 86,400,000 ms
                        // lands on the following midnight. A WEF of 00:00 stays at the start of
                        // the day.
                        untTime += 24 * 3600 * 1000l;
                    }
                    untTime += referenceDate.getTime();
                    unt.setTime(untTime);
                    
                    // Update the OTMV.
                    otmv.setUnt(unt);
                    break;
                }
                case 2: {
                    otmv.setPeak((Integer)value);
                    break;
                }
                case 3: {
                    otmv.setSustained((Integer)value);
                    break;
                }
                case 4: {
                    otmv.setOccurrence((Integer)value);
                    break;
                }
                case 5: {
                    otmv.setElapsed((Integer)value);
                    break;
                }
                case 6: {
                    otmv.setRemark((String)value);
                    break;
                }
                default:
                    break;
            }
   
            // Fire a table update event.
            fireTableCellUpdated(row, col);
        }
    }
    
    /**
     * Gets the validity of the specified {@code value}.
     * 
     * @param value the value to verify.
     * @return {@code true} the {@code value} is valid, {@code false} otherwise.
     */
    public boolean isValid(Object value) {
        // Because lookup is by value, equal values in different cells are always reported with the
        // same validity.
        return !validationErrors.containsKey(value);
    }
    
    /**
     * Performs validation on the modified OTMVs.
     * 
     * @return a list of any validation errors or an empty list if there are none.
     */
    public List<String> validate() {

        List<String> errors = new ArrayList<>();
        validationErrors.clear();
        // Read once so that every OTMV is compared with the same instant.
        long now = DateHelper.createDateTime().getTime();

        for (ChmiOtmv otmv : super.getOtmvs()) {

            // Only validate modified OTMVs.
            if (otmv.isNew() || otmv.hasEdits()) {
                
                // Create an identifier for the OTMV.
                String otmvId = dateTimeFormat.format(otmv.getWef()) + "-" + dateTimeFormat.format(otmv.getUnt()) + ": ";

                // Check the WEF and UNT times.
                if (otmv.isWefChanged() && otmv.getWef().getTime() < now) {
                    errors.add(otmvId + "WEF cannot be in the past.");
                    validationErrors.put(otmv.getWef(), errors.get(errors.size() - 1));
                }
                // A zero-length period (UNT equal to WEF) fails.
                if (otmv.getUnt().getTime() <= otmv.getWef().getTime()) {
                    errors.add(otmvId + "TIL must be > WEF");
                    validationErrors.put(otmv.getUnt(), errors.get(errors.size() - 1));
                }

                // Compare the period to others.
                for (ChmiOtmv compare : super.getOtmvs()) {
                    if (compare != otmv) {
                        // Periods are treated as half-open, so touching periods such as
                        // 06:00-08:00 and 08:00-10:00 do not overlap. When both periods of an
                        // overlapping pair are modified, each one reports the overlap.
                        if (otmv.getWef().getTime() < compare.getUnt().getTime()
                                && otmv.getUnt().getTime() > compare.getWef().getTime()) {
                            errors.add(otmvId + "Period cannot overlap with another (" 
                                    + dateTimeFormat.format(compare.getWef()) + "-" + dateTimeFormat.format(compare.getUnt()) + ").");
                            validationErrors.put(otmv.getWef(), errors.get(errors.size() - 1));
                            validationErrors.put(otmv.getUnt(), errors.get(errors.size() - 1));
                            // Only the first overlap is reported.
                            break;
                        }
                    }
                }

                // Check the Peak OTMV range.
                if (otmv.getPeak() != null && (otmv.getPeak() < 0 || otmv.getPeak() > 10000)) {
                    errors.add(otmvId + "When defined, Peak must be >= 0 and <= 10000.");
                    validationErrors.put(otmv.getPeak(), errors.get(errors.size() - 1));
                }

                // Check sustained occurrence and elapse validity.
                // Either all three are defined or none are.
                int countDefined = 0;
                if (otmv.getSustained() != null) countDefined++;
                if (otmv.getOccurrence() != null) countDefined++;
                if (otmv.getElapsed() != null) countDefined++;
                // For example, Sustained and Occurrence set with Elapsed null gives a count of 2
                // and fails.
                if (countDefined > 0 && countDefined < 3) {
                    errors.add(otmvId + "Sustained, Occurrence and Elapse cannot be partially defined.");
                    if (otmv.getSustained() != null) validationErrors.put(otmv.getSustained(), errors.get(errors.size() - 1));
                    if (otmv.getOccurrence() != null) validationErrors.put(otmv.getOccurrence(), errors.get(errors.size() - 1));
                    if (otmv.getElapsed() != null) validationErrors.put(otmv.getElapsed(), errors.get(errors.size() - 1));
                } else if (countDefined == 3) {
                    if (otmv.getSustained() < 0 || otmv.getSustained() > 10000) {
                        errors.add(otmvId + "When defined, Sustained must be >= 0 and <= 10000.");
                        validationErrors.put(otmv.getSustained(), errors.get(errors.size() - 1));
                    }
                    if (otmv.getOccurrence() < 1) {
                        errors.add(otmvId + "When defined, Occurrence must be > 0.");
                        validationErrors.put(otmv.getOccurrence(), errors.get(errors.size() - 1));
                    }
                    if (otmv.getElapsed() < 1) {
                        errors.add(otmvId + "When defined, Elapsed must be > 0.");
                        validationErrors.put(otmv.getElapsed(), errors.get(errors.size() - 1));
                    }
                    // For example, Occurrence 3 with Elapsed 2 fails.
                    if (otmv.getElapsed() < otmv.getOccurrence()) {
                        errors.add(otmvId + "Elapsed must be >= occurrence");
                        validationErrors.put(otmv.getElapsed(), errors.get(errors.size() - 1));
                    }
                }

                // Check sustained and peak relationship.
                if (otmv.getPeak() != null && otmv.getSustained() != null && otmv.getPeak() <= otmv.getSustained()) {
                    errors.add(otmvId + "When both are defined, Peak must be greater than Sustained.");
                    validationErrors.put(otmv.getPeak(), errors.get(errors.size() - 1));
                }
            }
        }

        return errors;
    }

    /**
     * Sets read only mode.
     * 
     * @param isReadOnly {@code true} the editor is read only, {@code false} otherwise.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }
}
