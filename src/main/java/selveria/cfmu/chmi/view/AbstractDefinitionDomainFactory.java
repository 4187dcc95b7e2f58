/*
 * Keeps a map from domain names to strings of allowed characters. The constructor fills in four
 * base domains and then calls the subclass hook, so a subclass can add its own domains or replace
 * a base one by putting the same key again.
 */
package selveria.cfmu.chmi.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Named sets of allowed characters for {@link StdTextField#setAllowedCharacters(String)}.
 */
public abstract class AbstractDefinitionDomainFactory {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "0123456789";

    /**
     * Protected so the subclass hook can write to it; it is filled only during construction.
     */
    protected final Map<String, String> definitionDomainMap = new HashMap<String, String>();

    protected AbstractDefinitionDomainFactory() {
        definitionDomainMap.put("ALPHABETIC", LETTERS);
        definitionDomainMap.put("ALPHABETIC_AND_DOLLAR", LETTERS + DIGITS + "$");
        definitionDomainMap.put("ALFANUMERIC", LETTERS + DIGITS);
        definitionDomainMap.put("EXTENDEDALFANUMERIC", LETTERS + DIGITS + "*$_-");
        // Runs inside the base constructor, before the subclass's own field initialisers, so the
        // hook must not rely on subclass fields.
        defineDefinitionDomainName();
    }

    /** Adds the subclass's own domains to {@link #definitionDomainMap}. */
    protected abstract void defineDefinitionDomainName();

    public String getDefinitionDomain(String key) {
        // An unknown key returns null.
        return definitionDomainMap.get(key);
    }
}
