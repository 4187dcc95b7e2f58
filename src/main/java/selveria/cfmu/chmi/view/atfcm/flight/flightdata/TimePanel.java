/*
 * Builds a titled "Time" box that shows fourteen flight time values as bold labels in a six-column
 * grid of caption and value pairs: three pairs per row over four rows, and two pairs on a fifth.
 * The constructor creates all the labels, places them, and leaves every value label empty. The
 * getters expose only the value labels, so other code can write text into them. The captions are
 * local to the constructor, so the fourteen value labels are the panel's only shared state.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

    /**
     * This {@link TimePanel} is the panel containing time information of a
     * flight.
     */
    public class TimePanel extends JPanel {

        /** Default serial version UID for saved components. */
        private static final long serialVersionUID = 1L;
        
        /**
         * These value labels are final and set once in the constructor, so each getter returns the
         * same non-null instance for the panel's lifetime; the order of the declarations differs
         * from the grid order, in which, for example, lastValidityValueLabel sits in the last row.
         */
        private final JLabel lastEobtValueLabel;
        private final JLabel propCtotValueLabel;
        private final JLabel respByValueLabel;
        private final JLabel etotValueLabel;
        private final JLabel eetValueLabel;
        private final JLabel etaValueLabel;
        private final JLabel ctotValueLabel;
        private final JLabel taxiTimeValueLabel;
        private final JLabel ctaValueLabel;
        private final JLabel atotValueLabel;
        private final JLabel lastValidityValueLabel;
        private final JLabel actualTaxiValueLabel;
        private final JLabel ataValueLabel;
        private final JLabel ctotCharacteristicsValueLabel;

        /**
         * All captions and value labels are created first and placed afterwards; a caption goes in
         * an even column (0, 2 or 4) and its value in the next odd column, so a row holds up to
         * three pairs.
         */
        public TimePanel() {
            super(new BorderLayout());
            this.setBorder(new TitledBorder("Time"));
            // The insets put 2 px above and below each cell and 5 px on each side, leaving 10 px
            // between neighbouring cells and 4 px between rows; GridBagLayout copies the
            // constraints on each add, so all cells can share this one Insets object.
            Insets insets = new Insets(2, 5, 2, 5);
            JPanel subPanel = new JPanel(new GridBagLayout());
            
            JLabel lastEobtLabel = new JLabel("Last EOBT");
            this.lastEobtValueLabel = new JLabel();
            // setName gives each value label an identifier that does not depend on its caption
            // text; changing one of these strings changes what Component.getName returns for that
            // label.
            this.lastEobtValueLabel.setName("LastEOBTValue");
            // Deriving from this panel's font at construction keeps the default family and size
            // and only changes the style to bold, so values stand out from the plain captions;
            // every value label below repeats this step.
            this.lastEobtValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel propCtotLabel = new JLabel("Prop CTOT");
            this.propCtotValueLabel = new JLabel();
            this.propCtotValueLabel.setName("PropCTOTValue");
            this.propCtotValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel respByLabel = new JLabel("Resp By");
            this.respByValueLabel = new JLabel();
            this.respByValueLabel.setName("RespByValue");
            this.respByValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel etotLabel = new JLabel("ETOT");
            this.etotValueLabel = new JLabel();
            this.etotValueLabel.setName("EtotValue");
            this.etotValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel eetLabel = new JLabel("EET");
            this.eetValueLabel = new JLabel();
            this.eetValueLabel.setName("EETValue");
            this.eetValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel etaLabel = new JLabel("ETA");
            this.etaValueLabel = new JLabel();
            this.etaValueLabel.setName("ETAValue");
            this.etaValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel ctotLabel = new JLabel("CTOT");
            this.ctotValueLabel = new JLabel();
            this.ctotValueLabel.setName("CtotValue");
            this.ctotValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel taxiTimeLabel = new JLabel("Taxi");
            this.taxiTimeValueLabel = new JLabel();
            this.taxiTimeValueLabel.setName("TaxiTimeValue");
            this.taxiTimeValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel ctaLabel = new JLabel("CTA");
            this.ctaValueLabel = new JLabel();
            this.ctaValueLabel.setName("CTAValue");
            this.ctaValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel atotLabel = new JLabel("ATOT");
            this.atotValueLabel = new JLabel();
            this.atotValueLabel.setName("AtotValue");
            this.atotValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel lastValidityLabel = new JLabel("Last Validity");
            this.lastValidityValueLabel = new JLabel();
            this.lastValidityValueLabel.setName("LastValidityValue");
            this.lastValidityValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel actualTaxiLabel = new JLabel("Actual Taxi");
            this.actualTaxiValueLabel = new JLabel();
            this.actualTaxiValueLabel.setName("ActualTaxiValue");
            this.actualTaxiValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel ataLabel = new JLabel("ATA");
            this.ataValueLabel = new JLabel();
            this.ataValueLabel.setName("ATAValue");
            this.ataValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            JLabel ctotCharacteristicsLabel = new JLabel("CTOT Limit");
            this.ctotCharacteristicsValueLabel = new JLabel();
            this.ctotCharacteristicsValueLabel.setName("CtotLimitValue");
            this.ctotCharacteristicsValueLabel.setFont(this.getFont().deriveFont(Font.BOLD));
            
            // Caption cells use weightx 0 and fill NONE, so they keep their preferred width, and
            // anchor EAST pushes the text toward its value; value cells use weightx 1.0 and fill
            // HORIZONTAL, so spare width goes to value columns 1, 3 and 5 and the labels stretch
            // into it. Row 0 holds Last EOBT, Prop CTOT and Resp By.
            subPanel.add(lastEobtLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.lastEobtValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(propCtotLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.propCtotValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(respByLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.respByValueLabel, new GridBagConstraints(5, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            // Row 1 holds the ETOT, EET and ETA pairs in the same column positions as row 0.
            subPanel.add(etotLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.etotValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(eetLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.eetValueLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(etaLabel, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.etaValueLabel, new GridBagConstraints(5, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            // Row 2 holds CTOT, Taxi and CTA.
            subPanel.add(ctotLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.ctotValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(taxiTimeLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.taxiTimeValueLabel, new GridBagConstraints(3, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(ctaLabel, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.ctaValueLabel, new GridBagConstraints(5, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            // Row 3 holds ATOT, Actual Taxi and ATA, so the two taxi values of rows 2 and 3 line
            // up in column 3.
            subPanel.add(atotLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.atotValueLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(actualTaxiLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.actualTaxiValueLabel, new GridBagConstraints(3, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(ataLabel, new GridBagConstraints(4, 3, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.ataValueLabel, new GridBagConstraints(5, 3, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            // Row 4 has only two pairs: Last Validity in columns 0 and 1, and CTOT Limit in
            // columns 2 and 3.
            subPanel.add(lastValidityLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            subPanel.add(this.lastValidityValueLabel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
            subPanel.add(ctotCharacteristicsLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, insets, 0, 0));
            // A gridwidth of 3 lets the CTOT Limit value cover columns 3 to 5, taking the room a
            // third pair would use, so its text can run across all three columns instead of only
            // column 3.
            subPanel.add(this.ctotCharacteristicsValueLabel, new GridBagConstraints(3, 4, 3, 1, 1.0, 0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, insets, 0, 0));            
            // Placing the grid at NORTH keeps it at its preferred height, so when the panel is
            // taller than needed the rows stay together at the top.
            this.add(subPanel, BorderLayout.NORTH);
        }

        /**
         * Returns the value label at row 3, column 3, beside Actual Taxi; text set on it shows in
         * the panel, and as with any Swing component it should be set on the event dispatch
         * thread.
         */
        public JLabel getActualTaxiValueLabel() {
            return this.actualTaxiValueLabel;
        }

        /**
         * Value label at row 3, column 5, beside ATA.
         */
        public JLabel getAtaValueLabel() {
            return this.ataValueLabel;
        }

        /**
         * Value label at row 3, column 1, beside ATOT.
         */
        public JLabel getAtotValueLabel() {
            return this.atotValueLabel;
        }

        /**
         * Value label at row 2, column 5, beside CTA.
         */
        public JLabel getCtaValueLabel() {
            return this.ctaValueLabel;
        }

        /**
         * Value label at row 2, column 1, beside CTOT.
         */
        public JLabel getCtotValueLabel() {
            return this.ctotValueLabel;
        }

        /**
         * Value label at row 1, column 3, beside EET.
         */
        public JLabel getEetValueLabel() {
            return this.eetValueLabel;
        }

        /**
         * Value label at row 1, column 5, beside ETA.
         */
        public JLabel getEtaValueLabel() {
            return this.etaValueLabel;
        }

        /**
         * Value label at row 1, column 1, beside ETOT.
         */
        public JLabel getEtotValueLabel() {
            return this.etotValueLabel;
        }

        /**
         * Value label at row 0, column 1, beside Last EOBT.
         */
        public JLabel getLastEobtValueLabel() {
            return this.lastEobtValueLabel;
        }

        /**
         * Value label at row 0, column 3, beside Prop CTOT.
         */
        public JLabel getPropCtotValueLabel() {
            return this.propCtotValueLabel;
        }

        /**
         * Value label at row 0, column 5, beside Resp By.
         */
        public JLabel getRespByValueLabel() {
            return this.respByValueLabel;
        }

        /**
         * Value label at row 2, column 3, beside the caption Taxi.
         */
        public JLabel getTaxiTimeValueLabel() {
            return this.taxiTimeValueLabel;
        }

        /**
         * Value label at row 4 beside CTOT Limit; it starts at column 3 and spans through column
         * 5.
         */
        public JLabel getCtotCharacteristicsValueLabel() {
            return this.ctotCharacteristicsValueLabel;
        }

        /**
         * Value label at row 4, column 1, beside Last Validity.
         */
        public JLabel getLastValidityValueLabel() {
            return this.lastValidityValueLabel;
        }

    }
