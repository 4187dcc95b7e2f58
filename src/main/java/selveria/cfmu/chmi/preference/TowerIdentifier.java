/*
 * Serializable pair of a type code and an identifier, with equality and hash both using the two
 * fields.
 */
package selveria.cfmu.chmi.preference;

import java.io.Serializable;

/**
 * Aerodrome (type 1) or aerodrome set (type 0) whose departures the tower departure list shows.
 */
public class TowerIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int type;

    private final String identifier;

    public TowerIdentifier(final int type, final String identifier) {
        this.type = type;
        this.identifier = identifier;
    }

    /**
     * Any type other than 1 counts as an aerodrome set, not only 0.
     */
    public boolean isAerodrome() {
        return type == 1;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(final Object obj) {
        // String.valueOf keeps a null identifier from throwing, so a null identifier equals one
        // whose text is "null".
        return obj instanceof TowerIdentifier && ((TowerIdentifier) obj).type == type
                && String.valueOf(identifier).equals(String.valueOf(((TowerIdentifier) obj).identifier));
    }

    @Override
    public int hashCode() {
        // Built from the same type and text as equals, so equal identifiers hash alike.
        return type * 31 + String.valueOf(identifier).hashCode();
    }
}
