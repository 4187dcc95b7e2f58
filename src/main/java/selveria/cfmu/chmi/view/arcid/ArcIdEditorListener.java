package selveria.cfmu.chmi.view.arcid;

/**
 * Told of the edits of an {@link ArcIdEditor}.
 */
public interface ArcIdEditorListener {

    /** Enter was pressed in the editor. */
    void queryFired();

    /** The aircraft id text changed. */
    void arcIdChanged(String arcId);
}
