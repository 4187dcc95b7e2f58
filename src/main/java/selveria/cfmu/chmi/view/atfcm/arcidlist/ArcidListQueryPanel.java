/*
 * Builds the ARCID list query form: a date spinner on the caller's model, editable ARCID and ADEP
 * combos with custom query editors, an IOBT time combo and a Select on IOBD/T checkbox. Each input
 * carries a component name and is exposed through a getter, so callers read the entered values and
 * attach any listeners. The panel holds no listeners or query logic of its own.
 */
package selveria.cfmu.chmi.view.atfcm.arcidlist;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ArcidListQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final DateSpinner dateSelector;
    private final JComboBox<String> arcidCbox;
    private final JComboBox<String> adepCbox;
    private final TimeComboBox iobtCbox;
    private final JCheckBox selectOnIobdTCheckBox;

    public ArcidListQueryPanel(final DateSpinnerModel dateSpinnerModel) {
        super(new GridBagLayout());
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        
        arcidCbox = new JComboBox<String>();
        arcidCbox.setName("ArcidBox");
        // The width is fixed at 90 pixels while the height keeps the combo's default preferred
        // height; the ADEP and IOBT combos below follow the same pattern with 70 pixels.
        arcidCbox.setPreferredSize(new Dimension(90, (int) arcidCbox
                .getPreferredSize().getHeight()));
        // The editor gets a definition domain looked up by name from the shared
        // AtfmDefinitionDomain, and the ADEP editor below uses a different name and other
        // arguments.
        arcidCbox.setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain
                .getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
        
        adepCbox = new JComboBox<String>();
        adepCbox.setName("AdepBox");
        adepCbox.setPreferredSize(new Dimension(70, (int) adepCbox
                .getPreferredSize().getHeight()));
        adepCbox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain
                .getDefinitionDomain("ALPHABETIC")));
        
        iobtCbox = new TimeComboBox();
        iobtCbox.setName("IobtBox");
        iobtCbox.setPreferredSize(new Dimension(70, (int) iobtCbox
                .getPreferredSize().getHeight()));
        iobtCbox.setEditor(new TimeComboBoxEditor());
    
        this.selectOnIobdTCheckBox = new JCheckBox("Select on IOBD/T");
        this.selectOnIobdTCheckBox.setName("SelectOnIobdtBox");
        
        // One constraints object is reused for every add, and GridBagLayout keeps its own copy per
        // component, so each later change affects only the components added after it. The
        // resulting grid has two rows. Row 0 holds the IOBD label in column 0, the date spinner
        // across columns 1-3, the IOBT label and combo in columns 4-5, the checkbox in column 6
        // and a filler in column 7. Row 1 holds the ARCID label and combo in columns 0-1 and the
        // ADEP label and combo in columns 2-3.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.gridx = 0;
        gc.gridy = 0;
        
        add(new JLabel("IOBD"), gc);
        
        gc.gridy++;
        add(new JLabel("ARCID"), gc);
        
        gc.gridy = 0;
        gc.gridx++;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(this.dateSelector.getRoot(), gc);
        // Width and fill are reset so the ARCID combo in the next row does not inherit the
        // spinner's three-column span.
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        
        gc.gridy++;
        add(arcidCbox, gc);
        
        gc.gridx++;
        add(new JLabel("ADEP"), gc);
        gc.gridx++;
        add(adepCbox, gc);
        
        gc.gridy = 0;
        gc.gridx++;
        add(new JLabel("IOBT"), gc);
        gc.gridx++;
        add(iobtCbox, gc);
        
        gc.gridx++; 
        add(this.selectOnIobdTCheckBox, gc);
        
        gc.gridx++;
        // The empty panel is the only component with horizontal weight, so it takes all extra
        // width and keeps the widgets packed to the left.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        add(new JPanel(), gc);      
    }
    
    public JComboBox<String> getAdepCbox() {
        return adepCbox;
    }

    public JComboBox<String> getArcidCbox() {
        return arcidCbox;
    }

    public DateSpinner getDateSelector() {
        return dateSelector;
    }

    public TimeComboBox getIobtCbox() {
        return iobtCbox;
    }
    
    public JCheckBox getSelectOnIobdTCheckBox() {
        return selectOnIobdTCheckBox;
    }
}
