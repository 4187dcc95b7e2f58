package selveria.cfmu.chmi.controller;

/**
 * Told when the user has edited a table (e.g. the FMP list).
 */
public interface IEditionListener {

    void editionPerformed();
}
