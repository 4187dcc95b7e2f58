/*
 * Lays out five captioned value labels for flight header fields in a GridBagLayout under an
 * untitled border. IOBD and IOBT fill rows 0 and 1 of columns 0 and 1, ARCID sits on row 1 of
 * columns 2 and 3, and ADEP and ADES fill columns 4 and 5. The value labels start empty and
 * callers fill them through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class HeaderInfoPanel
        extends JPanel
{

    private final JLabel      arcidValueLabel;

    private final JLabel      adepValueLabel;

    private final JLabel      iobdValueLabel;

    private final JLabel      iobtValueLabel;

    private final JLabel      adesValueLabel;

    private final TitledBorder titleBorder;

    private static final long serialVersionUID = 1L;


    public HeaderInfoPanel()
    {
        super();

        setLayout(new GridBagLayout());

        titleBorder = new TitledBorder("");
        setBorder(titleBorder);

        JLabel arcidLabel = new JLabel("ARCID - ");
        arcidValueLabel = new JLabel();
        JLabel adepLabel = new JLabel("ADEP - ");
        adepValueLabel = new JLabel();
        JLabel iobdLabel = new JLabel("IOBD - ");
        iobdValueLabel = new JLabel();
        JLabel iobtLabel = new JLabel("IOBT - ");
        iobtValueLabel = new JLabel();
        JLabel adesLabel = new JLabel("ADES - ");
        adesValueLabel = new JLabel();

        // One constraints object serves all ten labels; GridBagLayout copies the constraints on
        // each add, so later changes to c do not move labels already placed, while settings not
        // reassigned below carry over to every label.
        GridBagConstraints c = new GridBagConstraints();
        // Internal padding makes each label 10 pixels wider and 5 pixels taller than its preferred
        // size.
        c.ipadx = 10;
        c.ipady = 5;

        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        // weightx 1.0 on every cell shares any extra width equally among the six columns.
        c.weightx = 1.0;
        c.weighty = 0.0;
        add(iobdLabel, c);
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        add(iobdValueLabel, c);

        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        add(iobtLabel, c);
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        add(iobtValueLabel, c);
        
        c.gridx = 4;
        c.gridy = 0;
        c.anchor = GridBagConstraints.EAST;
        add(adepLabel, c);
        c.gridx = 5;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        add(adepValueLabel, c);

        c.gridx = 4;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        add(adesLabel, c);
        c.gridx = 5;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        add(adesValueLabel, c);

        // ARCID is added last but goes into columns 2 and 3, between the two other groups, on row
        // 1 only, so row 0 of those columns stays empty.
        c.gridx = 2;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        add(arcidLabel, c);
        c.gridx = 3;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        add(arcidValueLabel, c);

    }


    public JLabel getAdepValueLabel()
    {
        return adepValueLabel;
    }


    public JLabel getAdesValueLabel()
    {
        return adesValueLabel;
    }


    public JLabel getArcidValueLabel()
    {
        return arcidValueLabel;
    }


    public JLabel getIobdValueLabel()
    {
        return iobdValueLabel;
    }


    public JLabel getIobtValueLabel()
    {
        return iobtValueLabel;
    }


    public TitledBorder getTitleBorder()
    {
        return titleBorder;
    }

}
