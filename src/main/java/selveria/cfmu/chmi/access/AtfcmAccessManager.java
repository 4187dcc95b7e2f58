/*
 * Answers yes-or-no questions about the user's ATFCM rights by building a right name and passing
 * it to the profile given at construction. Methods that take an AtfcmServerDestination or an
 * FPServer go through the Enum overload of has, which prefixes the constant's name and a colon.
 * The no-argument methods pass their name unchanged. A null profile, or a null destination or
 * server, gives false. Nothing is cached, so every call asks the profile again.
 */
package selveria.cfmu.chmi.access;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.standin.signin.Profile;

/**
 * The ATFCM access rights of the logged-on user, read from the user's profile. A right on a
 * server destination is named "DESTINATION:Right" in the profile (e.g. "TACT:FltLstAd"), a
 * right on a flight plan server "SERVER:Right", the others by their plain name.
 */
public class AtfcmAccessManager {

    /**
     * May be null, in which case every query answers false instead of throwing. The field is
     * final, so a different user needs a new manager.
     */
    private final Profile profile;

    public AtfcmAccessManager(final Profile profile) {
        this.profile = profile;
    }

    /**
     * This is the only place the profile is consulted. The null check comes first, so a manager
     * built without a profile never reaches hasRight.
     */
    private boolean has(final String right) {
        return profile != null && profile.hasRight(right);
    }

    /**
     * Takes Enum<?> so that destination rights and flight plan server rights share it, which means
     * FPServer must be an enum. It uses name(), so the key follows the declared constant name even
     * if toString is overridden. The null check comes first because destination.name() would
     * otherwise throw NullPointerException.
     */
    private boolean has(final Enum<?> destination, final String right) {
        return destination != null && has(destination.name() + ":" + right);
    }

    /**
     * Each method builds its own string. With destination D, this asks for D:AmeAdp, and the two
     * methods below ask for D:AmeAdpCur and D:AmeAdpHist. Nothing here lets one key stand in for
     * another.
     */
    public boolean hasAccessTo_AmeAdp(final AtfcmServerDestination destination) {
        return has(destination, "AmeAdp");
    }

    public boolean hasAccessTo_AmeAdpCur(final AtfcmServerDestination destination) {
        return has(destination, "AmeAdpCur");
    }

    public boolean hasAccessTo_AmeAdpHist(final AtfcmServerDestination destination) {
        return has(destination, "AmeAdpHist");
    }

    public boolean hasAccessTo_AmeAim(final AtfcmServerDestination destination) {
        return has(destination, "AmeAim");
    }

    public boolean hasAccessTo_AmeAimList(final AtfcmServerDestination destination) {
        return has(destination, "AmeAimList");
    }

    public boolean hasAccessTo_AmeAnm(final AtfcmServerDestination destination) {
        return has(destination, "AmeAnm");
    }

    /**
     * Separate from hasAccessTo_atfcm_AtmRelNot. This key carries the destination prefix
     * (D:AtmRelNot), while that one asks for the plain atfcm_AtmRelNot, so each is checked on its
     * own. The same holds for the AtmRelNotAo pair.
     */
    public boolean hasAccessTo_AtmRelNot(final AtfcmServerDestination destination) {
        return has(destination, "AtmRelNot");
    }

    public boolean hasAccessTo_AtmRelNotAo(final AtfcmServerDestination destination) {
        return has(destination, "AtmRelNotAo");
    }

    /**
     * The Cas rights from here to CasSwm follow one pattern, one destination-prefixed key each.
     * For example, destination D gives D:CasChaman1, which is unrelated to D:CasChaman2.
     */
    public boolean hasAccessTo_CasChaman1(final AtfcmServerDestination destination) {
        return has(destination, "CasChaman1");
    }

    public boolean hasAccessTo_CasChaman2(final AtfcmServerDestination destination) {
        return has(destination, "CasChaman2");
    }

    public boolean hasAccessTo_CasFcm(final AtfcmServerDestination destination) {
        return has(destination, "CasFcm");
    }

    /**
     * Also has a plain counterpart, hasAccessTo_atfcm_CasRea, which asks for atfcm_CasRea without
     * any destination.
     */
    public boolean hasAccessTo_CasRea(final AtfcmServerDestination destination) {
        return has(destination, "CasRea");
    }

