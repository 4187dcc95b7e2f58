/*
 * Enumerates the message kinds whose sending CasaMessageHelper.isMessageAllowed checks, one switch
 * case each.
 */
package selveria.cfmu.chmi.controller.atfcm.flight;

public enum CasaMessageType {
    REA,
    RFI,
    SWM,
    SPA,
    SRJ,
    RJT,
    SMM,
    FCM,
    TOT,
    SWAP1,
    SWAP2       
}
