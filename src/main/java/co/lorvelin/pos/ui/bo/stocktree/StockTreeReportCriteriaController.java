/*
 * Fills report criteria from a stock tree. The owning StockTreeView builds the temporary record
 * list the report uses, steered by two radio buttons on the form.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.model.tree.TreeId;

import java.sql.SQLException;

public class StockTreeReportCriteriaController extends ReportCriteriaController {

    private StockTreeView stockTreeView;
    private TreeId treeId;

    StockTreeReportCriteriaController(StockTreeView stockTreeView, TreeId treeId) {
        this.stockTreeView = stockTreeView;
        this.treeId = treeId;
    }

    @Override
    protected void buildTempRecordList(ReportCriteria reportCriteria) throws SQLException {
        // The id of the list the view builds is stored on the criteria for the report to use.
        reportCriteria.setTempRecordListId(stockTreeView.buildInclusionList(selectSelectedRadioButton.isSelected(), includeArchiveGroupRadioButton.isSelected(), true, false));
    }

}
