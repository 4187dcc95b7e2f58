package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;

/**
 * Adapter for the FlightQuery hierarchy classes.
 */
public abstract class AbstractQueryAdapter {
    private Discriminator discriminator;
    private String label;
    private String propertiesKey;
    protected String invalidCriteriaMessage;
    protected String toolTip;

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AbstractQueryAdapter(Discriminator discriminator, String label) {
        // The label also serves as the properties key.
        this(discriminator, label, label);
    }

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AbstractQueryAdapter(Discriminator discriminator, String label, String propertiesKey) {
        this.discriminator = discriminator;
        this.label = label;
        this.propertiesKey = propertiesKey;
        // These are defaults. Subclasses may overwrite invalidCriteriaMessage and toolTip after
        // this constructor returns.
        invalidCriteriaMessage = "Please enter a valid code for\n" + label
                + ".\n\nThis is a mandatory query element.";
        // The article depends on the first letter being a vowel: "Aerodrome" gives "Enter an
        // Aerodrome identifier", and "Point" gives "Enter a Point identifier". An empty label
        // makes substring throw, and a null label throws here.
        toolTip = "Enter " + ("AEIOU".indexOf(label.substring(0,1).toUpperCase()) == -1 ? "a " : "an ") + label + " identifier";
    }

    /**
     * @return Returns the discriminator.
     */
    public Discriminator getDiscriminator() {
        return discriminator;
    }

    /**
     * Getter for <code>label</code> field to render wrapped FlightQuery instance in gui.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Getter for <code>propertiesKey</code> used to extract resource from properties file.
     */
    public String getPropertiesKey() {
        return propertiesKey;
    }

    /**
     * Getter for <code>invalidCriteriaMessage</code> field to be used when user criteria is not valid.
     */
    public String getInvalidCriteriaMessage() {
        return invalidCriteriaMessage;
    }

    /** {@inheritDoc} (implemented using <code>label</code> field). */
    @Override
    public String toString() {
        return label;
    }

    /**
     * @return Returns the toolTip.
     */
    public String getToolTip() {
        return toolTip;
    }

    /**
     * Instantiate and return the concrete FlightQuery class according to the lowest level Adapter.
     */
    public abstract FlightQuery createFlightQuery();
}