    public boolean hasAccessTo_CasRfi(final AtfcmServerDestination destination) {
        return has(destination, "CasRfi");
    }

    public boolean hasAccessTo_CasRjt(final AtfcmServerDestination destination) {
        return has(destination, "CasRjt");
    }

    public boolean hasAccessTo_CasSmm(final AtfcmServerDestination destination) {
        return has(destination, "CasSmm");
    }

    public boolean hasAccessTo_CasSpa(final AtfcmServerDestination destination) {
        return has(destination, "CasSpa");
    }

    public boolean hasAccessTo_CasSrj(final AtfcmServerDestination destination) {
        return has(destination, "CasSrj");
    }

    public boolean hasAccessTo_CasSwm(final AtfcmServerDestination destination) {
        return has(destination, "CasSwm");
    }

    public boolean hasAccessTo_CdmConfirm(final AtfcmServerDestination destination) {
        return has(destination, "CdmConfirm");
    }

    public boolean hasAccessTo_EnvAcfAs(final AtfcmServerDestination destination) {
        return has(destination, "EnvAcfAs");
    }

    public boolean hasAccessTo_EnvAdDat(final AtfcmServerDestination destination) {
        return has(destination, "EnvAdDat");
    }

    /**
     * The Env rights are per destination. A profile holding A:EnvCapAd but not B:EnvCapAd makes
     * this true for destination A and false for B.
     */
    public boolean hasAccessTo_EnvCapAd(final AtfcmServerDestination destination) {
        return has(destination, "EnvCapAd");
    }

    public boolean hasAccessTo_EnvCapAs(final AtfcmServerDestination destination) {
        return has(destination, "EnvCapAs");
    }

    public boolean hasAccessTo_EnvCapAz(final AtfcmServerDestination destination) {
        return has(destination, "EnvCapAz");
    }

    public boolean hasAccessTo_EnvCapPt(final AtfcmServerDestination destination) {
        return has(destination, "EnvCapPt");
    }

    public boolean hasAccessTo_EnvCapTv(final AtfcmServerDestination destination) {
        return has(destination, "EnvCapTv");
    }

    public boolean hasAccessTo_EnvTvAct(final AtfcmServerDestination destination) {
        return has(destination, "EnvTvAct");
    }

    public boolean hasAccessTo_FileCfmuInfo(final AtfcmServerDestination destination) {
        return has(destination, "FileCfmuInfo");
    }

    public boolean hasAccessTo_FltArcid(final AtfcmServerDestination destination) {
        return has(destination, "FltArcid");
    }

    /**
     * Three keys share the FltData name: D:FltData here, plus the plain atfcm_FltData and
     * archive_FltData checked by the no-argument methods below. FltLog and FltOplog are split the
     * same way.
     */
    public boolean hasAccessTo_FltData(final AtfcmServerDestination destination) {
        return has(destination, "FltData");
    }

    public boolean hasAccessTo_FltField15(final AtfcmServerDestination destination) {
        return has(destination, "FltField15");
    }

    public boolean hasAccessTo_FltLog(final AtfcmServerDestination destination) {
        return has(destination, "FltLog");
    }

    /**
     * The seven FltLst keys (Ad, Ao, As, Az, Pt, Rg, Tv) have seven SuspFltLst counterparts
     * further down. All fourteen are separate keys.
     */
    public boolean hasAccessTo_FltLstAd(final AtfcmServerDestination destination) {
        return has(destination, "FltLstAd");
    }

    public boolean hasAccessTo_FltLstAo(final AtfcmServerDestination destination) {
        return has(destination, "FltLstAo");
    }

    public boolean hasAccessTo_FltLstAs(final AtfcmServerDestination destination) {
        return has(destination, "FltLstAs");
    }

    public boolean hasAccessTo_FltLstAz(final AtfcmServerDestination destination) {
        return has(destination, "FltLstAz");
    }

    public boolean hasAccessTo_FltLstPt(final AtfcmServerDestination destination) {
        return has(destination, "FltLstPt");
    }

    public boolean hasAccessTo_FltLstRg(final AtfcmServerDestination destination) {
        return has(destination, "FltLstRg");
    }

