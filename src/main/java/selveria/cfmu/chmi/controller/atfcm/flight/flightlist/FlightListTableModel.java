/*
 * Supplies the Swing table model behind a flight list, where each row is a FlightListModelAdapter
 * and each of the 44 columns is described twice in the same order: once by the Columns enum
 * (width, print format, name, aliases) and once by the TableColumnConfigurator array that
 * getConfigurators builds (header, tooltip, type, comparator, renderer, filter). getValueAt turns
 * a column index back into a Columns constant and reads the cell value from the row's flight data.
 * The constructor and setConfigurators pull a few renderers back out of the table's columns so
 * that setColors and setCherryPickedRegulation can change how those cells draw. Nested comparators
 * and Formats handle the trend and delta columns, whose order and text depend on a sign, a null
 * flag and a threshold.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsFormat;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.ProfileValidityFormat;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.YoYoFlightForLocationFormat;
import selveria.cfmu.chmi.controller.atfcm.util.DateTimeAndModelComparator;
import selveria.cfmu.chmi.controller.atfcm.util.DelayComparator;
import selveria.cfmu.chmi.controller.atfcm.util.DepartureToleranceComparator;
import selveria.cfmu.chmi.controller.atfcm.util.EorCtotComparator;
import selveria.cfmu.chmi.controller.atfcm.util.IobtComparator;
import selveria.cfmu.chmi.controller.atfcm.util.StaComparator;
import selveria.cfmu.chmi.domain.atfcm.PlusOrMinusHelper;
import selveria.cfmu.chmi.domain.atfcm.TrendHelper;
import selveria.cfmu.chmi.format.DefaultEnumFormatWithNull;
import selveria.cfmu.chmi.format.TimeHHMMOrNullFormat;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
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
import selveria.cfmu.chmi.view.atfcm.ArcidRenderer;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.AtotFormat;
import selveria.cfmu.chmi.view.atfcm.AtotRenderer;
import selveria.cfmu.chmi.view.atfcm.AtypRenderer;
import selveria.cfmu.chmi.view.atfcm.CherryPickedRegulationRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.Delay;
import selveria.cfmu.chmi.view.atfcm.DelayFormat;
import selveria.cfmu.chmi.view.atfcm.DelayRenderer;
import selveria.cfmu.chmi.view.atfcm.DeltaRenderer;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.EorCtotFormat;
import selveria.cfmu.chmi.view.atfcm.FlightTypeRenderer;
import selveria.cfmu.chmi.view.atfcm.Iobt;
import selveria.cfmu.chmi.view.atfcm.IobtFormat;
import selveria.cfmu.chmi.view.atfcm.RegMarkRenderer;
import selveria.cfmu.chmi.view.atfcm.ReroutingIndicatorFormat;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.SFormat;
import selveria.cfmu.chmi.view.atfcm.StaFormat;
import selveria.cfmu.chmi.view.atfcm.TimeAndModelFormat;
import selveria.cfmu.chmi.view.atfcm.TobtRenderer;
import selveria.cfmu.chmi.view.atfcm.ToleranceFormat;
import selveria.cfmu.chmi.view.atfcm.ToleranceRenderer;
import selveria.cfmu.chmi.view.atfcm.UFormat;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.AirportType;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.AtfmMessageTitle;
import selveria.cfmu.cua.domain.atfcm.CTOTCharacteristics;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CdmData;
import selveria.cfmu.cua.domain.atfcm.CdmInfo;
import selveria.cfmu.cua.domain.atfcm.DeltaEntry;
import selveria.cfmu.cua.domain.atfcm.DeltaEntryData;
import selveria.cfmu.cua.domain.atfcm.DeltaEntryKind;
import selveria.cfmu.cua.domain.atfcm.DeltaFL;
import selveria.cfmu.cua.domain.atfcm.DeltaTime;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FamStatus;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.LastAtfmMessageTitle;
import selveria.cfmu.cua.domain.atfcm.PlusOrMinus;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.Trend;
import selveria.cfmu.cua.domain.atfcm.YoYoFlightForLocation;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Read-only flight list model: column layout, sorting and filtering come from the configurator
 * array passed to the superclass, and cell values come from getValueAt. The column index used
 * everywhere is a Columns ordinal, so the enum order, the configurator array order and the switch
 * in getValueAt must stay aligned whenever a column is added, removed or moved.
 */
public class FlightListTableModel extends ChmiHidableAndSortableTableModel<FlightListModelAdapter>
{

	
	private static final long serialVersionUID = 1L;

	/**
	 * Shared width for every column whose content is a single character or flag, such as D, T, U,
	 * X, F, S and the trend columns.
	 */
	private static final int singleCharColWidth = 25;
	
