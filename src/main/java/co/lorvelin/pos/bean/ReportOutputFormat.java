/*
 * Names the three formats a report can be produced in.
 */
package co.lorvelin.pos.bean;

public enum ReportOutputFormat {
	Pdf, Excel, HTML;
}
