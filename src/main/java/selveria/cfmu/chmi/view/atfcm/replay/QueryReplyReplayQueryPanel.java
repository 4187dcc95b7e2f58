/*
 * Builds the search form for query/reply replay. The first row holds a date selector and WEF and
 * UNT time combos; the row below holds user-ID and function-identifier combos. The panel only
 * creates and arranges the widgets. Each one is exposed through a getter so callers can fill its
 * model, read its value and attach listeners.
 */
package selveria.cfmu.chmi.view.atfcm.replay;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueryReplyReplayQueryPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private final DateSelector dateSelector;
	private final TimeComboBox wefComboBox;
	private final TimeComboBox untComboBox;
	private final JComboBox<String> userComboBox;
	private final JComboBox<String> funcIdComboBox;

	public QueryReplyReplayQueryPanel() {
		// Adding the grid at WEST of this BorderLayout keeps the form at its preferred width on
		// the left rather than stretching it across the panel.
		super(new BorderLayout());
		// Create components
		dateSelector = new DateSelector();
		dateSelector.setName("DateBox");
		// WEF
		JLabel wefLabel = new JLabel("WEF");
		wefComboBox = new TimeComboBox();
		// Fixes the width at 70 pixels while reusing the combo's own preferred height, so only the
		// width changes.
		wefComboBox.setPreferredSize(new Dimension(70, (int) wefComboBox.getPreferredSize().getHeight()));
		wefComboBox.setEditor(new TimeComboBoxEditor());
		wefComboBox.setName("WefTime");
		wefLabel.setLabelFor(wefComboBox);
		wefLabel.setDisplayedMnemonic('f');

		// UNT
		JLabel untLabel = new JLabel("UNT");
		untComboBox = new TimeComboBox();
		untComboBox.setPreferredSize(new Dimension(70, (int) untComboBox.getPreferredSize().getHeight()));
		untComboBox.setEditor(new TimeComboBoxEditor());
		untComboBox.setName("UntTime");
		untLabel.setLabelFor(untComboBox);
		untLabel.setDisplayedMnemonic('u');

		AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

		// User identifier
		JLabel userLabel = new JLabel("User ID");
		userComboBox = new JComboBox<String>();
		userComboBox.setPreferredSize(new Dimension(90, (int) userComboBox.getPreferredSize().getHeight()));
		// Only the user box gets a QueryComboBoxEditor, built on the "ALFANUMERIC" definition
		// domain; the function-identifier box keeps the default editor.
		userComboBox.setEditor(new QueryComboBoxEditor(11, 2, atfmDefDomain
				.getDefinitionDomain("ALFANUMERIC")));
		// Names such as UserBox are returned by getName, giving each widget an identifier that
		// does not depend on its label text.
		userComboBox.setName("UserBox");
		userLabel.setLabelFor(userComboBox);
		userLabel.setDisplayedMnemonic('i');

		// FuncId
		JLabel funcIdLabel = new JLabel("Function Identifier");
		funcIdComboBox = new JComboBox<String>();
		funcIdComboBox.setPreferredSize(new Dimension(90, (int) funcIdComboBox.getPreferredSize().getHeight()));
		funcIdComboBox.setName("FunctionIdentifier");
		funcIdLabel.setLabelFor(funcIdComboBox);
		funcIdLabel.setDisplayedMnemonic('c');

		// Layout
		JPanel wrapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wrapPanel.add(userLabel);
		wrapPanel.add(userComboBox);
		wrapPanel.add(funcIdLabel);
		wrapPanel.add(funcIdComboBox);

		// Every grid cell gets the same 3-pixel margin on each side.
		Insets uiInsets = new Insets(3, 3, 3, 3);
		// Row 0 places the date selector in columns 0-1 with weightx 1.0, then the WEF label and
		// combo in columns 2-3 and UNT in columns 4-5. Row 1 holds wrapPanel spanning all six
		// columns.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Date Box
		mainPanel.add(dateSelector, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));

		// WEF
		mainPanel.add(wefLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, uiInsets, 0, 0));
		mainPanel.add(wefComboBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, uiInsets, 0, 0));

		// UNT
		mainPanel.add(untLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, uiInsets, 0, 0));
		mainPanel.add(untComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, uiInsets, 0, 0));

		// wrapPanel uses a left-aligned FlowLayout, so the user and function fields sit side by
		// side at their preferred widths under the top row.
		mainPanel.add(wrapPanel, new GridBagConstraints(0, 1, 6, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
		add(mainPanel, BorderLayout.WEST);
	}

	public DateSelector getDateSelector() {
		return dateSelector;
	}

	public TimeComboBox getUntComboBox() {
		return untComboBox;
	}

	public TimeComboBox getWefComboBox() {
		return wefComboBox;
	}

	public JComboBox<String> getUserComboBox() {
		return userComboBox;
	}

	public JComboBox<String> getFuncIdComboBox() {
		return funcIdComboBox;
	}
}