	// thresholds for ATFCM absolute delta time, level, and position
	private static final int timeThreshold = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD);
	private static final int levelThreshold = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD);
	private static final int posThreshold = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD);
	
	
	/**
	 * These renderer fields hold the same instances that sit as delegates inside the table's
	 * ColorCellRenderer wrappers. They are assigned in the constructor and again in
	 * setConfigurators, so calling setters on them changes what the visible cells draw.
	 */
	private DelayRenderer delayRenderer;
	private AtotRenderer atotRenderer;
	private ArcidRenderer arcidRenderer;
	private DeltaRenderer deltaTimeRenderer;
	private DeltaRenderer deltaLevelRenderer;
	private DeltaRenderer deltaPosRenderer;
	private CherryPickedRegulationRenderer regulationRenderer;
	/**
	 * Pads flight levels to three digits for the RFL, EFL and XFL cells; a level of 90 becomes
	 * "090".
	 */
	private DecimalFormat flFormat;
	
	/**
	 * Chooses how the E/C/ATA cell picks its time. It is set from the constructor or
	 * setConfigurators argument, not from the row, while the ADES cell reads the row's own traffic
	 * kind.
	 */
	private TrafficKind trafficKind;
	
	/**
	 * Formats the TOBT, TSAT and E/C/ATA time values.
	 */
	private TimeHHMMOrNullFormat timeFormat;
	
	
	/**
	 * One constant per column in model order; ordinal() is the column index used by getValueAt and
	 * by the renderer lookups in the constructor. Each constant carries a fixed width, a Format
	 * returned by getPrintFormat, a primary name and optional alternative names.
	 */
	public enum Columns {
		
		/**
		 * The header of this column changes with the query type (see getConfigurators), so the
		 * alternative headers are kept as aliases. The primary name is "ENTRY", and the alias list
		 * holds only the four others.
		 */
		ENTRY(95, new TimeAndModelFormat(),                  "ENTRY", "OVER", "TOT", "TA", "TOT/TA"),
		STA(45, new StaFormat(),                             "STA"),
		ARCID(85, new StringFormat(),                        "ARCID"),
		ATYP(59, new StringFormat(),                         "ATYP"),
		ADEP(59, new StringFormat(),	                     "ADEP"),
		ADES(59, new StringFormat(),	                     "ADES"),
		D(singleCharColWidth, new StringFormat(),            "D"),
		RM(70, new StringFormat(),                           "RM"),
		T(singleCharColWidth, new StringFormat(),			 "T"),
		/**
		 * Shown as "ARF" instead of "RFL" when the traffic kind is TL, so "ARF" is kept as an
		 * alias.
		 */
		RFL(45, new StringFormat(),			                 "RFL", "ARF"),
		IOBT(63, new IobtFormat("HH:mm"),                    "IOBT"),
		LV(70, new ProfileValidityFormat(),                  "LV"),
		U(singleCharColWidth, new UFormat(),                 "U"),				
		ECTOT(70, new EorCtotFormat(),                       "E/CTOT"),
		X(singleCharColWidth, new StringFormat(),            "X"),
		/**
		 * F, W, MSG and O share one DefaultEnumFormatWithNull instance rather than creating their
		 * own.
		 */
		F(singleCharColWidth, DefaultEnumFormatWithNull.getInstance(), "F"),
		S(singleCharColWidth, new SFormat(),                 "S"),
		CL(singleCharColWidth, new CTOTCharacteristicsFormat(), "CL"),
		AT(singleCharColWidth, new AirportTypeFormat(),      "AT"),
		TOBT(63, new StringFormat(),                         "TOBT"),
		TSAT(63, new StringFormat(),                         "TSAT"),
		TT(40, new StringFormat(),                           "TT"),
		TW(45, new ToleranceFormat(),						 "TW"),
		ATTOT(75, new AtotFormat(),                          "A/TTOT"),
		DELAY(80, new DelayFormat(),                         "Delay"),
		ECATA(75, new StringFormat(),                        "E/C/ATA"),
		R(singleCharColWidth, new ReroutingIndicatorFormat(),"R"),
		OPP(45, new StatusYesFormat(),                       "Opp"),
		YY(45, new YoYoFlightForLocationFormat(),            "YY"),
		W(singleCharColWidth, DefaultEnumFormatWithNull.getInstance(), "W"),
		MSG(48, DefaultEnumFormatWithNull.getInstance(),     "MSG"),
		REGULPLUS(95, new StringFormat(),                    "REGUL+"),
		O(singleCharColWidth, DefaultEnumFormatWithNull.getInstance(), "O"),
		TI(singleCharColWidth, new TrendFormat(),            "TI"),
		EFL(45, new StringFormat(),                          "EFL"),
		TM(singleCharColWidth, new TrendFormat(),            "TM"),
		XFL(45, new StringFormat(),                          "XFL"),
		TO(singleCharColWidth, new TrendFormat(),            "TO"),
		INTRUDER(singleCharColWidth, new StringFormat(),     "I"), 
		/**
		 * The only column declared with a width of zero.
		 */
		ORIGIN(0, new StringFormat(),     				     "Origin"),
		/**
		 * These formats use the preference thresholds read at class initialisation, not the
		 * thresholds passed to the model constructor.
		 */
		DTIME(75, new DeltaTimeFormat(timeThreshold),                          "D.Time"),
		DLEVEL(75, new DeltaLevelFormat(levelThreshold),                        "D.Level"),
		DPOS(75, new DeltaPosFormat(posThreshold),                           "D.Pos"),
		CCAMS(59, new StringFormat(),                          "CCAMS");
		
		private int columnWidth;
		private Format printFormat;
		private String columnName;
		private List<String> columnAliases;
		
		/**
		 * The varargs after the name become the alias list through Arrays.asList, a fixed-size
		 * list that is empty for columns that pass no aliases.
		 */
		private Columns (int columnWidth, Format printFormat, String columnName, String ... aliases) {
			this.columnWidth = columnWidth;
			this.printFormat = printFormat;
			this.columnName = columnName;
			this.columnAliases = Arrays.asList(aliases);
		}
		
		public int getColumnWidth() {
			return columnWidth;
		}
		
		public Format getPrintFormat() {
			return printFormat;
		}
		
		public String getColumnName () {
			return this.columnName;
		}
		
		public List<String> getColumnAliases() {
			return this.columnAliases;
		}
		
	};
	
	/**
	 * The superclass is built from a fresh configurator array, and the table's columns exist once
	 * super returns. Only after that can the renderer delegates be read back. A null query makes
	 * getConfigurators throw before any field is set.
	 */
	public FlightListTableModel (JTable table,
								 TableFilter<ReadyStatus> statusFilter,
								 TableFilter<String> flightTypeFilter, 
								 FlightQuery query, 
								 CapacityCategory category, 
								 TrafficKind trafficKind,
								 RowColorProvider<FlightListModelAdapter> colorProvider,
								 int timeThreshold,
								 int levelThreshold,
								 int posThreshold) {
		
		super(getConfigurators(statusFilter, flightTypeFilter, query, category, trafficKind, colorProvider, 
				timeThreshold, levelThreshold, posThreshold), 
				table);
		
		// Looks up a column's renderer through the table's column model by enum ordinal, so it
		// relies on the view columns still being in model order when this runs.
		Function<Columns, TableCellRenderer> rendererRetriever = (tc) -> table.getColumnModel().getColumn(tc.ordinal()).getCellRenderer();
		// Each cast expects the column's renderer to be a ColorCellRenderer wrapping the given
		// renderer type, which holds for the arrays built by getConfigurators. A different layout
		// fails here with a ClassCastException.
		arcidRenderer = (ArcidRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.ARCID)).getDelegate();
		atotRenderer = (AtotRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.ATTOT)).getDelegate();
		delayRenderer = (DelayRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DELAY)).getDelegate();
		deltaTimeRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DTIME)).getDelegate();
		deltaLevelRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DLEVEL)).getDelegate();
		deltaPosRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DPOS)).getDelegate();
		regulationRenderer = (CherryPickedRegulationRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.REGULPLUS)).getDelegate();
		// Kept for the E/C/ATA cell, which chooses between estimated, calculated and actual times
		// by this value.
		this.trafficKind = trafficKind;
		
		
		flFormat = new DecimalFormat("000");
		
		timeFormat = new TimeHHMMOrNullFormat();
		
	}
	
	/**
	 * Swaps in a new configurator array and then re-reads the same seven renderer delegates from
	 * the table. The call order matters: the renderers can only be read after
	 * super.setConfigurators has installed the new columns. The array is expected to come from
	 * getConfigurators so that the casts below match. flFormat and timeFormat are not recreated.
	 */
	public void setConfigurators(JTable table, TableColumnConfigurator<?>[] configurators, TrafficKind trafficKind) {
		super.setConfigurators(configurators);
		// Same ordinal-based lookup as in the constructor; it needs the table's column model to
		// list the new columns in enum order.
		Function<Columns, TableCellRenderer> rendererRetriever = (tc) -> table.getColumnModel().getColumn(tc.ordinal()).getCellRenderer();
		arcidRenderer = (ArcidRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.ARCID)).getDelegate();
		atotRenderer = (AtotRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.ATTOT)).getDelegate();
		delayRenderer = (DelayRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DELAY)).getDelegate();
		deltaTimeRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DTIME)).getDelegate();
		deltaLevelRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DLEVEL)).getDelegate();
		deltaPosRenderer = (DeltaRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.DPOS)).getDelegate();
		regulationRenderer = (CherryPickedRegulationRenderer) ((ColorCellRenderer<FlightListModelAdapter>) rendererRetriever.apply(Columns.REGULPLUS)).getDelegate();
		this.trafficKind = trafficKind;
	}

	/**
	 * Builds the 44 column descriptors in Columns order. Only the first column header, the RFL
	 * header and tooltip, and the external filters vary between calls; every other entry is fixed.
	 * A null query throws IllegalArgumentException, and an unrecognised query kind throws
	 * RuntimeException.
	 */
	public static TableColumnConfigurator<?>[] getConfigurators (TableFilter<ReadyStatus> statusFilter, 
																	TableFilter<String> flightTypeFilter, 
																	FlightQuery query, 
																	CapacityCategory category, 
																	TrafficKind trafficKind,
																	RowColorProvider<FlightListModelAdapter> colorProvider,
																	int timeThreshold,
																	int levelThreshold,
																	int posThreshold) {
		
		// These renderers are created here so that each one can be placed inside its
		// ColorCellRenderer wrapper. The constructor and setConfigurators later retrieve these
		// same objects through getDelegate.
		ArcidRenderer arcidRenderer = new ArcidRenderer();
		DelayRenderer delayRenderer = new DelayRenderer(new DelayFormat());
		AtotRenderer atotRenderer = new AtotRenderer(new AtotFormat());
		DeltaRenderer deltaTimeRenderer = new DeltaRenderer(new DeltaTimeFormat(timeThreshold), DeltaRenderer.DeltaType.D_TIME);
		DeltaRenderer deltaLevelRenderer = new DeltaRenderer(new DeltaLevelFormat(levelThreshold), DeltaRenderer.DeltaType.D_LEVEL);
		DeltaRenderer deltaPosRenderer = new DeltaRenderer(new DeltaPosFormat(posThreshold), DeltaRenderer.DeltaType.D_POS);
		CherryPickedRegulationRenderer regulationRenderer = new CherryPickedRegulationRenderer();
		
		// Stays empty when an aerodrome or aerodrome-zone query has a capacity category other than
		// D, A or G.
		String firstColumnName = "";
		
		if (query != null)
		{	
			// The first column header follows the query kind. For example, an SpFlightQuery gives
			// "OVER", and an AdFlightQuery with category A gives "TA".
			switch( FlightQuery.discriminator(query)) {
				case _atfcm_AsFlightQuery:
				case _atfcm_TvFlightQuery:
				case _atfcm_RgFlightQuery:
					firstColumnName = "ENTRY";
					break;
				case _atfcm_SpFlightQuery:
					firstColumnName = "OVER";
					break;
				case _atfcm_AoFlightQuery:
					firstColumnName = "TOT";
					break;
				case _atfcm_AdFlightQuery:
				case _atfcm_AzFlightQuery:
					// Switching on an enum throws NullPointerException when category is null, so
					// these two query kinds need a non-null category.
					switch (category) {
						case D: firstColumnName = "TOT"; break;
						case A: firstColumnName = "TA"; break;
						case G: firstColumnName = "TOT/TA"; break;
						default: break;
					}
					break;
				// Any discriminator not listed above aborts the build rather than producing a
				// table with an unnamed first column.
				default:
					throw new RuntimeException("Unknown FlighQuery type!");
			}
			
			
			// For TL traffic the header and tooltip change, but the cell still holds the requested
			// flight level read in getValueAt.
			String rflColumnName = trafficKind == TrafficKind.TL ? "ARF" : "RFL";
			String rflTooltip = trafficKind == TrafficKind.TL ? "Actual Requested Flight Level" : "Requested Flight Level";
			
			// The tooltip is HTML, so the less-than sign is written as an entity to keep it
			// literal.
			String lastValidityTooltip = "<html><b>Last Validity to remain IFPS compliant</b><br/>" + 
										 "<b>&lt;HH:MM</b> flight profile becomes invalid after HH:MM<br/>" + 
										 "<b>+HH:MM</b> flight profile valid until HH:MM (check time limit)<br/>" + 
										 "<b>?..:..</b> flight profile validity has not been checked</html>";
			
			final String intruderTooltip = "<html><b>Intruder Indicator</b><br/>" + 
										   "(<b>H</b>=Horizontal Intruder,<br/>" +
										   "<b>V</b>=Vertical Intruder,<br/>" + 
										   "<b>M</b>=Mixed (Vertical + Horizontal) Intruder,<br/>" +
										   "blank=Not an Intruder)</html>";
			
			// Each entry lists its header, tooltip, value class, comparator, renderer, an unused
			// slot passed as null, and a column filter. The header given to the filter usually
			// matches the column header. Every renderer except TW's is wrapped in
			// ColorCellRenderer, so row colouring from colorProvider applies to all columns but
			// TW. Only T and S receive the external filters: flightTypeFilter for T and
			// statusFilter for S.
			final TableColumnConfigurator<?>[] tableColumnConfigurators = { 
					
					new TableColumnConfigurator<DateTimeAndModel>(firstColumnName, "Time of Entry into the Location", DateTimeAndModel.class, 
																	new DateTimeAndModelComparator(), 
																	new ColorCellRenderer<>(colorProvider, new ColorRenderer(new TimeAndModelFormat())), 
																	null, new ExpressionTableColumnFilter<DateTimeAndModel>(firstColumnName, null, new TimeAndModelFormat())),
					
					new TableColumnConfigurator<StatusYesNo[]>("STA", "Status of the Flight", StatusYesNo[].class, 
																new StaComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new StaFormat())), 
																null, new ExpressionTableColumnFilter<StatusYesNo[]>("STA", null, new StaFormat())),
					
					new TableColumnConfigurator<String>("ARCID", "Aircraft Identification", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, arcidRenderer), null, 
																new ExpressionTableColumnFilter<String>("ARCID", null, null)),
					
					new TableColumnConfigurator<String>("ATYP", "ICAO Identifier of the Aircraft Type", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new AtypRenderer()), null, 
																new ExpressionTableColumnFilter<String>("ATYP", null, null)),
					
					new TableColumnConfigurator<String>("ADEP", "Aerodrome of Departure", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("ADEP", null, null)),
					
					new TableColumnConfigurator<String>("ADES", "Aerodrome of Destination", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("ADES", null, null)),
					
					new TableColumnConfigurator<String>("D", "Diversion Indicator", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("D", null, null)),
					
					new TableColumnConfigurator<String>("RM", "Registration Mark", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new RegMarkRenderer()), null, 
																new ExpressionTableColumnFilter<String>("RM", null, null)),
					
					new TableColumnConfigurator<String>("T", "Type of Flight Data", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new FlightTypeRenderer()), null, 
																new ExpressionTableColumnFilter<String>("T", flightTypeFilter, null)),
					
					new TableColumnConfigurator<String>(rflColumnName, rflTooltip, String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>(rflColumnName, null, null)),
					
					new TableColumnConfigurator<Iobt>("IOBT", "Initial Estimated Off Block Time", Iobt.class, 
																new IobtComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new IobtFormat("HH:mm"))), null,  
																new ExpressionTableColumnFilter<Iobt>("IOBT", null, new IobtFormat("HH:mm"))),
					
					new TableColumnConfigurator<ProfileValidityData>("LV", lastValidityTooltip, ProfileValidityData.class, 
																new ProfileValidityComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new ProfileValidityFormat())), null,  
																new ExpressionTableColumnFilter<ProfileValidityData>("LV", null, new ProfileValidityFormat())),
					
					new TableColumnConfigurator<SuspensionStatus>("U", "Suspension Status", SuspensionStatus.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new UFormat())), null,  
																new ExpressionTableColumnFilter<SuspensionStatus>("U", null, new UFormat())),
					
					new TableColumnConfigurator<EorCtot>("E/CTOT", "Estimated or Calculated Take Off Time", EorCtot.class, 
																new EorCtotComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new EorCtotFormat())), null,  
																new ExpressionTableColumnFilter<EorCtot>("E/CTOT", null, new EorCtotFormat())),
					
					new TableColumnConfigurator<String>("X", "Number of Regulations from which the Flight is Excluded", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<String>("X", null, null)),
					
					new TableColumnConfigurator<FamStatus>("F", "Flight Activation Monitoring (FAM) Status", FamStatus.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<FamStatus>("F", null, null)),
					
					new TableColumnConfigurator<ReadyStatus>("S", "Ready Status", ReadyStatus.class, 
																new FormattedTextComparator(new SFormat()), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new SFormat())), null,  
																new ExpressionTableColumnFilter<ReadyStatus>("S", statusFilter, new SFormat())),
					
					new TableColumnConfigurator<CTOTCharacteristics>("CL", "CTOT Limit", CTOTCharacteristics.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new CTOTCharacteristicsFormat())), null,  
																new ExpressionTableColumnFilter<CTOTCharacteristics>("CL", null, new CTOTCharacteristicsFormat())),
					
					new TableColumnConfigurator<AirportType>("AT", "<b>Departure Airport Type</b><br>" + 
																						"(S=Standard, <br>" + 
																						"T=Advanced ATC/TWR, <br>"+ 
																						"C=CDM)", AirportType.class, 
																new FormattedTextComparator(new AirportTypeFormat()), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new AirportTypeFormat())), null,  
																new ExpressionTableColumnFilter<AirportType>("AT", null, new AirportTypeFormat())),
					
					new TableColumnConfigurator<String>("TOBT", "Target Off-Block Time", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new TobtRenderer()), null,  
																new ExpressionTableColumnFilter<String>("TOBT", null, null)),
					
					new TableColumnConfigurator<String>("TSAT", "Target Start-Up Approval Time", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<String>("TSAT", null, null)),
					
					new TableColumnConfigurator<Integer>("TT", "Actual Taxi Time", Integer.class, 
																new IntegerComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(null)), null,  
																new ExpressionTableColumnFilter<Integer>("TT", null, null)),
					
					new TableColumnConfigurator<DepartureTolerance>("TW", "Slot Tolerance Window for Regulated Flights or <br>Departure Tolerance Window for Non-Regulated Flights", DepartureTolerance.class, 
																new DepartureToleranceComparator(), 
																new ToleranceRenderer(), null,  
																new ExpressionTableColumnFilter<DepartureTolerance>("TW", null, new ToleranceFormat())),
					
					new TableColumnConfigurator<Atot>("A/TTOT", "Take Off Time info from Aerodrome of Departure", Atot.class, 
																new FormattedTextComparator(new AtotFormat()), 
																new ColorCellRenderer<>(colorProvider, atotRenderer), null,  
																new ExpressionTableColumnFilter<Atot>("A/TTOT", null, new AtotFormat())),
					
					new TableColumnConfigurator<Delay>("Delay", "Delay in Minutes", Delay.class, 
																new DelayComparator(), 
																new ColorCellRenderer<>(colorProvider, delayRenderer), null,  
																new ExpressionTableColumnFilter<Delay>("Delay", null, new DelayFormat())),
					
					new TableColumnConfigurator<String>("E/C/ATA", "Estimated/Calculated/Actual Time of Arrival", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("E/C/ATA", null, null)),
					
					new TableColumnConfigurator<ReroutingIndicator>("R", "Rerouting Indicator", ReroutingIndicator.class, 
																new FormattedTextComparator(new ReroutingIndicatorFormat()), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new ReroutingIndicatorFormat())), null,  
																new ExpressionTableColumnFilter<ReroutingIndicator>("R", null, new ReroutingIndicatorFormat())),
					
					new TableColumnConfigurator<StatusYesNo>("Opp", "Opportunity Indicator", StatusYesNo.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new StatusYesFormat())), null,  
																new ExpressionTableColumnFilter<StatusYesNo>("Opp", null, new StatusYesFormat())),
					
					new TableColumnConfigurator<YoYoFlightForLocation>("YY", "<b>YoYo</b><br>()", YoYoFlightForLocation.class, 
																new FormattedTextComparator(new YoYoFlightForLocationFormat()), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new YoYoFlightForLocationFormat())), null,  
																new ExpressionTableColumnFilter<YoYoFlightForLocation>("YY", null, new YoYoFlightForLocationFormat())),
					
					new TableColumnConfigurator<Reroutable>("W", "AO What If Reroute Indicator", Reroutable.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<Reroutable>("W", null, null)),
					
					new TableColumnConfigurator<AtfmMessageTitle>("MSG", "Last Message Sent or Received", AtfmMessageTitle.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<AtfmMessageTitle>("MSG", null, null)),
					
					new TableColumnConfigurator<String>("REGUL+", "Identifier of the Most Penalising Regulation", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, regulationRenderer), null,  
																new ExpressionTableColumnFilter<String>("REGUL+", null, null)),
					
					new TableColumnConfigurator<StatusYesNo>("O", "If Other Regulations Apply", StatusYesNo.class, 
																new EnumComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<StatusYesNo>("O", null, null)),
					
					new TableColumnConfigurator<Trend>("TI", "Trend In", Trend.class, 
																new TrendComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new TrendFormat())), null,  
																new ExpressionTableColumnFilter<Trend>("TI", null, new TrendFormat())),
					
					new TableColumnConfigurator<String>("EFL", "Entry Flight Level", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("EFL", null, null)),

					new TableColumnConfigurator<Trend>("TM", "Middle Trend", Trend.class, 
																new TrendComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new TrendFormat())), null,  
																new ExpressionTableColumnFilter<Trend>("TM", null, new TrendFormat())),
					
					new TableColumnConfigurator<String>("XFL", "Exit Flight Level", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("XFL", null, null)),

					new TableColumnConfigurator<Trend>("TO", "Trend Out", Trend.class, 
																new TrendComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer(new TrendFormat())), null, 
																new ExpressionTableColumnFilter<Trend>("TO", null, new TrendFormat())),
					
					new TableColumnConfigurator<String>("I", intruderTooltip, String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("I", null, null)),
					
					new TableColumnConfigurator<String>("Origin", "Origin of Intruder", String.class, 
																new StringComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null, 
																new ExpressionTableColumnFilter<String>("Origin", null, null)),

					new TableColumnConfigurator<DeltaEntry>("D.Time", "Delta Time", DeltaEntry.class, 
																new DeltaEntryComparator(DeltaRenderer.DeltaType.D_TIME), 
																new ColorCellRenderer<>(colorProvider, deltaTimeRenderer), null,  
																new ExpressionTableColumnFilter<DeltaEntry>("D.Time", null, new DeltaTimeFormat(0))),
					
					new TableColumnConfigurator<DeltaEntry>("D.Level", "Delta Level", DeltaEntry.class, 
																new DeltaEntryComparator(DeltaRenderer.DeltaType.D_LEVEL), 
																new ColorCellRenderer<>(colorProvider, deltaLevelRenderer), null,  
																new ExpressionTableColumnFilter<DeltaEntry>("D.Level", null, new DeltaLevelFormat(0))),
					
					new TableColumnConfigurator<DeltaEntry>("D.Pos", "Delta Position", DeltaEntry.class, 
																new DeltaEntryComparator(DeltaRenderer.DeltaType.D_POS), 
																new ColorCellRenderer<>(colorProvider, deltaPosRenderer), null,  
																new ExpressionTableColumnFilter<DeltaEntry>("D.Position", null, new DeltaPosFormat(0))),
					
					new TableColumnConfigurator<String>("CCAMS", "SSR code assigned by CCAMS to a flight", String.class, 
																new StringNullComparator(), 
																new ColorCellRenderer<>(colorProvider, new ColorRenderer()), null,  
																new ExpressionTableColumnFilter<String>("CCAMS", null, null)),                                                            															
					};
			
			
			// The S, AT, A/TTOT, R and YY columns sort with a FormattedTextComparator given the
			// same Format the column displays with. The three delta filters use formats with a
			// threshold of 0, so filtering sees every positive delta, while the renderers hide
			// values below the configured thresholds.
			return tableColumnConfigurators;
		}
		// Reached only when query is null.
		throw new IllegalArgumentException("query cannot be null!");
	}
	
	

	/**
	 * Orders delta entries for one of the three delta columns. Which fields count, and in what
	 * order, is fixed by the DeltaType chosen for the column.
	 */
	private static class DeltaEntryComparator implements Comparator<DeltaEntry> {
		
		/**
		 * Fixed per comparator instance; the D.Time, D.Level and D.Pos columns each get their own
		 * instance.
		 */
		private DeltaRenderer.DeltaType deltaType;
		
		public DeltaEntryComparator(DeltaRenderer.DeltaType deltaType) {
			this.deltaType = deltaType;
		}

		/**
		 * The sort key depends on deltaType. D_TIME compares time, then level, then position.
		 * D_LEVEL compares level, then position. D_POS compares position only. A null entry
		 * orders first, and so does a null DeltaEntryData. Two nulls compare equal.
		 */
		@Override
		public int compare(DeltaEntry de1, DeltaEntry de2) {
			
			if (de1 == null || de2 == null) {
				if (de1 == null) {
					return (de2 == null) ? 0 : -1;
				}
				else if (de2 == null) {
					return 1;
				}
				else {
					return -1;
				}
			}
			
			// Past this point both entries are non-null, and their data objects are checked next.
			DeltaEntryData deData1 = de1.getDeltaEntryData();
			DeltaEntryData deData2 = de2.getDeltaEntryData();
			
			if (deData1 == null || deData2 == null) {
				return (deData1 == null) ? ((deData2 == null) ? 0 : -1) : 1;
			}
			
			DeltaTime deltaTime1;
			DeltaTime deltaTime2;
			
			DeltaFL deltaFl1;
			DeltaFL deltaFl2;
			
			// The cases rely on fall-through and break. D_TIME can drop into D_LEVEL, and both
			// D_LEVEL and D_POS can break out to the position comparison after the switch.
			switch (deltaType) {
			
				case D_TIME:
					
					deltaTime1 = deData1.getDeltaTime();
					deltaTime2 = deData2.getDeltaTime();
					
					// If exactly one time is present, that entry sorts first. If both times are
					// null, neither test returns, and control falls through to the level
					// comparison.
					if (deltaTime1.isValueNull() || deltaTime2.isValueNull()) {
						if (!deltaTime1.isValueNull()) {
							return -1;
						}
						else if (!deltaTime2.isValueNull()) {
							return 1;
						}
					}
					else {
						// Within the same sign, plus values sort by ascending magnitude and minus
						// values by descending magnitude, giving signed ascending order. For
						// example, M5 versus M3 gives 3 - 5 = -2, so M5 comes first; P3 versus P5
						// gives -2, so P3 comes first. Equal signs always return here, even when
						// the result is 0, so the level is never consulted.
						if (deltaTime1.getPlusOrMinus() == deltaTime2.getPlusOrMinus()) {
							if (deltaTime1.getPlusOrMinus() == PlusOrMinus.P) {
								return deltaTime1.getValue() - deltaTime2.getValue();
							}
							else {
								return deltaTime2.getValue() - deltaTime1.getValue();
							}
						}					
						// Any minus delta sorts before any plus delta, whatever the magnitudes.
						if (deltaTime1.getPlusOrMinus() == PlusOrMinus.P && deltaTime2.getPlusOrMinus() == PlusOrMinus.M) {
							return 1;
						}					
						if (deltaTime1.getPlusOrMinus() == PlusOrMinus.M && deltaTime2.getPlusOrMinus() == PlusOrMinus.P) {
							return -1;
						}
					}
					// undecided: fall through to the level comparison
			
				case D_LEVEL:
					
					deltaFl1 = deData1.getDeltaFl();
					deltaFl2 = deData2.getDeltaFl();	
					
					// If exactly one flight level is present, that entry sorts first.
					if (deltaFl1.isFlightLevelNull() || deltaFl2.isFlightLevelNull()) {
						if (!deltaFl1.isFlightLevelNull()) {
							return -1;
						}
						else if (!deltaFl2.isFlightLevelNull()) {
							return 1;
						}
						break; // otherwise use position comparison
					}
					
					// Same signed ordering as for time: with sign P, levels 20 and 50 give -30;
					// with sign M, the larger magnitude sorts first.
					if (deltaFl1.getPlusOrMinus() == deltaFl2.getPlusOrMinus()) {
						if (deltaFl1.getPlusOrMinus() == PlusOrMinus.P) {
							return deltaFl1.getFlightLevel() - deltaFl2.getFlightLevel();
						}
						else {
							return deltaFl2.getFlightLevel() - deltaFl1.getFlightLevel();
						}
					}					
					if (deltaFl1.getPlusOrMinus() == PlusOrMinus.P && deltaFl2.getPlusOrMinus() == PlusOrMinus.M) {
						return 1;
					}					
					if (deltaFl1.getPlusOrMinus() == PlusOrMinus.M && deltaFl2.getPlusOrMinus() == PlusOrMinus.P) {
						return -1;
					}					
					// Reached only when the two signs match neither the equal case nor either P/M
					// pairing; the entries are then ordered by position.
					break;	
		
				case D_POS:
					break; // use position comparison
				default:
					return -1;	
			}
														
			// A present position sorts before a missing one. When both positions are missing the
			// entries compare equal.
			if (deData1.isDeltaPositionNull() || deData2.isDeltaPositionNull()) {
				if (!deData1.isDeltaPositionNull()) {
					return -1;
				}
				else if (!deData2.isDeltaPositionNull()) {
					return 1;
				}
				return 0;
			}
			
			// Plain ascending difference; for example, positions 120 and 80 give 40, so 80 sorts
			// first.
			return deData1.getDeltaPosition() - deData2.getDeltaPosition();

		}
		
	}
	
	/**
	 * Wraps a column's real renderer so that row-level colouring can be applied after the delegate
	 * has set up the component. The delegate is kept so the model can reach renderer-specific
	 * setters.
	 */
	private static class ColorCellRenderer<T> implements TableCellRenderer {
		
		private final RowColorProvider<T> colorProvider;

		private final TableCellRenderer delegate;

		public ColorCellRenderer(RowColorProvider<T> colorProvider, TableCellRenderer delegate) {
			this.colorProvider = colorProvider;
			// A null delegate is replaced by a DefaultTableCellRenderer, so getDelegate never
			// returns null.
			this.delegate = delegate != null ? delegate : new DefaultTableCellRenderer();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The delegate runs first and the colour provider adjusts the same component
			// afterwards, so the provider's settings override anything the delegate set that they
			// both touch.
			Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (colorProvider != null) {
				// Requires the table's model to be a ChmiHidableAndSortableTableModel. The row
				// index is a visible-row index, which getObjectAtVisibleRow maps back to the row
				// object.
				ChmiHidableAndSortableTableModel<T> model = (ChmiHidableAndSortableTableModel<T>) table.getModel();
				colorProvider.configure(c, model.getObjectAtVisibleRow(row), table, row, column, isSelected, hasFocus);
			}
			return c;
		}

		/**
		 * Used by the constructor and setConfigurators to reach the typed renderer inside the
		 * wrapper.
		 */
		public TableCellRenderer getDelegate() {
			return delegate;
		}

	}	
	
	
	/**
	 * Sorts trends in the fixed order NONE, CLIMB, CRUISE, DESCENT by the ranks stored in the map.
	 */
	private static class TrendComparator implements Comparator<Trend> {

		private Map<Trend, Integer> trendMap = new HashMap<>();
		
		public TrendComparator() {
			trendMap.put(Trend.NONE, 0);
			trendMap.put(Trend.CLIMB, 1);
			trendMap.put(Trend.CRUISE, 2);
			trendMap.put(Trend.DESCENT, 3);			
		}
		
		@Override
		public int compare(Trend trend1, Trend trend2) {
			// For example, CLIMB versus DESCENT gives 1 - 3 = -2. Both arguments must be one of
			// the four mapped trends: any other value, including null, gets a null rank, and
			// unboxing it throws NullPointerException. getValueAt substitutes Trend.NONE when the
			// location flight level is absent.
			return trendMap.get(trend1) - trendMap.get(trend2);
		}
		
	}
	
	/**
	 * Shows a trend as the description from TrendHelper and leaves the cell empty for null.
	 */
	private static class TrendFormat extends Format {
		
		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			if (obj != null) {
				toAppendTo.append(TrendHelper.getDescription((Trend) obj));
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			// Parsing is not supported; returning null tells the Format contract that nothing was
			// parsed.
			return null;
		}
		
	}
	
	/**
	 * Display format for the Opp column: only a Y status produces text, and every other value or
	 * null leaves the cell empty.
	 */
	private static class StatusYesFormat extends Format {
		
		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			if (obj != null) {
				StatusYesNo status = (StatusYesNo) obj;
				if (status == StatusYesNo.Y) {
					toAppendTo.append(status.toString());
				}
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
		
	}

	
	
	/**
	 * Displays a delta time with its sign, and only when its magnitude reaches the threshold;
	 * otherwise the cell is left empty.
	 */
	private static class DeltaTimeFormat extends Format {
		
		private static final long serialVersionUID = 1L;

		/**
		 * Static, so every instance of this format shares the same four-digit padding formatter.
		 */
		private static DecimalFormat numFormat = new DecimalFormat("0000");
		
		private final int timeThreshold;
		
		public DeltaTimeFormat(int timeThreshold) {
			// The sign of the threshold is dropped, so -5 and 5 behave the same.
			this.timeThreshold = Math.abs(timeThreshold);
		}

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			
			if (obj != null) {				
				DeltaEntryData deData = ((DeltaEntry)obj).getDeltaEntryData();
				if (deData != null) {
					DeltaTime deltaTime = deData.getDeltaTime();
					// A missing DeltaTime and a value flagged as null are treated alike and append
					// nothing.
					if (deltaTime != null && !deltaTime.isValueNull()) {
						int value = deltaTime.getValue();
						// Zero is never shown, even with a threshold of 0. With a threshold of 5,
						// a value of 3 prints nothing, and a value of 12 with a plus sign prints
						// the sign's description followed by "0012".
						if (value != 0 && value >= timeThreshold) {
				            toAppendTo.append(PlusOrMinusHelper.getDescription(deltaTime.getPlusOrMinus()));
							toAppendTo.append(numFormat.format(value));
						}				
					}
				}
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
		
	}
	
	/**
	 * Same scheme as DeltaTimeFormat, but for flight-level deltas, padded to three digits.
	 */
	private static class DeltaLevelFormat extends Format {
		
		private static final long serialVersionUID = 1L;

		private static DecimalFormat numFormat = new DecimalFormat("000");
		
		private final int levelThreshold;
		
		public DeltaLevelFormat(int levelThreshold) {
			this.levelThreshold = Math.abs(levelThreshold);
		}

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			
			if (obj != null) {				
				DeltaEntryData deData = ((DeltaEntry)obj).getDeltaEntryData();
				if (deData != null) {
					DeltaFL deltaLevel = deData.getDeltaFl();
					if (deltaLevel != null && !deltaLevel.isFlightLevelNull()) {
						int value = deltaLevel.getFlightLevel();
						// With a threshold of 10, a level of 5 prints nothing, and a level of 30
						// prints the sign's description followed by "030".
						if (value != 0 && value >= levelThreshold) {
				            toAppendTo.append(PlusOrMinusHelper.getDescription(deltaLevel.getPlusOrMinus()));
							toAppendTo.append(numFormat.format(value));
						}				
					}
				}
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
		
	}
	
	/**
	 * Shows a delta position above the threshold, padded to four digits and without a sign, unlike
	 * the time and level formats.
	 */
	private static class DeltaPosFormat extends Format {
		
		private static final long serialVersionUID = 1L;

		private static DecimalFormat numFormat = new DecimalFormat("0000");
		
		private final int posThreshold;
		
		public DeltaPosFormat(int posThreshold) {
			this.posThreshold = Math.abs(posThreshold);
		}

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			
			if (obj != null) {				
				DeltaEntryData deData = ((DeltaEntry)obj).getDeltaEntryData();
				// Position nullness is flagged on the data object itself, not on a separate delta
				// object as for time and level.
				if (deData != null && !deData.isDeltaPositionNull()) {
					int value = deData.getDeltaPosition();
					if (value != 0 && value >= posThreshold) {
						// This exact value is printed as the fixed text "9999" instead of being
						// passed through the padding formatter.
						if (value == 99999999) {
							toAppendTo.append("9999");
						}
						else {
							toAppendTo.append(numFormat.format(value));
						}
					}				
				}
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
		
	}
	

	
	/**
	 * Maps a model column index to its Columns constant and reads the matching value from the row.
	 * Text columns fall back to an empty string or a single space when data is missing, while MSG
	 * and O can return null. The generic cast is unchecked, so the returned type must match the
	 * class registered for that column in getConfigurators.
	 */
	@Override
	protected <F> F getValueAt(FlightListModelAdapter rowObject, int column,
			Class<F> columnClass) {
		
		// Read once up front because TOBT and TSAT both need it; it is null whenever the flight
		// has no CDM data.
		CdmInfo cdmInfo = (rowObject.getData().getCdmData() != null) ? rowObject.getData().getCdmData().getCdmInfo() : null;
		
		// A column index outside the enum range fails here with ArrayIndexOutOfBoundsException,
		// before the switch runs.
		Columns columnEnum = Columns.values()[column];
		switch (columnEnum) {
			
			// ENTRY
			case ENTRY:  
				return (F) rowObject.getOnTheReferenceLocation();

			// STA
			case STA:
				// Packs the two late-status flags into a two-element array in this order, matching
				// the StatusYesNo[] class registered for the STA column.
				return (F) new StatusYesNo[] {rowObject.getData().getLateFiler(), rowObject.getData().getLateUpdater()};																				
			
			// ARCID
			case ARCID:
				return (F) rowObject.getData().getAircraftId();
			
			// ATYP
			case ATYP:
				return (F) rowObject.getData().getAircraftTypeId();
			
			// ADEP
			case ADEP:
				return (F) rowObject.getData().getAdepId();

			// ADES
			case ADES:
				// When a filed ADES exists, TL rows show the current ADES id and other rows show
				// the filed one; without a filed ADES, the ADES id is always shown.
				if (rowObject.getData().getFiledAdes() != null) {
					if (rowObject.getTrafficKind() == TrafficKind.TL) {
						return (F) rowObject.getData().getAdesId();
					}
					return (F) rowObject.getData().getFiledAdes();
				}
				return (F) rowObject.getData().getAdesId();
				
			// D
			case D:
				// Marks the D column with ">" exactly when a filed ADES is present, the same
				// condition the ADES case tests.
				return (rowObject.getData().getFiledAdes() != null) ? (F) ">" : (F) "";
				
			// RM
			case RM:
				CdmData cdmData = rowObject.getData().getCdmData();
				String registrationMark = rowObject.getData().getRegistrationMark();
				if (cdmData != null) {
					String cdmRegMark = (cdmData.getCdmInfo() != null && cdmData.getCdmInfo().getRegistrationMark() != null) ? cdmData.getCdmInfo().getRegistrationMark().getRegistrationMark() : null;
					// A registration mark from the CDM info takes precedence over the flight
					// data's own mark; when neither exists the cell is empty.
					registrationMark = (cdmRegMark != null) ? cdmRegMark : registrationMark; 
				}

				return (registrationMark != null) ? (F)registrationMark : (F)"";

			// T
			case T:  
				// The flight type's text is lower-cased for rows in the future, so "S" would
				// become "s".
				return rowObject.isInTheFuture() ? (F) rowObject.getData().getFlightType().toString().toLowerCase() : (F) rowObject.getData().getFlightType().toString();
				
			// RFL
			case RFL:
				// A flag, rather than a null check, decides whether the requested level is absent;
				// when absent the cell is empty.
				return rowObject.getData().isRequestedFlNull() ? (F) "" : (F) flFormat.format(rowObject.getData().getRequestedFl());
			
			// IOBT
			case IOBT:
				return (F) rowObject.getIobt();

			// TOBT
			case TOBT:
				// Empty when the flight carries no CDM info; otherwise the time is passed to the
				// HH:MM-or-null format.
				return (cdmInfo == null) ? (F)"" : (F) timeFormat.format(cdmInfo.getTobt());				
				
			// TSAT
			case TSAT:
				return (cdmInfo == null) ? (F)"" : (F) timeFormat.format(cdmInfo.getTsat());		
				
			// TT
			case TT:  
				// Integer division drops the remainder, so a stored value of 1530 becomes 15.
				return (F) new Integer(rowObject.getData().getCurrentlyUsedTaxiTime() / 100);
				
			// LV
			case LV:  
				return (F) rowObject.getData().getProfileValidity();
				
			// U
			case U:  
				return (F) rowObject.getData().getSuspensionStatus();
				
			// ECTOT
			case ECTOT:  
				return (F) rowObject.getEorctot();
				
			// X
			case X:  
				return (rowObject.getX() != null) ? (F) rowObject.getX() : (F) "";
		
			// F
			case F: 
				return (F) rowObject.getData().getXfStatus().getFamStatus();
				
			// S
			case S:  
				return (F) rowObject.getData().getReadyStatus();
				
			// CL
			case CL: 
				return (F) rowObject.getData().getCtotCharacteristics();
				
			// AT
			case AT:  
				return (F) rowObject.getAirportType();
				
			// TW
			case TW: 
				return (F) rowObject.getToleranceWindow();
				
			// ATTOT
			case ATTOT: 
				return (F) rowObject.getAtot();
				
			// DELAY
			case DELAY: 
				return (F) rowObject.getDelay();
				
			// ECATA
			case ECATA:  
				// An N value for this flag blanks the cell, whatever the traffic kind.
				if (rowObject.getData().getPublishedCasaRegulatedFlight() == StatusYesNoNil.N) {
					return (F) "";
				}
				// The first available time is shown with a letter suffix: TD always shows ETA+"E";
				// RD prefers CAT+"C" and otherwise ETA+"E"; TL prefers ATA+"A", then CAT+"C", then
				// ETA+"E". Any other traffic kind gives an empty cell.
				switch (this.trafficKind) {
					case TD: return (F) (timeFormat.format(rowObject.getData().getEta()) + "E");
					case RD: return (rowObject.getData().getCat() != null) ? (F)(timeFormat.format(rowObject.getData().getCat()) + "C") : (F)(timeFormat.format(rowObject.getData().getEta()) + "E");
					case TL: return (rowObject.getData().getAta() != null) ? (F)(timeFormat.format(rowObject.getData().getAta()) + "A") : ((rowObject.getData().getCat() != null) ? (F)(timeFormat.format(rowObject.getData().getCat()) + "C") : (F)(timeFormat.format(rowObject.getData().getEta()) + "E"));
					default: return (F) "";
				}
				
			// R
			case R:
				return (F) rowObject.getData().getReroutingIndicator();
			
			// OPP
			case OPP:
				return (F) rowObject.getData().getReroutingOpportunitiesExist();
				
			// YY
			case YY:
				return (F) rowObject.getData().getYoYoFlightForLocation();
			
			// W
			case W: 
				return (F) rowObject.getData().getReroutable();
				
			// MSG
			case MSG:  
				LastAtfmMessageTitle title = rowObject.getData().getLastAtfmMsgTitle();
				// Unlike most text cells, a missing title yields null rather than an empty string.
				return (title != null) ? (F) title.getMessageTitle() : null;
				
			// REGULPLUS
			case REGULPLUS:  
				AssociatedRegulations regs = rowObject.getData().getAssociatedRegulations();
				// An empty string when the flight has no associated regulations.
				return (regs != null) ? (F) regs.getMostPenalisingAssociatedRegulation() : (F) "";
				
			// O
			case O: 
				AssociatedRegulations regs2 = rowObject.getData().getAssociatedRegulations();
				// Null rather than a default value when there are no associated regulations.
				return (regs2 != null) ? (F) regs2.getOtherAssociatedRegulations() : null;
				
			// TI
			case TI:
				// The three trend cells fall back to Trend.NONE without location flight-level
				// data, which keeps the values within the range TrendComparator can rank.
				return (rowObject.getData().getLocationFlightLevel() != null) ? (F) rowObject.getData().getLocationFlightLevel().getTrendBeforeEntry() : (F) Trend.NONE;
				
			// EFL
			case EFL:
				// An empty string when either the location data or the entry level is missing;
				// otherwise the level is padded to three digits.
				return (rowObject.getData().getLocationFlightLevel() != null && !rowObject.getData().getLocationFlightLevel().isEntryFlightLevelNull()) ? (F) flFormat.format(rowObject.getData().getLocationFlightLevel().getEntryFlightLevel()) : (F) "";
			
			// TM
			case TM:
				return (rowObject.getData().getLocationFlightLevel() != null) ? (F) rowObject.getData().getLocationFlightLevel().getMiddleTrend() : (F) Trend.NONE;
			
			// XFL
			case XFL:
				return (rowObject.getData().getLocationFlightLevel() != null && !rowObject.getData().getLocationFlightLevel().isExitFlightLevelNull()) ? (F) flFormat.format(rowObject.getData().getLocationFlightLevel().getExitFlightLevel()) : (F) "";
			
			// TO
			case TO:
				return (rowObject.getData().getLocationFlightLevel() != null) ? (F) rowObject.getData().getLocationFlightLevel().getTrendAfterExit() : (F) Trend.NONE;
			
			// I (Intruder)
			case INTRUDER:
				DeltaEntry deltaEntry = rowObject.getData().getDeltaEntry(); 
				// Only the three intruder kinds map to letters; any other kind, or a missing entry
				// or kind, falls through to a single space.
				if (deltaEntry != null && deltaEntry.getDeltaEntryKind() != null) {
					switch (deltaEntry.getDeltaEntryKind()) {
						case HORIZONTAL_INTRUDER:
							return (F) "H";
						case VERTICAL_INTRUDER:
							return (F) "V";
						case MIXED_INTRUDER:
							return (F) "M";
						default:
							break;
					}
				}
				// A single space, not an empty string, is the "not an intruder" value.
				return (F) " ";
				
			// Origin
			case ORIGIN:
				DeltaEntry deltaEntry2 = rowObject.getData().getDeltaEntry(); 
				return (
						deltaEntry2 != null && 
						(deltaEntry2.getDeltaEntryKind() == DeltaEntryKind.HORIZONTAL_INTRUDER ||
		 				 deltaEntry2.getDeltaEntryKind() == DeltaEntryKind.VERTICAL_INTRUDER ||
		 				 deltaEntry2.getDeltaEntryKind() == DeltaEntryKind.MIXED_INTRUDER)
					   ) ? 
							(F) deltaEntry2.getOriginOfIntruder() : (F) " ";
				
			// D.Time
			// D.Level
			// D.Pos
			case DTIME:
			case DLEVEL:
			case DPOS:   // each of these returns the whole delta entry; the column's renderer picks the part to show
				return (F) rowObject.getData().getDeltaEntry();
				
			// CCAMS
			case CCAMS:
				return (F) rowObject.getData().getCcamsSSRCode();
			default:
				throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	/**
	 * Every column is read-only in effect: a call stores nothing and the value is discarded.
	 */
	@Override
	protected <F> void setValueAt(FlightListModelAdapter rowObject, F aValue,
			int column) {
	}
	
	
	/**
	 * Pushes colours into the renderers retrieved from the table. The four delay bands and the
	 * no-delay colour go to both the Delay and ARCID renderers, the intruder colour goes to all
	 * three delta renderers, and the CDM-discrepancy and departure-status colours go to the A/TTOT
	 * renderer. It needs the constructor to have finished so those fields are set.
	 */
	public void setColors (Color cdmDiscrepancyColor, Color noDelayColor, Color delaylessthan15minColor, 
			Color delaylessthan30minColor, Color delaylessthan45minColor, Color delaymorethan45minColor, 
			Color intruderColor, Color departureStatusColor)
	{
		atotRenderer.setCdmDiscrepancyColor(cdmDiscrepancyColor);
		atotRenderer.setDepartureStatusNotOkColor(departureStatusColor);
		delayRenderer.setNoDelayColor(noDelayColor);
		delayRenderer.setDelaymorethan45minColor(delaymorethan45minColor);
		delayRenderer.setDelaylessthan15minColor(delaylessthan15minColor);
		delayRenderer.setDelaylessthan30minColor(delaylessthan30minColor);
		delayRenderer.setDelaylessthan45minColor(delaylessthan45minColor);
		arcidRenderer.setNoDelayColor(noDelayColor);
		arcidRenderer.setDelaymorethan45minColor(delaymorethan45minColor);
		arcidRenderer.setDelaylessthan15minColor(delaylessthan15minColor);
		arcidRenderer.setDelaylessthan30minColor(delaylessthan30minColor);
		arcidRenderer.setDelaylessthan45minColor(delaylessthan45minColor);

		deltaTimeRenderer.setIntruderColor(intruderColor);
		deltaLevelRenderer.setIntruderColor(intruderColor);
		deltaPosRenderer.setIntruderColor(intruderColor);

		// The renderers only use the new colours when cells are next painted, so the table is
		// repainted after every setter has run.
		getTable().repaint();
	}
	
	
	/**
	 * Passes the same regulation text and flag to both the REGUL+ renderer and the ARCID renderer,
	 * so the two columns react together.
	 */
	public void setCherryPickedRegulation(String cpRegulation, boolean isCpRegulation)
	{
		regulationRenderer.setIsCherryPickedQuery(isCpRegulation);
		regulationRenderer.setCpRegulationString(cpRegulation);
		arcidRenderer.setIsCherryPickedQuery(isCpRegulation);
		arcidRenderer.setCpRegulationString(cpRegulation);
	}
	

}
