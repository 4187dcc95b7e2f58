/*
 * Builds the Swing table model for a list of flights, where each row is an ArcidListModelAdapter
 * and each column is one constant of the nested Columns enum. The enum's ordinal is the column
 * index throughout the file. getConfigurators builds the header, tooltip, comparator, renderer and
 * filter for each column in that same order. getValueAt turns an index back into a Columns
 * constant to pull the cell value from the row. The constructor finds the ATTOT and DELAY
 * renderers on the table by their ordinals, and setColors later recolours those two renderers and
 * repaints. Adding, removing or reordering a column therefore means changing the enum, the
 * configurator array and the switch in getValueAt together.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.arcidlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsFormat;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.ProfileValidityFormat;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.YoYoFlightForLocationFormat;
import selveria.cfmu.chmi.controller.atfcm.util.DelayComparator;
import selveria.cfmu.chmi.controller.atfcm.util.DepartureToleranceComparator;
import selveria.cfmu.chmi.controller.atfcm.util.EorCtotComparator;
import selveria.cfmu.chmi.controller.atfcm.util.IobtComparator;
import selveria.cfmu.chmi.controller.atfcm.util.StaComparator;
import selveria.cfmu.chmi.format.DefaultEnumFormatWithNull;
import selveria.cfmu.chmi.format.TimeHHMMOrNullFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.FormattedTextComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.ProfileValidityComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.util.StringNullComparator;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.AirportTypeFormat;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.AtotFormat;
import selveria.cfmu.chmi.view.atfcm.AtotRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.Delay;
import selveria.cfmu.chmi.view.atfcm.DelayFormat;
import selveria.cfmu.chmi.view.atfcm.DelayRenderer;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.EorCtotFormat;
import selveria.cfmu.chmi.view.atfcm.FlightTypeRenderer;
import selveria.cfmu.chmi.view.atfcm.Iobt;
import selveria.cfmu.chmi.view.atfcm.IobtFormat;
import selveria.cfmu.chmi.view.atfcm.ReroutingIndicatorFormat;
import selveria.cfmu.chmi.view.atfcm.SFormat;
import selveria.cfmu.chmi.view.atfcm.StaFormat;
import selveria.cfmu.chmi.view.atfcm.ToleranceFormat;
import selveria.cfmu.chmi.view.atfcm.ToleranceRenderer;
import selveria.cfmu.chmi.view.atfcm.UFormat;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.AirportType;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.AtfmMessageTitle;
import selveria.cfmu.cua.domain.atfcm.CTOTCharacteristics;
import selveria.cfmu.cua.domain.atfcm.CdmInfo;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.LastAtfmMessageTitle;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.YoYoFlightForLocation;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

public class ArcidListTableModel extends ChmiHidableAndSortableTableModel<ArcidListModelAdapter> {
    private static final long serialVersionUID = 1L;
    /**
     * Width shared by the one-letter columns (D, T, U, S, R, W, O); TT derives 25 - 5 = 20 from
     * it.
     */
    private final static int singleCharColWidth = 25;
    /**
     * Kept so setColors can reach the renderer that draws the Delay column; it is the instance
     * created in getConfigurators, read back from the table.
     */
    private final DelayRenderer delayRenderer;
    /**
     * Same as delayRenderer, but for the A/TTOT column.
     */
    private final AtotRenderer atotRenderer;
    
    /**
     * The "000" pattern pads the requested flight level to three digits, so 90 is shown as "090"
     * and 350 as "350".
     */
    private DecimalFormat flFormat;
    /**
     * Shared by the TOBT, TSAT and E/C/ATA cells in getValueAt to turn their times into text.
     */
    private TimeHHMMOrNullFormat timeFormat;

    /**
     * The declaration order of these constants is the column order: getConfigurators returns its
     * array in this order and getValueAt indexes values() by column number. Each constant carries
     * a preferred width and a print format; RFL and ECTOT pass -1 as their width.
     */
    public enum Columns {
        /**
         * Uses the same "dd-HH:mm" pattern as the IOBT renderer and filter in getConfigurators, so
         * text printed through getPrintFormat matches what the cell shows.
         */
        IOBT(203, new IobtFormat("dd-HH:mm")),
        LV(70, new ProfileValidityFormat()),
        STA(95, new StaFormat()),
        ADEP(108, new StringFormat()),
        ADES(108, new StringFormat()),
        D(singleCharColWidth, new StringFormat()),
        T(singleCharColWidth, new StringFormat()),
        RFL(-1, new StringFormat()),
        ATYP(100, new StringFormat()),
        U(singleCharColWidth, new UFormat()),
        ECTOT(-1, new EorCtotFormat()),
        S(singleCharColWidth, new SFormat()),
        CL(50, new CTOTCharacteristicsFormat()),
        ATTOT(145, new AtotFormat()),
        AT(45, new AirportTypeFormat()),
        TOBT(45, new StringFormat()),
        TSAT(45, new StringFormat()),
        /**
         * Preferred width is 25 - 5 = 20, the narrowest column.
         */
        TT(singleCharColWidth - 5, new StringFormat()),
        TW(90, new ToleranceFormat()),
        DELAY(132, new DelayFormat()),
        ECATA(180, new StringFormat()),
        R(singleCharColWidth, new ReroutingIndicatorFormat()),
        /**
         * Uses the private StatusYesFormat below, which prints only the Y value.
         */
        OPP(80, new StatusYesFormat()),
        YY(45, new YoYoFlightForLocationFormat()),
        /**
         * W, MSG and O share the single instance returned by
         * DefaultEnumFormatWithNull.getInstance().
         */
        W(singleCharColWidth, DefaultEnumFormatWithNull.getInstance()),
        MSG(98, DefaultEnumFormatWithNull.getInstance()),
        REGULPLUS(170, new StringFormat()),
        O(singleCharColWidth, DefaultEnumFormatWithNull.getInstance()),
        CCAMS(108, new StringFormat());

        private int preferredWidth;
        private Format printFormat;

        private Columns(int preferredWidth, Format printFormat) {
            this.preferredWidth = preferredWidth;
            this.printFormat = printFormat;
        }

        public int getPreferredWidth() {
            return preferredWidth;
        }

        public Format getPrintFormat() {
            return printFormat;
        }
    }
    
    /**
     * The table must already have columns at the ATTOT and DELAY ordinals whose renderers are an
     * AtotRenderer and a DelayRenderer; otherwise the casts below throw ClassCastException.
     */
    public ArcidListTableModel(JTable table, TableFilter<ReadyStatus> statusFilter) {
        // getConfigurators is static, so it runs before this object exists and receives only the
        // status filter that the S column needs.
        super(getConfigurators(statusFilter), table);
        // The renderers made in getConfigurators are locals there, so the only way to keep a
        // handle to them is to read them back from the table's column model.
        this.atotRenderer = (AtotRenderer)table.getColumnModel().getColumn(Columns.ATTOT.ordinal()).getCellRenderer();
        this.delayRenderer = (DelayRenderer)table.getColumnModel().getColumn(Columns.DELAY.ordinal()).getCellRenderer();
        flFormat = new DecimalFormat("000");
        timeFormat = new TimeHHMMOrNullFormat();
    }
    
    /**
     * Returns one configurator per column, in the same order as the Columns constants. Each
     * configurator gets the header text, a tooltip, the value class, a comparator for sorting, a
     * renderer, null for the next argument, and an ExpressionTableColumnFilter. Only the S
     * column's filter receives statusFilter; every other filter gets null in that place. Columns
     * whose values need special text also pass a Format to the renderer, the filter and sometimes
     * the comparator, so display, filtering and sorting all see the same string. Each call creates
     * new renderer instances.
     */
    public static TableColumnConfigurator<?>[] getConfigurators(TableFilter<ReadyStatus> statusFilter) {
        DelayRenderer delayRenderer = new DelayRenderer(new DelayFormat());
        AtotRenderer atotRenderer = new AtotRenderer(new AtotFormat());
        
        // HTML tooltip for LV. "&lt;" is needed so the literal "<HH:MM" is not read as a tag.
        final String lastValidityTooltip = 
                "<html>" +
                        "<b>Last Validity to remain IFPS compliant</b>" + 
                        "<br/>" +
                        "<b>&lt;HH:MM</b> flight profile becomes invalid after HH:MM" +
                        "<br/>" +
                        "<b>+HH:MM</b> flight profile valid until HH:MM (check time limit)" +
                        "<br/>" +
                        "<b>?..:..</b> flight profile validity has not been checked" +
                        "</html>";
        // The element order must follow the Columns ordinals exactly; the trailing comment above
        // each element names its column. Several columns sort by their formatted text through
        // FormattedTextComparator, for example S, A/TTOT, R and YY. CCAMS sorts with
        // StringNullComparator, unlike the other plain String columns, and T is drawn by
        // FlightTypeRenderer instead of ColorRenderer. A/TTOT and Delay use the renderer instances
        // created just above, which the constructor later picks up for setColors.
        return new TableColumnConfigurator[] {
                // Columns.IOBT
                new TableColumnConfigurator<Iobt>("IOBT", "Initial Estimated Off Block Time",
                        Iobt.class,new IobtComparator(), new ColorRenderer(new IobtFormat("dd-HH:mm")), null,
                        new ExpressionTableColumnFilter<Iobt>("IOBT", null, new IobtFormat("dd-HH:mm"))),
                        
                // Columns.LV
                new TableColumnConfigurator<ProfileValidityData>("LV", lastValidityTooltip,
                        ProfileValidityData.class,new ProfileValidityComparator(), new ColorRenderer(new ProfileValidityFormat()), null,
                        new ExpressionTableColumnFilter<ProfileValidityData>("LV", null, new ProfileValidityFormat())),
                              
                // Columns.STA
                new TableColumnConfigurator<StatusYesNo[]>("STA", "Status of the Flight",
                        StatusYesNo[].class, new StaComparator(), new ColorRenderer(new StaFormat()), null,
                        new ExpressionTableColumnFilter<StatusYesNo[]>("STA", null, new StaFormat())),

                // Columns.ADEP
                new TableColumnConfigurator<String>("ADEP", "Aerodrome of Departure",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("ADEP", null, null)),
                        
                // Columns.ADES
                new TableColumnConfigurator<String>("ADES", "Aerodrome of Destination",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("ADES", null, null)),
                        
                // Columns.D
                new TableColumnConfigurator<String>("D", "Diversion Indicator",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("D", null, null)),
                        
                // Columns.T
                new TableColumnConfigurator<String>("T", "Type of Flight Data",
                        String.class, new StringComparator(), new FlightTypeRenderer(), null,
                        new ExpressionTableColumnFilter<String>("T", null, null)),
                        
                // Columns.RFL
                new TableColumnConfigurator<String>("RFL", "Requested Flight Level",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("RFL", null, null)),
                        
                // Columns.ATYP
                new TableColumnConfigurator<String>("ATYP", "ICAO Identifier of the Aircraft Type",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("ATYP", null, null)),

                // Columns.U
                new TableColumnConfigurator<SuspensionStatus>("U", "Suspension Status",
                        SuspensionStatus.class, new EnumComparator(), new ColorRenderer(new UFormat()), null,
                        new ExpressionTableColumnFilter<SuspensionStatus>("U", null, new UFormat())),

                // Columns.ECTOT
                new TableColumnConfigurator<EorCtot>("E/CTOT", "Estimated or Calculated Take Off Time",
                        EorCtot.class, new EorCtotComparator(), new ColorRenderer(new EorCtotFormat()), null,
                        new ExpressionTableColumnFilter<EorCtot>("E/CTOT", null, new EorCtotFormat())),

                // Columns.S
                new TableColumnConfigurator<ReadyStatus>("S", "Ready Status",
                        ReadyStatus.class, new FormattedTextComparator<ReadyStatus>(new SFormat()), new ColorRenderer(new SFormat()), null,
                        new ExpressionTableColumnFilter<ReadyStatus>("S", statusFilter, new SFormat())),

                // Columns.CL
                new TableColumnConfigurator<CTOTCharacteristics>("CL", "CTOT Limit",
                        CTOTCharacteristics.class, new EnumComparator(), new ColorRenderer(new CTOTCharacteristicsFormat()), null,
                        new ExpressionTableColumnFilter<CTOTCharacteristics>("CL", null, new CTOTCharacteristicsFormat())),

                // Columns.ATTOT
                new TableColumnConfigurator<Atot>("A/TTOT", "Take Off Time info from Aerodrome of Departure",
                        Atot.class, new FormattedTextComparator<Atot>(new AtotFormat()), atotRenderer, null,
                        new ExpressionTableColumnFilter<Atot>("A/TTOT", null, new AtotFormat())),
                        
                // Columns.AT
                new TableColumnConfigurator<AirportType>("AT", "<html><b>Departure Airport Type</b><br>(S=Standard, <br>T=Advanced ATC/TWR, <br>C=CDM)</html>",
                        AirportType.class, new EnumComparator(), new ColorRenderer(new AirportTypeFormat()), null,
                        new ExpressionTableColumnFilter<AirportType>("AT", null, new AirportTypeFormat())),
                        
                // Columns.TOBT
                new TableColumnConfigurator<String>("TOBT", "Target Off-Block Time",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("TOBT", null, null)),
                        
                // Columns.TSAT
                new TableColumnConfigurator<String>("TSAT", "Target Start-Up Approval Time",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("TSAT", null, null)),
                        
                // Columns.TT
                new TableColumnConfigurator<Integer>("TT", "Actual Taxi Time",
                        Integer.class, new IntegerComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<Integer>("TT", null, null)),

                // Columns.TW
                new TableColumnConfigurator<DepartureTolerance>("TW", "<html><body>Slot Tolerance Window for Regulated Flights or <br>Departure Tolerance Window for Non-Regulated Flights</body></html>",
                        DepartureTolerance.class, new DepartureToleranceComparator(), new ToleranceRenderer(), null,
                        new ExpressionTableColumnFilter<DepartureTolerance>("TW", null, new ToleranceFormat())),

                // Columns.DELAY
                new TableColumnConfigurator<Delay>("Delay", "Delay in Minutes",
                        Delay.class, new DelayComparator(), delayRenderer, null,
                        new ExpressionTableColumnFilter<Delay>("Delay", null, new DelayFormat())),
                        
                // Columns.ECATA
                new TableColumnConfigurator<String>("E/C/ATA", "Estimated/Calculated/Actual Time of Arrival",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("E/C/ATA", null, null)),
                        
                // Columns.R
                new TableColumnConfigurator<ReroutingIndicator>("R", "Rerouting Indicator",
                        ReroutingIndicator.class, new FormattedTextComparator<ReroutingIndicator>(new ReroutingIndicatorFormat()), new ColorRenderer(new ReroutingIndicatorFormat()), null,
                        new ExpressionTableColumnFilter<ReroutingIndicator>("R", null, new ReroutingIndicatorFormat())),

                // Columns.OPP
                new TableColumnConfigurator<StatusYesNo>("Opp", "Opportunity Indicator",
                        StatusYesNo.class, new EnumComparator(), new ColorRenderer(new StatusYesFormat()), null,
                        new ExpressionTableColumnFilter<StatusYesNo>("Opp", null, new StatusYesFormat())),

                // Columns.YY
                new TableColumnConfigurator<YoYoFlightForLocation>("YY", "YoYo",
                        YoYoFlightForLocation.class, new FormattedTextComparator<YoYoFlightForLocation>(new YoYoFlightForLocationFormat()),
                        new ColorRenderer(new YoYoFlightForLocationFormat()), null,
                        new ExpressionTableColumnFilter<YoYoFlightForLocation>("YY", null, new YoYoFlightForLocationFormat())),
                
                // Columns.W
                new TableColumnConfigurator<Reroutable>("W", "AO What If Reroute Indicator",
                        Reroutable.class, new EnumComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<Reroutable>("W", null, null)),
                        
                // Columns.MSG
                new TableColumnConfigurator<AtfmMessageTitle>("MSG", "Last Message Sent or Received",
                        AtfmMessageTitle.class, new EnumComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<AtfmMessageTitle>("MSG", null, null)),
                        
                // Columns.REGULPLUS
                new TableColumnConfigurator<String>("REGUL+", "Identifier of the Most Penalising Regulation",
                        String.class, new StringComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("REGUL+", null, null)),
                        
                // Columns.O
                new TableColumnConfigurator<StatusYesNo>("O", "If Other Regulations Apply",
                        StatusYesNo.class, new EnumComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<StatusYesNo>("O", null, null)),
                        
                // Columns.CCAMS
                new TableColumnConfigurator<String>("CCAMS", "SSR code assigned by CCAMS to a flight",
                        String.class, new StringNullComparator(), new ColorRenderer(), null,
                        new ExpressionTableColumnFilter<String>("CCAMS", null, null))

        };



    }
    
    
    /**
     * Format for StatusYesNo values that writes text only for Y, so a Y cell shows the constant's
     * toString while N and null cells stay blank. It backs the OPP column's print format, renderer
     * and filter.
     */
    private static class StatusYesFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // A null value appends nothing and returns the buffer unchanged.
            if (obj != null) {
                StatusYesNo status = (StatusYesNo) obj;
                // Any value other than Y is treated like null, leaving the cell empty.
                if (status == StatusYesNo.Y) {
                    toAppendTo.append(status.toString());
                }
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Parsing is not supported: any string yields null, and pos is left untouched.
            return null;
        }

    }

    /**
     * Converts the column index to a Columns constant and reads the matching value from the row
     * adapter or its FieldDataSet, cast unchecked to F. An index outside the enum range throws
     * ArrayIndexOutOfBoundsException from values()[column] before the switch is reached. Some
     * absent values come back as an empty string and others as null, depending on the column.
     */
    @Override
    protected <F> F getValueAt(ArcidListModelAdapter rowObject, int column, Class<F> columnClass) {
        // Read once before the switch for every column, although only TOBT and TSAT use it. The
        // chained call assumes getData() and getCdmData() are non-null for every row.
        CdmInfo cdmInfo = rowObject.getData().getCdmData().getCdmInfo();
        ArcidListTableModel.Columns columnEnum = ArcidListTableModel.Columns.values()[column];
        switch (columnEnum) {
            case IOBT :
                return (F)rowObject.getIobt();
            case LV :
                return (F)rowObject.getData().getProfileValidity();
            case STA :
                // A new two-element array is built on each call, holding the late-filer status
                // first and the late-updater status second; StaFormat and StaComparator receive it
                // in that order.
                return (F)new StatusYesNo[]{rowObject.getData().getLateFiler(), rowObject.getData().getLateUpdater()};
            case ADEP :
                return (F)rowObject.getData().getAdepId();
            case ADES :
                return (F)rowObject.getData().getAdesId();
            case D :
                // Shows ">" whenever a filed ADES is present, and an empty string otherwise.
                return rowObject.getData().getFiledAdes() != null ? (F)">" : (F)"";
            case T :
                // The same flight type text is shown in lower case for rows where isInTheFuture()
                // is true, and unchanged otherwise.
                return rowObject.isInTheFuture() 
                    ? (F)rowObject.getData().getFlightType().toString().toLowerCase()
                    : (F)rowObject.getData().getFlightType().toString();
            case RFL :                
                // Checks the null flag rather than the value, so a missing level shows "" and a
                // present one is padded by flFormat, for example 50 becomes "050".
                return rowObject.getData().isRequestedFlNull() ? (F)"" : (F)flFormat.format(rowObject.getData().getRequestedFl());
            case ATYP :
                return (F)rowObject.getData().getAircraftTypeId();
            case U :
                return (F)rowObject.getData().getSuspensionStatus();
            case ECTOT :
                return (F)rowObject.getEorctot();
            case S :
                return (F)rowObject.getData().getReadyStatus();
            case CL :
                return (F)rowObject.getData().getCtotCharacteristics();
            case ATTOT :
                return (F)rowObject.getAtot();
            case AT :
                return (F)rowObject.getAirportType();
            case TOBT :
                // With no CDM info the cell is "", otherwise the TOBT is formatted by timeFormat;
                // TSAT below follows the same rule.
                return cdmInfo == null ? (F)"" : (F)timeFormat.format(cdmInfo.getTobt());
            case TSAT :
                return cdmInfo == null ? (F)"" : (F)timeFormat.format(cdmInfo.getTsat());
            case TT :
                // Divides by 100 with integer division, so a stored 1250 gives 12 and 99 gives 0.
                // A missing taxi time returns null rather than "", unlike the other time columns.
                return rowObject.getData().isCurrentlyUsedTaxiTimeNull() ? null : (F)new Integer(rowObject.getData().getCurrentlyUsedTaxiTime() / 100);
            case TW :
                return (F)rowObject.getToleranceWindow();
            case DELAY :
                return (F)rowObject.getDelay();
            case ECATA :
                // Rows whose published CASA-regulated flag is N get an empty cell regardless of
                // any arrival times.
                if (rowObject.getData().getPublishedCasaRegulatedFlight() == StatusYesNoNil.N) {
                    return (F)"";
                }
                // Takes the first available time in the order ATA, CAT, ETA and tags it with "A",
                // "C" or "E". For example, with no ATA and a CAT present the result is the
                // formatted CAT followed by "C". The ETA branch is formatted without a null check.
                return rowObject.getData().getAta() != null 
                    ? (F)((timeFormat.format(rowObject.getData().getAta())) + "A") 
                    : (rowObject.getData().getCat() != null 
                            ? (F)((timeFormat.format(rowObject.getData().getCat())) + "C") 
                            : (F)((timeFormat.format(rowObject.getData().getEta())) + "E"));
            case R :
                return (F)rowObject.getData().getReroutingIndicator();
            case OPP :
                return (F)rowObject.getData().getReroutingOpportunitiesExist();
            case YY :
                return (F)rowObject.getData().getYoYoFlightForLocation();
            case W :
                return (F)rowObject.getData().getReroutable();
            case MSG :
                // Returns null when the flight has no last message title.
                LastAtfmMessageTitle title = rowObject.getData().getLastAtfmMsgTitle();
                return title != null ? (F)title.getMessageTitle() : null;
            case REGULPLUS :
                AssociatedRegulations regs = rowObject.getData().getAssociatedRegulations(); 
                // Without associated regulations REGUL+ shows "", whereas the O column below
                // returns null in the same case.
                return regs != null ? (F)regs.getMostPenalisingAssociatedRegulation() : (F)"";
            case O : 
                AssociatedRegulations regs2 = rowObject.getData().getAssociatedRegulations(); 
                return regs2 != null ? (F)regs2.getOtherAssociatedRegulations() : null;
            case CCAMS :
                return (F)rowObject.getData().getCcamsSSRCode();
            // Every constant has its own case, so this branch is reached only if a constant is
            // added to Columns without a matching case here.
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }
    
    /**
     * Empty, so any value handed in by an edit is discarded and the row is left unchanged.
     */
    @Override
    protected <F> void setValueAt(ArcidListModelAdapter rowObject, F aValue, int column) {
    }

    /**
     * The CDM discrepancy and departure status colours go to the A/TTOT renderer, and the five
     * delay-band colours go to the Delay renderer. These are the instances that the constructor
     * read back from the table.
     */
    public void setColors(
            Color cdmDiscrepancyColor,
            Color noDelayColor, 
            Color delaylessthan15minColor,
            Color delaylessthan30minColor,
            Color delaylessthan45minColor,
            Color delaymorethan45minColor,
            Color departureStatusColor) {
        this.atotRenderer.setCdmDiscrepancyColor(cdmDiscrepancyColor);
        this.atotRenderer.setDepartureStatusNotOkColor(departureStatusColor);
        this.delayRenderer.setNoDelayColor(noDelayColor); 
        this.delayRenderer.setDelaymorethan45minColor(delaymorethan45minColor);
        this.delayRenderer.setDelaylessthan15minColor(delaylessthan15minColor);
        this.delayRenderer.setDelaylessthan30minColor(delaylessthan30minColor);
        this.delayRenderer.setDelaylessthan45minColor(delaylessthan45minColor);
        // The renderers only keep the new colours, so the table is repainted to redraw the visible
        // cells with them.
        getTable().repaint();
    }
    
    
}
