package selveria.cfmu.chmi.view.atfcm.environment.routecatalog;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Route catalog reply panel<br>
 * <ul>
 * <li>a table presenting results</li>
 * <li>a text area presenting additional information for each reply item</li>
 * </ul>
 * 
 */
public class RouteCatalogReplyPanel extends JPanel {

	/** */
	private static final long serialVersionUID = 1L;

	/**
	 * routes count label
	 */
	private final JLabel countLabel;

	/**
	 * table
	 */
	private final JTable routesTable;

	/**
	 * text area
	 */
	private final JTextArea routeDetailsTextArea;

	/**
	 * Constructor for RouteCatalogReplyPanel.
	 */
	public RouteCatalogReplyPanel() {

		super(new BorderLayout());

		final JPanel counterPanel = new JPanel(new BorderLayout());
		countLabel = new JLabel();
		countLabel.setName("RoutesCount");
		counterPanel.add(countLabel, BorderLayout.EAST);

		routesTable = new JTable();
		routesTable.setName("RouteCatalogTable");
		final JScrollPane routesScrollPane = new JScrollPane(routesTable);

		routeDetailsTextArea = new JTextArea(8, 50);
		routeDetailsTextArea.setName("PathRouteDetails");
		routeDetailsTextArea.setLineWrap(true);
		routeDetailsTextArea.setWrapStyleWord(true);
		routeDetailsTextArea.setEditable(false);
		final JScrollPane routeDetailsScrollPane = new JScrollPane(routeDetailsTextArea);

		add(counterPanel, BorderLayout.NORTH);
		add(routesScrollPane, BorderLayout.CENTER);
		add(routeDetailsScrollPane, BorderLayout.SOUTH);

	}

	/**
	 * @return the countLabel
	 */
	public JLabel getCountLabel() {
		return countLabel;
	}

	/**
	 * @return the routeDetailsTextArea
	 */
	public JTextArea getRouteDetailsTextArea() {
		return routeDetailsTextArea;
	}

	/**
	 * @return the routesTable
	 */
	public JTable getRoutesTable() {
		return routesTable;
	}

}