    public boolean hasAccessTo_FltLstTv(final AtfcmServerDestination destination) {
        return has(destination, "FltLstTv");
    }

    public boolean hasAccessTo_FltOplog(final AtfcmServerDestination destination) {
        return has(destination, "FltOplog");
    }

    public boolean hasAccessTo_FltProfData(final AtfcmServerDestination destination) {
        return has(destination, "FltProfData");
    }

    public boolean hasAccessTo_FltRestrictionProfile(final AtfcmServerDestination destination) {
        return has(destination, "FltRestrictionProfile");
    }

    public boolean hasAccessTo_FltTwrDl(final AtfcmServerDestination destination) {
        return has(destination, "FltTwrDl");
    }

    /**
     * The four FltWirApp methods differ by the File and NonReg suffixes. A profile holding only
     * D:FltWirApp makes this method true and leaves the other three false.
     */
    public boolean hasAccessTo_FltWirApp(final AtfcmServerDestination destination) {
        return has(destination, "FltWirApp");
    }

    public boolean hasAccessTo_FltWirAppFile(final AtfcmServerDestination destination) {
        return has(destination, "FltWirAppFile");
    }

    public boolean hasAccessTo_FltWirAppFileNonReg(final AtfcmServerDestination destination) {
        return has(destination, "FltWirAppFileNonReg");
    }

    public boolean hasAccessTo_FltWirAppNonReg(final AtfcmServerDestination destination) {
        return has(destination, "FltWirAppNonReg");
    }

    public boolean hasAccessTo_FltWirLst(final AtfcmServerDestination destination) {
        return has(destination, "FltWirLst");
    }

    /**
     * As with FltWirApp, D:FltWirTry and D:FltWirTryNonReg are asked separately.
     */
    public boolean hasAccessTo_FltWirTry(final AtfcmServerDestination destination) {
        return has(destination, "FltWirTry");
    }

    public boolean hasAccessTo_FltWirTryNonReg(final AtfcmServerDestination destination) {
        return has(destination, "FltWirTryNonReg");
    }

    /**
     * Paired with hasAccessTo_ViewOtmvs further down. Each method asks only for its own key, so
     * D:ManageOtmvs alone leaves that one false.
     */
    public boolean hasAccessTo_ManageOtmvs(final AtfcmServerDestination destination) {
        return has(destination, "ManageOtmvs");
    }

    public boolean hasAccessTo_MeaRrtFmp(final AtfcmServerDestination destination) {
        return has(destination, "MeaRrtFmp");
    }

    public boolean hasAccessTo_OptimiseSectorConfigurations(final AtfcmServerDestination destination) {
        return has(destination, "OptimiseSectorConfigurations");
    }

    public boolean hasAccessTo_QueryFmpPlus(final AtfcmServerDestination destination) {
        return has(destination, "QueryFmpPlus");
    }

    public boolean hasAccessTo_RouteCatalog(final AtfcmServerDestination destination) {
        return has(destination, "RouteCatalog");
    }

    /**
     * RouteGenerator and RouteGeneratorNoWir are checked independently, so a caller that accepts
     * either must ask both.
     */
    public boolean hasAccessTo_RouteGenerator(final AtfcmServerDestination destination) {
        return has(destination, "RouteGenerator");
    }

    public boolean hasAccessTo_RouteGeneratorNoWir(final AtfcmServerDestination destination) {
        return has(destination, "RouteGeneratorNoWir");
    }

    /**
     * The string differs from the one in hasAccessTo_atfcm_showCcamsSSRCode in two ways: it has
     * the destination prefix, and it begins with a capital S.
     */
    public boolean hasAccessTo_ShowCcamsSSRCode(final AtfcmServerDestination destination) {
        return has(destination, "ShowCcamsSSRCode");
    }

    public boolean hasAccessTo_ShowFlightManuallyChanged(final AtfcmServerDestination destination) {
        return has(destination, "ShowFlightManuallyChanged");
    }

    public boolean hasAccessTo_ShowForecastFlights(final AtfcmServerDestination destination) {
        return has(destination, "ShowForecastFlights");
    }

    public boolean hasAccessTo_ShowToleranceWindow(final AtfcmServerDestination destination) {
        return has(destination, "ShowToleranceWindow");
    }

