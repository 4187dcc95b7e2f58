/*
 * Wraps a read-only text area in a scroll pane that fills the panel; callers set the text through
 * getDetailsTextArea() and can adjust scrolling through getDetailsScrollPane().
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigDetailsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextArea detailsTextArea = new JTextArea();
    private final JScrollPane detailsScrollPane;

    public ConfigDetailsPanel() {
        super(new BorderLayout());
        // This only stops the user from typing; setText from code still replaces the content.
        this.detailsTextArea.setEditable(false);
        detailsScrollPane = new JScrollPane(this.detailsTextArea);
        this.add(detailsScrollPane, BorderLayout.CENTER);
    }

    public JScrollPane getDetailsScrollPane() {
        return detailsScrollPane;
    }

    public JTextArea getDetailsTextArea() {
        return detailsTextArea;
    }

}
