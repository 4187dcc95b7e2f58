/*
 * Wraps a read-only text area in a scroll pane inside a panel titled for the result of the
 * previous action; callers write the text through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.reroutepreparation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageStatusPanel
        extends JPanel
{

    private static final long serialVersionUID = 1L;

    private final JTextArea   messageStatusTextArea;


    public JTextArea getMessageStatusTextArea()
    {
        return messageStatusTextArea;
    }


    public MessageStatusPanel()
    {
        super(new BorderLayout());

        setBorder(BorderFactory.createTitledBorder("Result of Previous Action"));

        final JPanel messageStatusPanel = new JPanel();

        // The X-axis BoxLayout honours maximum sizes, so the scroll pane inside stops growing at
        // 800 by 600 pixels even when this panel is larger.
        messageStatusPanel.setLayout(new BoxLayout(messageStatusPanel, BoxLayout.X_AXIS));
        messageStatusPanel.setAlignmentX(LEFT_ALIGNMENT);

        final JScrollPane  	messageStatusScrollPane = new JScrollPane();
        messageStatusScrollPane.setAutoscrolls(true);

        // No line wrap here, so long lines make the area wider and the scroll pane shows a
        // horizontal bar.
        messageStatusTextArea = new JTextArea();
        messageStatusTextArea.setEditable(false);

        messageStatusScrollPane.getViewport().add(messageStatusTextArea);

        messageStatusPanel.add(messageStatusScrollPane);
        messageStatusPanel.setMaximumSize(new java.awt.Dimension(800, 600));
        messageStatusTextArea.setMaximumSize(new java.awt.Dimension(800, 600));
        messageStatusScrollPane.setMaximumSize(new java.awt.Dimension(800, 600));

        add(messageStatusPanel, BorderLayout.CENTER);
    }

}
