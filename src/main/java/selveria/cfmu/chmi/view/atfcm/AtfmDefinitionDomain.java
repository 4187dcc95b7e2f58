package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.view.AbstractDefinitionDomainFactory;

/**
 * Definition domain factory for ATFM entities.
 */
public class AtfmDefinitionDomain extends AbstractDefinitionDomainFactory
{
    /**
     * Alphabetic and comma characters definition domain.
     */
    public static final String AlphabeticAndComma = "ALPHABETIC_AND_COMMA";

    /**
     * Comma plus lower and upper case alphabetic characters, without space.
     */
    private static final String ALPHABETIC_CHARS_NO_SPACE_AND_COMMA =
            ",qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";

    /**
     * @see AbstractDefinitionDomainFactory#defineDefinitionDomainName()
     */
    protected void defineDefinitionDomainName()
    {
        // Key AlphabeticAndComma allows the comma plus the 52 ASCII letters in both cases, with no
        // space and no digits.
        this.definitionDomainMap.put(AlphabeticAndComma, ALPHABETIC_CHARS_NO_SPACE_AND_COMMA);
    }
}
