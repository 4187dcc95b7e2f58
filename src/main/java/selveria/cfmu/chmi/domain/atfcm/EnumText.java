package selveria.cfmu.chmi.domain.atfcm;

/**
 * Turns the name of a value into words, for the values whose texts are their names.
 */
final class EnumText {

    private EnumText() {
    }

    static String toWords(Enum<?> value) {
        if (value == null) {
            return "";
        }
        String words = value.name().replace('_', ' ').toLowerCase();
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
