/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Three nullable Integer values, each with a getter, null test and setter.
 */
public class Sustained extends ValueObject {
    private Integer sustained;
    private Integer sustainedElapsed;
    private Integer sustainedOccurrence;

    public Integer getSustained() { return sustained; }
    public boolean isSustainedNull() { return sustained == null; }
    public void setSustained(Integer sustained) { this.sustained = sustained; }
    public Integer getSustainedElapsed() { return sustainedElapsed; }
    public boolean isSustainedElapsedNull() { return sustainedElapsed == null; }
    public void setSustainedElapsed(Integer sustainedElapsed) { this.sustainedElapsed = sustainedElapsed; }
    public Integer getSustainedOccurrence() { return sustainedOccurrence; }
    public boolean isSustainedOccurrenceNull() { return sustainedOccurrence == null; }
    public void setSustainedOccurrence(Integer sustainedOccurrence) { this.sustainedOccurrence = sustainedOccurrence; }
}
