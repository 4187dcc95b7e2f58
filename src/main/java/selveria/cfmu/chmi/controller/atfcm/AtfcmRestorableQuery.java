package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.atfcm.Query;

import java.util.Map;

/**
 * Restorable state implementation for support a query.
 */
public class AtfcmRestorableQuery<Q extends Query> implements RestorableState {

    /**
     * default serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The query.
     */
    private Q query;

    /**
     * The destination.
     */
    private AtfcmServerDestination destination;

    /**
     * The action states map.
     */
    private Map<String, Boolean> actionStates;

    /**
     * Getter for 'actionStates'.
     * 
     * @return the actionStates.
     */
    public Map<String, Boolean> getActionStates() {
        // Returns the stored map itself, so changes made through it alter this state. Null until
        // setActionStates is called.
        return this.actionStates;
    }

    /**
     * Setter for 'actionStates'.
     * 
     * @param actionStates
     *            a map of action name and boolean state.
     */
    public void setActionStates(Map<String, Boolean> actionStates) {
        // Keeps the caller's map rather than a copy, so later edits to it show in the restored
        // state. Null is stored as given.
        this.actionStates = actionStates;
    }

    /**
     * Getter for 'destination'.
     * 
     * @return the destination.
     */
    public AtfcmServerDestination getDestination() {
        return this.destination;
    }

    /**
     * Setter for 'destination'.
     * 
     * @param destination
     *            a destination.
     */
    public void setDestination(AtfcmServerDestination destination) {
        this.destination = destination;
    }

    /**
     * Getter for 'query'.
     * 
     * @return the query.
     */
    public Q getQuery() {
        // Null until setQuery is called; none of the fields has an initial value.
        return this.query;
    }

    /**
     * Setter for 'query'.
     * 
     * @param query
     *            a query.
     */
    public void setQuery(Q query) {
        this.query = query;
    }

}
