/*
 * Prints an AUA OTMV query result: a two-line header with the query's applicability date-time and
 * AUA or cluster id, then the result table. print writes the header before the body on the same
 * print service.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;

import java.text.Format;

import javax.swing.JTable;

public class AuaOtmvListPrinter {

	private static final Format DATE_TIME_FORMAT = new DateTimeFormat("EEE dd MMM yyyy HH:mm");
	private static final Format TIME_FORMAT = new DateTimeFormat("HH:mm");
	/**
	 * One entry per table column; columns 2 and 3, WEF and UNT in AuaOtmvTableModel, print as
	 * HH:mm, and the others are given no format.
	 */
	private static final Format[] TABLE_FORMATS = new Format[] { null, null, TIME_FORMAT, TIME_FORMAT, null, null, null,
			null, null };
	/**
	 * Widths for the same nine columns, in the same order as TABLE_FORMATS.
	 */
	private final double[] TABLE_WIDTHS = new double[] { 15, 12, 8, 8, 15, 20, 15, 15, 18 };

	public void print(IPrintService printService, DbqAuaOtmv query, JTable results) {

		printHeader(printService, query);
		printBody(printService, results);
	}

	private static void printHeader(IPrintService printService, DbqAuaOtmv data) {

		printService.setTabs(5);
		printService.print("Applicability Date:", 0);
		printService.print(DATE_TIME_FORMAT.format(data.getApplicabilityDateTime()), 1, 1);

		printService.newLine();
		printService.print("      AUA / Cluster:", 0);
		printService.print(data.getNonClusteredAuaOrClusterId(), 1, 1);
	}

	private void printBody(IPrintService printService, JTable data) {
		printService.print(data, TABLE_FORMATS, TABLE_WIDTHS);
	}
}