    /**
     * The SuspFltLst keys are asked as written. With destination D this passes D:SuspFltLstAd and
     * never looks at D:FltLstAd.
     */
    public boolean hasAccessTo_SuspFltLstAd(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstAd");
    }

    public boolean hasAccessTo_SuspFltLstAo(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstAo");
    }

    public boolean hasAccessTo_SuspFltLstAs(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstAs");
    }

    public boolean hasAccessTo_SuspFltLstAz(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstAz");
    }

    public boolean hasAccessTo_SuspFltLstPt(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstPt");
    }

    public boolean hasAccessTo_SuspFltLstRg(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstRg");
    }

    public boolean hasAccessTo_SuspFltLstTv(final AtfcmServerDestination destination) {
        return has(destination, "SuspFltLstTv");
    }

    /**
     * The TrfCnt family has eight keys, including Entry and Otmv, and each one carries the
     * destination prefix.
     */
    public boolean hasAccessTo_TrfCntAd(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntAd");
    }

    public boolean hasAccessTo_TrfCntAo(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntAo");
    }

    public boolean hasAccessTo_TrfCntAs(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntAs");
    }

    public boolean hasAccessTo_TrfCntAz(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntAz");
    }

    public boolean hasAccessTo_TrfCntEntry(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntEntry");
    }

    public boolean hasAccessTo_TrfCntOtmv(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntOtmv");
    }

    public boolean hasAccessTo_TrfCntPt(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntPt");
    }

    public boolean hasAccessTo_TrfCntTv(final AtfcmServerDestination destination) {
        return has(destination, "TrfCntTv");
    }

    public boolean hasAccessTo_TrfDelAd(final AtfcmServerDestination destination) {
        return has(destination, "TrfDelAd");
    }

    public boolean hasAccessTo_TrfDelRg(final AtfcmServerDestination destination) {
        return has(destination, "TrfDelRg");
    }

    public boolean hasAccessTo_TrfFwcTv(final AtfcmServerDestination destination) {
        return has(destination, "TrfFwcTv");
    }

    public boolean hasAccessTo_TrfMonAtc(final AtfcmServerDestination destination) {
        return has(destination, "TrfMonAtc");
    }

    public boolean hasAccessTo_TrfMonFmp(final AtfcmServerDestination destination) {
        return has(destination, "TrfMonFmp");
    }

    public boolean hasAccessTo_TrfMonStat(final AtfcmServerDestination destination) {
        return has(destination, "TrfMonStat");
    }

    public boolean hasAccessTo_UpdateATCConfiguration(final AtfcmServerDestination destination) {
        return has(destination, "UpdateATCConfiguration");
    }

    public boolean hasAccessTo_UpdateRunwaysConfiguration(final AtfcmServerDestination destination) {
        return has(destination, "UpdateRunwaysConfiguration");
    }

    /**
     * The five UpdateTrafficCapacity keys share their suffixes (Ad, As, Az, Pt, Tv) with the
     * EnvCap keys above but are separate entries, so D:EnvCapAd does not make this true.
     */
    public boolean hasAccessTo_UpdateTrafficCapacityAd(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficCapacityAd");
    }

    public boolean hasAccessTo_UpdateTrafficCapacityAs(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficCapacityAs");
    }

    public boolean hasAccessTo_UpdateTrafficCapacityAz(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficCapacityAz");
    }

    public boolean hasAccessTo_UpdateTrafficCapacityPt(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficCapacityPt");
    }

    public boolean hasAccessTo_UpdateTrafficCapacityTv(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficCapacityTv");
    }

    public boolean hasAccessTo_UpdateTrafficVolumeActivation(final AtfcmServerDestination destination) {
        return has(destination, "UpdateTrafficVolumeActivation");
    }

    public boolean hasAccessTo_ViewMeaEditorRegulation(final AtfcmServerDestination destination) {
        return has(destination, "ViewMeaEditorRegulation");
    }

    public boolean hasAccessTo_ViewOtmvs(final AtfcmServerDestination destination) {
        return has(destination, "ViewOtmvs");
    }

