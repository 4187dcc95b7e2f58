/*
 * Builds the query form for the AUA OTMV list: an applicability date spinner and time combo on one
 * row, and an editable AUA or cluster id combo on the next. A date change or any edit in either
 * combo's text reports queryChanged to the QueryListener, and Enter without Ctrl in either text
 * field requests the query. getDateTime and getId read the form back for the query.
 * setQueryListener must be called before the user interacts, since every listener here calls
 * queryListener directly.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.controller.QueryListener;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Query Panel for AUA OTMV list query
 * 
 */
public class AuaOtmvListQueryPanel extends Box {

	private static final long serialVersionUID = 1L;

	private DateSpinner dateSelector;
	private TimeComboBox timeComboBox;
	private JComboBox<Object> idComboBox;

	/**
	 * One instance is shared by both combo text fields and by any editor later given to
	 * setIdEditor, so all text edits report through the same path.
	 */
	private DocumentAdapter textFieldChangeListener;

	private KeyListener enterListener;
	private QueryListener queryListener;

	/**
	 * Constructor
	 */
	public AuaOtmvListQueryPanel(DateSpinnerModel dateSpinnerModel) {

		// Stacks the date and time row above the id row.
		super(BoxLayout.Y_AXIS);

		initUI(dateSpinnerModel);
		configureListeners();
	}

	private void initUI(DateSpinnerModel dateSpinnerModel) {

		dateSelector = new DateSpinnerWidget(dateSpinnerModel);

		JLabel dateLabel = new JLabel("Applicability Date:");
		dateLabel.setLabelFor(dateSelector.getRoot());
		dateLabel.setDisplayedMnemonic(KeyEvent.VK_D);

		timeComboBox = new TimeComboBox();
		timeComboBox.setEditor(new TimeComboBoxEditor());
		timeComboBox.setEditable(true);
		timeComboBox.setName("TimeComboBox");

		JLabel timeLabel = new JLabel("Time: ");
		timeLabel.setLabelFor(timeComboBox);
		timeLabel.setDisplayedMnemonic(KeyEvent.VK_T);

		JComponent datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		datePanel.add(dateLabel);
		datePanel.add(dateSelector.getRoot());
		datePanel.add(timeLabel);
		datePanel.add(timeComboBox);

		JLabel idLabel = new JLabel("for AUA or Cluster:");

		idComboBox = new JComboBox<Object>();
		idComboBox.setEditable(true);
		idComboBox.setName("idComboBox");
		// Labels the editor's text field rather than the combo itself, so Alt+A moves focus to
		// where the id is typed.
		idLabel.setLabelFor(idComboBox.getEditor().getEditorComponent());
		idLabel.setDisplayedMnemonic(KeyEvent.VK_A);
		// Gives the id combo the date spinner's preferred size.
		idComboBox.setPreferredSize(dateSelector.getRoot().getPreferredSize());

		JComponent idPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		idPanel.add(idLabel);
		idPanel.add(idComboBox);

		// Add the panels to the main panel
		this.add(datePanel);
		this.add(idPanel);
	}

	private void configureListeners() {

		dateSelector.addListener(new DateSpinnerListener() {
			@Override
			public void dateChanged(Date date) {
				queryListener.queryChanged();
			}
		});

		textFieldChangeListener = new DocumentAdapter() {
			@Override
			protected void textChanged(String newText) {
				queryListener.queryChanged();
			}
		};

		// Enter key pressed listener
		enterListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Plain Enter launches the query; Ctrl+Enter is left to other handlers.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
					queryListener.launchQueryRequested();
				}
			}
		};

		// Add listeners to Time ComboBox's editor
		JTextField timeTextField = (JTextField) this.timeComboBox.getEditor().getEditorComponent();
		// Listening to the document reports each keystroke, not only committed selections.
		timeTextField.getDocument().addDocumentListener(this.textFieldChangeListener);
		timeTextField.addKeyListener(this.enterListener);

		// Add listeners to id ComboBox's editor
		JTextField idTextField = (JTextField) this.idComboBox.getEditor().getEditorComponent();
		idTextField.getDocument().addDocumentListener(this.textFieldChangeListener);
		idTextField.addKeyListener(this.enterListener);

	}

	/**
	 * Mandatory query listener to be launched (query) event
	 * 
	 * @param queryListener
	 */
	public void setQueryListener(QueryListener queryListener) {
		this.queryListener = queryListener;
	}

	public void setIdEditor(ComboBoxEditor editor) {

		// Set the editor and add listeners
		this.idComboBox.setEditor(editor);
		// A new editor brings a new text field, so the shared document and key listeners are
		// attached to it again.
		JTextField idTextField = (JTextField) this.idComboBox.getEditor().getEditorComponent();
		idTextField.getDocument().addDocumentListener(this.textFieldChangeListener);
		idTextField.addKeyListener(this.enterListener);
	}

	public void setAvailableIds(Object[] data) {
		// Replaces the whole list of ids offered in the drop-down.
		this.idComboBox.setModel(new DefaultComboBoxModel<>(data));
	}

	/**
	 * @return the dateSelector
	 */
	public final DateSpinner getDateSelector() {
		return dateSelector;
	}

	public DateTime getDateTime() {
		Date date = dateSelector.getDate();
		TimeHHMM time = timeComboBox.getSelectedTime();

		// A missing time counts as 0 and is passed to DateHelper.createDateTime as the time part
		// of the chosen date.
		long longTime = time == null ? 0 : time.getTime();

		// Throws if the spinner holds no date, since date.getTime() is called without a check.
		return DateHelper.createDateTime(date.getTime(), longTime);
	}

	public void setDateTime(DateTime dateTime) {

		// Splits the value into the two widgets that getDateTime later recombines.
		dateSelector.setDate(DateHelper.createDate(dateTime));
		timeComboBox.setSelectedItem(DateHelper.createTimeHHMM(dateTime.getTime()));
	}

	public String getId() {
		// Reads the editor text, not the selected item, so an id that has been typed but not yet
		// committed is returned.
		return ((JTextField) this.idComboBox.getEditor().getEditorComponent()).getText();
	}

	public void setId(String id) {
		idComboBox.setSelectedItem(id);
	}

	public JComboBox<Object> getIdComboBox() {
		return idComboBox;
	}
}
