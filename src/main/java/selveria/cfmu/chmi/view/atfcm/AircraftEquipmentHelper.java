package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for the equipment settings.
 */
public class AircraftEquipmentHelper
{
    /** Map of Enum to the character. */
    private static final Map<AircraftEquipment, String> characterMap = new HashMap<>();

    /**
     * Filled once during class initialisation and only read afterwards; every value is a single
     * character.
     */
    static
    {
        characterMap.put(AircraftEquipment.C, "C");
        characterMap.put(AircraftEquipment.D, "D");
        characterMap.put(AircraftEquipment.F, "F");
        characterMap.put(AircraftEquipment.G, "G");
        characterMap.put(AircraftEquipment.H, "H");
        characterMap.put(AircraftEquipment.I, "I");
        characterMap.put(AircraftEquipment.J, "J");
        characterMap.put(AircraftEquipment.K, "K");
        characterMap.put(AircraftEquipment.L, "L");
        characterMap.put(AircraftEquipment.M, "M");
        characterMap.put(AircraftEquipment.N, "N");
        characterMap.put(AircraftEquipment.O, "O");
        characterMap.put(AircraftEquipment.R, "R");
        characterMap.put(AircraftEquipment.S, "S");
        characterMap.put(AircraftEquipment.T, "T");
        characterMap.put(AircraftEquipment.U, "U");
        characterMap.put(AircraftEquipment.V, "V");
        characterMap.put(AircraftEquipment.W, "W");
        characterMap.put(AircraftEquipment.X, "X");
        characterMap.put(AircraftEquipment.Y, "Y");
        characterMap.put(AircraftEquipment.Z, "Z");
        // NONE maps to one space, so a flight without equipment still yields one character rather
        // than an empty cell.
        characterMap.put(AircraftEquipment.NONE, " ");
    }

    /**
     * Gives the string for the enum.
     * @param enumerator the enum
     * @return the string
     */
    public static String getCharacter(AircraftEquipment enumerator)
    {
        // A constant that was not put above, or a null argument, gives null.
        return characterMap.get(enumerator);
    }

    /**
     * Private constructor in order not to instantiate this class out of it.
     */
    private AircraftEquipmentHelper()
    {

    }

}
