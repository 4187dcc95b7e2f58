/*
 * Builds the query form of the flight history browser: labelled inputs for IOBD (a date spinner
 * driven by the caller's model), IOBT, ARCID and ADEP, plus a read-only ADES field. The
 * constructor creates every widget, ties each label to its widget with a keyboard mnemonic, and
 * lays them out in a two-row grid. The getters then expose the widgets so other code can read and
 * fill them. No listeners or values are set here beyond the date model passed in.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FlightHistoryQueryPanel extends JPanel
{

   private static final long serialVersionUID = 1L;
   private final DateSpinner dateSelector;
   private final TimeComboBox iobtComboBox;
   private final JComboBox<String> arcidComboBox;
   private final JComboBox<String> adepComboBox;
   private final JTextField adesTextField;

   public FlightHistoryQueryPanel(DateSpinnerModel dateSpinnerModel)
   {
      super(new BorderLayout());

      // One definition-domain instance supplies the allowed-character domains for both the ARCID
      // and ADEP editors below.
      AtfmDefinitionDomain aDefDomain = new AtfmDefinitionDomain();

      JLabel iobdLabel = new JLabel("IOBD");
      dateSelector = new DateSpinnerWidget(dateSpinnerModel);
      // The spinner is not itself a component, so both the label and the layout use its root
      // component; setLabelFor makes Alt plus the mnemonic move focus there.
      iobdLabel.setLabelFor(dateSelector.getRoot());
      iobdLabel.setDisplayedMnemonic('d');

      JLabel iobtLabel = new JLabel("IOBT");
      iobtComboBox = new TimeComboBox();
      iobtComboBox.setEditor(new TimeComboBoxEditor());
      iobtComboBox.setName("IobtBox");
      iobtLabel.setLabelFor(iobtComboBox);
      iobtLabel.setDisplayedMnemonic('t');

      JLabel arcidLabel = new JLabel("ARCID");
      arcidComboBox = new JComboBox<String>();
      // Only the width is fixed, at 90 pixels; the height is taken from the box's default
      // preferred size so the row height does not change. ADEP below does the same with 70, and
      // ADES with its text field.
      arcidComboBox.setPreferredSize(new Dimension(90, (int) arcidComboBox
            .getPreferredSize().getHeight()));
      // The ARCID editor is built with the ALPHABETIC_AND_DOLLAR domain, whereas the ADEP editor
      // uses plain ALPHABETIC.
      arcidComboBox.setEditor(new QueryComboBoxEditor(7, 2, aDefDomain
            .getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
      arcidComboBox.setName("ArcidBox");
      arcidLabel.setLabelFor(arcidComboBox);
      arcidLabel.setDisplayedMnemonic('i');

      JLabel adepLabel = new JLabel("ADEP");
      adepComboBox = new JComboBox<String>();
      adepComboBox.setPreferredSize(new Dimension(70, (int) adepComboBox
            .getPreferredSize().getHeight()));
      adepComboBox.setEditor(new QueryComboBoxEditor(4, 2, aDefDomain
            .getDefinitionDomain("ALPHABETIC")));
      adepComboBox.setName("AdepBox");
      adepLabel.setLabelFor(adepComboBox);
      adepLabel.setDisplayedMnemonic('p');

      JLabel adesLabel = new JLabel("ADES");
      adesTextField = new JTextField();
      adesTextField.setName("AdesTextField");
      adesTextField.setPreferredSize(new Dimension(70, (int) adesTextField
            .getPreferredSize().getHeight()));
      // ADES is display only: the user cannot type into it, and its background is set to the
      // panel's so it does not look like an input. The same colour is also stored under the
      // CHMI.preferredColor client property.
      adesTextField.setEditable(false);
      adesTextField.setBackground(getBackground());
      adesTextField.putClientProperty("CHMI.preferredColor", getBackground());

      Insets uiInsets = new Insets(3, 3, 3, 3);

      // The grid has two rows and six columns: row 0 holds IOBD, whose spinner spans columns 1 to
      // 3, then IOBT in columns 4 and 5; row 1 holds the ARCID, ADEP and ADES pairs. All weights
      // are zero, so every cell keeps its preferred size.
      JPanel mainPanel = new JPanel(new GridBagLayout());
      mainPanel.add(iobdLabel, new GridBagConstraints(0, 0, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(
            dateSelector.getRoot(),
            new GridBagConstraints(1, 0, 3, 1, 0., 0.,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  uiInsets, 0, 0));
      mainPanel.add(iobtLabel, new GridBagConstraints(4, 0, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(iobtComboBox, new GridBagConstraints(5, 0, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));

      mainPanel.add(arcidLabel, new GridBagConstraints(0, 1, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(arcidComboBox, new GridBagConstraints(1, 1, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(adepLabel, new GridBagConstraints(2, 1, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(adepComboBox, new GridBagConstraints(3, 1, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(adesLabel, new GridBagConstraints(4, 1, 1, 1, 0., 0.,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
      mainPanel.add(adesTextField,
            new GridBagConstraints(5, 1, 1, 1, 0., 0., GridBagConstraints.CENTER,
                  GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));

      // Placing the grid at WEST of the BorderLayout keeps the form at its preferred width instead
      // of stretching it across the panel.
      add(mainPanel, BorderLayout.WEST);
   }

   /**
    * @return Returns the adepComboBox.
    */
   public JComboBox<String> getAdepComboBox()
   {
      return adepComboBox;
   }

   /**
    * @return Returns the adesTextField.
    */
   public JTextField getAdesTextField()
   {
      return adesTextField;
   }

   /**
    * @return Returns the arcidComboBox.
    */
   public JComboBox<String> getArcidComboBox()
   {
      return arcidComboBox;
   }

   /**
    * @return Returns the dateSelector.
    */
   public DateSpinner getDateSelector()
   {
      return dateSelector;
   }

   /**
    * @return Returns the iobtComboBox.
    */
   public TimeComboBox getIobtComboBox()
   {
      return iobtComboBox;
   }

}
