package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

import java.util.Map;

/**
 * Restorable state implementation for support query / reply with their associated data.
 */
public class AtfcmRestorableQueryReply<Q extends Query, R extends Reply> implements RestorableState {

    /**
     * default serial version uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The query.
     */
    private Q query;

    /**
     * The reply.
     */
    private R reply;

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
     *            a map of actions state.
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
     *            the destination.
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
        return this.query;
    }

    /**
     * Setter for 'query'.
     * 
     * @param query
     *            the query.
     */
    public void setQuery(Q query) {
        this.query = query;
    }

    /**
     * Getter for 'reply'.
     * 
     * @return the reply.
     */
    public R getReply() {
        // Set apart from the query, and nothing here checks that it belongs to that query. Both
        // stay null until their setters are called.
        return this.reply;
    }

    /**
     * Setter for 'reply'.
     * 
     * @param reply
     *            the reply.
     */
    public void setReply(R reply) {
        this.reply = reply;
    }

}
