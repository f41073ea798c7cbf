/*
 * Lists till layout types, each holding its i18n message key.
 */
package co.lorvelin.pos.ui.till;

public enum TillLayoutType
{
	REPORT_CENTER_TILL_READING("TillLayoutType.ReportCenter");

	public final String i18nString;

	TillLayoutType(String i18nString)
	{
		this.i18nString = i18nString;
	}

}
