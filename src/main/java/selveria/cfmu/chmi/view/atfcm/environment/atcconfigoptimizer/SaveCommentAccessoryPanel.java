/*
 * Builds a fixed-size panel with a lowered bevel border titled "Comment:". It stacks two
 * scrollable text areas: an editable one on top where the user types a comment, and a read-only
 * one below that holds text filled in by code. Callers reach both areas through the getters, to
 * read the comment or set the information text.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SaveCommentAccessoryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int PREFERRED_WIDTH = 350;
	private static final int PREFERRED_HEIGHT = 100;

	private final JTextArea informationTextArea;
	private final JTextArea commentTextArea;

	public SaveCommentAccessoryPanel() {
		// GridLayout(2, 1) splits the height evenly, so each of the two scroll panes gets half of
		// the 100-pixel preferred height left inside the border.
		super(new GridLayout(2, 1));

		setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

		final Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		setBorder(BorderFactory.createTitledBorder(bevelBorder, "Comment:"));

		// user comments container:
		commentTextArea = new JTextArea();
		final JScrollPane commentScrollPane = new JScrollPane(commentTextArea);

		// self-generated information container:  
		informationTextArea = new JTextArea();
		// The user cannot type here, but text set through getInformationTextArea still shows.
		informationTextArea.setEditable(false);
		final JScrollPane informationScrollPane = new JScrollPane(informationTextArea);

		// Add order fixes the grid cells: the comment pane takes the top cell and the information
		// pane the bottom one.
		add(commentScrollPane);
		add(informationScrollPane);
	}

	public JTextArea getCommentTextArea() {
		return commentTextArea;
	}

	public JTextArea getInformationTextArea() {
		return informationTextArea;
	}

}