    /**
     * The only right keyed by flight plan server. FPServer.IFPS gives IFPS:EfpmUpdate, and a null
     * server gives false without asking the profile.
     */
    public boolean hasAccessTo_EfpmUpdate(final FPServer server) {
        return has(server, "EfpmUpdate");
    }

    /**
     * From here to the end the rights are global. The name goes to the profile unchanged, with no
     * prefix or colon, and only a null profile forces false.
     */
    public boolean hasAccessTo_ATFCMS() {
        return has("ATFCMS");
    }

    public boolean hasAccessTo_PlotAllFlights() {
        return has("PlotAllFlights");
    }

    public boolean hasAccessTo_QueryReplayRead() {
        return has("QueryReplayRead");
    }

    public boolean hasAccessTo_QueryReplayUserId() {
        return has("QueryReplayUserId");
    }

    /**
     * The archive_ and atfcm_ prefixes are part of the key text, not destinations. This passes
     * archive_FltData exactly as written.
     */
    public boolean hasAccessTo_archive_FltData() {
        return has("archive_FltData");
    }

    public boolean hasAccessTo_archive_FltLog() {
        return has("archive_FltLog");
    }

    public boolean hasAccessTo_archive_FltOplog() {
        return has("archive_FltOplog");
    }

    public boolean hasAccessTo_atfcm_AtmRelNot() {
        return has("atfcm_AtmRelNot");
    }

    public boolean hasAccessTo_atfcm_AtmRelNotAo() {
        return has("atfcm_AtmRelNotAo");
    }

    public boolean hasAccessTo_atfcm_AutoRefresh() {
        return has("atfcm_AutoRefresh");
    }

    public boolean hasAccessTo_atfcm_CasRea() {
        return has("atfcm_CasRea");
    }

    public boolean hasAccessTo_atfcm_FltData() {
        return has("atfcm_FltData");
    }

    public boolean hasAccessTo_atfcm_FltLog() {
        return has("atfcm_FltLog");
    }

    public boolean hasAccessTo_atfcm_FltOplog() {
        return has("atfcm_FltOplog");
    }

    /**
     * The Poll keys come in numbered pairs (1 and 2) for Elapse, Max, MaxCnt, Penalty and Timer.
     * This class only reports whether each named key is held and returns no values for them.
     */
    public boolean hasAccessTo_atfcm_PollElapse1() {
        return has("atfcm_PollElapse1");
    }

    public boolean hasAccessTo_atfcm_PollElapse2() {
        return has("atfcm_PollElapse2");
    }

    public boolean hasAccessTo_atfcm_PollMax1() {
        return has("atfcm_PollMax1");
    }

    public boolean hasAccessTo_atfcm_PollMax2() {
        return has("atfcm_PollMax2");
    }

    public boolean hasAccessTo_atfcm_PollMaxCnt1() {
        return has("atfcm_PollMaxCnt1");
    }

    public boolean hasAccessTo_atfcm_PollMaxCnt2() {
        return has("atfcm_PollMaxCnt2");
    }

    public boolean hasAccessTo_atfcm_PollPenalty1() {
        return has("atfcm_PollPenalty1");
    }

    public boolean hasAccessTo_atfcm_PollPenalty2() {
        return has("atfcm_PollPenalty2");
    }

    public boolean hasAccessTo_atfcm_PollTimer1() {
        return has("atfcm_PollTimer1");
    }

    public boolean hasAccessTo_atfcm_PollTimer2() {
        return has("atfcm_PollTimer2");
    }

    public boolean hasAccessTo_atfcm_TdlTaxiUpd() {
        return has("atfcm_TdlTaxiUpd");
    }

    public boolean hasAccessTo_atfcm_TdlTotUpd() {
        return has("atfcm_TdlTotUpd");
    }

    /**
     * Keys here start with either upper or lower case after the prefix, and each is passed exactly
     * as spelt.
     */
    public boolean hasAccessTo_atfcm_retrieveExtraInfoAutomatically() {
        return has("atfcm_retrieveExtraInfoAutomatically");
    }

    /**
     * See hasAccessTo_ShowCcamsSSRCode. This key has no destination and a lower-case s.
     */
    public boolean hasAccessTo_atfcm_showCcamsSSRCode() {
        return has("atfcm_showCcamsSSRCode");
    }
}
