package selveria.cfmu.chmi.view.arcid;

import javax.swing.JComponent;

/**
 * An editor of an aircraft id (ARCID) offering the last used ids.
 */
public interface ArcIdEditor {

    JComponent getRoot();

    void addListener(ArcIdEditorListener listener);

    void setEditable(boolean editable);

    void setEnabled(boolean enabled);

    /** The ids offered in the list. */
    void setArcIds(String[] arcIds);

    void setSelectedArcId(String arcId);
}
