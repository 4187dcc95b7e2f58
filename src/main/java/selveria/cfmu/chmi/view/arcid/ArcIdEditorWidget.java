/*
 * A single combo box is the whole widget. Its editor's text field is watched, so the listeners, in
 * the order they were added, hear each text change and each Enter press. setArcIds swaps in a new
 * list model, and setSelectedArcId writes both the selection and the editor text.
 */
package selveria.cfmu.chmi.view.arcid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;

/**
 * {@link ArcIdEditor} as an editable combo box of up to 7 upper-case characters.
 */
public class ArcIdEditorWidget implements ArcIdEditor {

    private static final int ARCID_LENGTH = 7;

    private final JComboBox<String> comboBox = new JComboBox<String>();
    private final List<ArcIdEditorListener> listeners = new ArrayList<ArcIdEditorListener>();

    public ArcIdEditorWidget() {
        // The editor must be installed first, because the next lines attach listeners to its
        // component; a later setEditor would leave those listeners on the old editor.
        comboBox.setEditor(new QueryComboBoxEditor(ARCID_LENGTH, 2));
        // The cast requires the editor component to be a text component.
        JTextComponent field = (JTextComponent) comboBox.getEditor().getEditorComponent();
        field.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                // setSelectedArcId also reaches here, since it rewrites the editor text.
                for (ArcIdEditorListener listener : listeners) {
                    listener.arcIdChanged(newText);
                }
            }
        });
        comboBox.getEditor().addActionListener(e -> {
            for (ArcIdEditorListener listener : listeners) {
                listener.queryFired();
            }
        });
    }

    @Override
    public JComponent getRoot() {
        return comboBox;
    }

    @Override
    public void addListener(ArcIdEditorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setEditable(boolean editable) {
        comboBox.setEditable(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        comboBox.setEnabled(enabled);
    }

    @Override
    public void setArcIds(String[] arcIds) {
        // Null becomes an empty list; with a non-empty array, DefaultComboBoxModel selects the
        // first id.
        comboBox.setModel(new DefaultComboBoxModel<String>(arcIds != null ? arcIds : new String[0]));
    }

    @Override
    public void setSelectedArcId(String arcId) {
        comboBox.setSelectedItem(arcId);
        // Setting the editor item as well makes the text show the id even when setSelectedItem did
        // not select it, such as an id that is not in the list of a non-editable box.
        comboBox.getEditor().setItem(arcId);
    }
}
