/*
 * Lays out a query area and a reply area in a divider pane. The reply side is a card stack that
 * can swap the reply for one of three full-size status buttons. Callers fill the areas with
 * setQueryComponent and setReplyComponent. They switch cards by passing the CARD_ constants to
 * showCard and attach listeners to the buttons returned by the getters.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.view.ChmiDefaultDividerPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * These card names are passed to showCard. Any other name leaves the visible card unchanged,
	 * because CardLayout.show ignores unknown names.
	 */
	public static final String CARD_REPLY = "Reply";
	public static final String CARD_OBSOLETE = "Obsolete";
	public static final String CARD_QUERY_CHANGED = "Query Changed";
	public static final String CARD_REFRESHING = "Refreshing";

	private final JPanel queryPanel;
	private final JPanel replyPanel;
	private final JPanel cardPanel = new JPanel();
	private final CardLayout cardLayout = new CardLayout();

	private final JButton obsoleteButton;
	private final JButton queryChangedButton;
	private final JButton refreshingButton;

	private final ChmiDefaultDividerPane dividerPane;

	/**
	 * The no-argument form leaves out the outer scroll pane, while the orientation-only form adds
	 * one.
	 */
	public QueryReplyPanel() {
		this(ChmiDividerPane.Orientation.HORIZONTAL, false);
	}

	public QueryReplyPanel(final ChmiDividerPane.Orientation orientation) {
		this(orientation, true);
	}

	public QueryReplyPanel(final ChmiDividerPane.Orientation orientation, final boolean addScrollPane) {

		super(new BorderLayout());

		this.cardPanel.setLayout(cardLayout);

		this.queryPanel = new JPanel(new BorderLayout());
		queryPanel.setBorder(BorderFactory.createEtchedBorder());

		this.replyPanel = new JPanel(new BorderLayout());
		// The reply card is added first, so CardLayout shows it until showCard picks another card.
		this.cardPanel.add(CARD_REPLY, replyPanel);

		this.obsoleteButton = new JButton("OBSOLETE DATA....... CLICK TO REFRESH");
		this.cardPanel.add(CARD_OBSOLETE, obsoleteButton);

		this.queryChangedButton = new JButton("QUERY DATA CHANGED....... CLICK TO RESET");
		this.cardPanel.add(CARD_QUERY_CHANGED, queryChangedButton);

		this.refreshingButton = new JButton("REFRESHING .......... ");
		this.cardPanel.add(CARD_REFRESHING, refreshingButton);

		dividerPane = new ChmiDefaultDividerPane(orientation, queryPanel, cardPanel);

		if (addScrollPane) {
			final JScrollPane mainScrollPane = new JScrollPane();
			mainScrollPane.setBorder(null);
			mainScrollPane.setViewportView(dividerPane);
			this.add(mainScrollPane, BorderLayout.CENTER);
		} else {
			add(dividerPane);
		}
		this.setSize(800, 500);
	}

	public void showCard(final String toShow) {
		cardLayout.show(cardPanel, toShow);
	}

	public void setReplyComponent(final Component component) {
		// Clears the card first, so only the new reply component sits in the center.
		this.replyPanel.removeAll();
		this.replyPanel.add(component, BorderLayout.CENTER);
	}

	public void setQueryComponent(final Component component) {
		// Clears the query area first, so only the new component sits in the center.
		this.queryPanel.removeAll();
		this.queryPanel.add(component, BorderLayout.CENTER);
	}

	public JButton getObsoleteButton() {
		return this.obsoleteButton;
	}

	public JButton getQueryChangedButton() {
		return this.queryChangedButton;
	}

	public ChmiDefaultDividerPane getDividerPane() {
		return this.dividerPane;
	}
}
