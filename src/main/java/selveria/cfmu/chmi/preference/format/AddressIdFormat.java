/*
 * Converts AddressId values to and from their bare address text as a java.text.Format.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.AddressId;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * {@link AddressId} to and from its address text.
 */
public class AddressIdFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            toAppendTo.append(((AddressId) obj).getAddress());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // Takes the rest of the source from the parse position, trims it and consumes all of it.
        // Blank text parses to null instead of an AddressId.
        final String address = source.substring(pos.getIndex()).trim();
        pos.setIndex(source.length());
        return address.isEmpty() ? null : new AddressId(address);
    }
}
