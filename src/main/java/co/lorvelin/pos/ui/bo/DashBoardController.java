/*
 * Controller for an FXML dashboard of stacked bar charts showing sales revenue or gross profit.
 * initialize fills the chart, period and site choices, adding a "Site comparison" entry with site
 * id 0, and rebuilds every chart saved in the POS preference's dashboard list. The add button
 * checks that all choices are made, appends a new ChartPref, saves the config and draws the chart.
 * Each chart groups rows from StoredProcedureMapper.selectDashboardRevenue into one series per
 * category inside a resizable pane, and its size is written back to its ChartPref when the mouse
 * is released. Base dates are stored in yyyyMMdd form or as a current-date marker so the chart
 * follows today.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.DragResizer;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;

public class DashBoardController {
    @FXML
    ComboBox<String> whichChartComboBox;
    @FXML
    ComboBox<String> periodComboBox;
    @FXML
    DatePicker toDatePicker;
    @FXML
    ComboBox<Site> siteSelectionComboBox;
    @FXML
    ComboBox<String> actionComboBox;
    @FXML
    FlowPane dashboardFlowPane;
    @FXML
    Button addButton;

    @Inject
    private StoredProcedureMapper storedProcedureMapper;
    @Inject
    private PosConfigService configManagerService;
    /**
     * Static and shared, used both to parse stored base dates and to format new ones in four-digit
     * year, month, day order.
     */
    private static final SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd");
    /**
     * Marker stored in place of a date; loading compares it with equalsIgnoreCase against
     * "currentDate", so this value matches and resolves to today.
     */
    private static final String CURRENT_DATE_NAME = "CurrentDate";

    @Inject
    CombboxFillService combboxFillService;
    @Inject
    UiResourceService uiService;

    @FXML
    public void initialize() {
        // Drag events on the flow pane are consumed so they go no further.
        dashboardFlowPane.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> {
            e.consume();
        });
        // Fills the @Inject fields of this FXML-created controller; the services used below depend
        // on it running first.
        AbstractApplication.context.injectMembers(this);
        for (Chart c : Chart.values()) {
            whichChartComboBox.getItems().add(c.getDescription());
        }
        for (Peroid p : Peroid.values()) {
            periodComboBox.getItems().add(p.getDescription());
        }
        combboxFillService.populateSiteCombobox(siteSelectionComboBox);
        // Synthetic entry with site id 0, added after the real sites from the fill service.
        Site siteComparisonSite = new Site();
        siteComparisonSite.setSiteId(0);
        siteComparisonSite.setSiteName("Site comparison");
        siteSelectionComboBox.getItems().add(siteComparisonSite);
        if (configManagerService.getPosPreference().dashboard != null) {
            for (PosPreference.ChartPref chartSetting : configManagerService.getPosPreference().dashboard) {
                // size holds "width,height", e.g. "300.0,300.0" gives a 300 by 300 pane.
                String[] size = chartSetting.size.split(",");
                Chart chart = Chart.getChart(chartSetting.name);
                String period = chartSetting.period;
                try {
                    Date baseDate;
                    // A missing base date or the current-date marker means the chart is drawn for
                    // today.
                    if (chartSetting.baseDate != null && !"currentDate".equalsIgnoreCase(chartSetting.baseDate)) {
                        baseDate = dateFormater.parse(chartSetting.baseDate);
                    } else {
                        baseDate = new Date();
                    }
                    int siteId = chartSetting.siteId;
                    addChart(period, siteId, baseDate, chart, Double.parseDouble(size[0]), Double.parseDouble(size[1]), chartSetting);
                } catch (ParseException e) {
                    DialogHelper.displayErrorDialog(e);
                }
            }
        }
    }

    @FXML
    private void addButtonOnAction(Event event) {
        String period = periodComboBox.getValue();
        Integer siteId = null;
        Site site = siteSelectionComboBox.getValue();
        if (site != null) {
            siteId = site.getSiteId();
        }
        LocalDate baseDate = toDatePicker.getValue();
        // All four choices are required; a site whose id is null counts as none.
        if (!StringUtils.isBlank(whichChartComboBox.getValue()) && !StringUtils.isBlank(period) && siteId != null
                && baseDate != null) {
            Chart chart = Chart.getChart(whichChartComboBox.getValue());
            // The picked day becomes a Date at local midnight.
            Date baseDate1 = Date.from(baseDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
            if (configManagerService.getPosPreference().dashboard == null) {
                configManagerService.getPosPreference().dashboard = new ArrayList<PosPreference.ChartPref>();
            }
            PosPreference.ChartPref chartSetting = new PosPreference.ChartPref();
            // The setting is added to the list before its fields are set; being the same object,
            // the values set below are what gets saved.
            configManagerService.getPosPreference().dashboard.add(chartSetting);
            chartSetting.size = "300.0,300.0";
            chartSetting.name = chart.getDescription();
            chartSetting.period = period;
            // Picking today stores the marker instead of the date, so after a restart the chart
            // still uses the current day.
            if (isCurrentDate(baseDate1)) {
                chartSetting.baseDate = CURRENT_DATE_NAME;
            } else {
                chartSetting.baseDate = dateFormater.format(baseDate1);
            }
            chartSetting.siteId = siteId;
            try {
                // A failed save shows an error but the chart is still added for this session.
                configManagerService.saveConfig();
            } catch (IOException | JAXBException e) {
                DialogHelper.displayErrorDialog(e);
            }
            addChart(period, siteId, baseDate1, chart, 300, 300, chartSetting);
        } else {
            DialogHelper.displayInfoDialog("Please select all criterias before add to the dashboard.");
        }
    }

    /**
     * Compares year and day of year with now in the default calendar, ignoring time of day.
     */
    private boolean isCurrentDate(Date selectedDate) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(selectedDate);
        cal2.setTime(new Date());
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the two known chart kinds draw anything; any other value, including null from getChart,
     * adds nothing.
     */
    private void addChart(String period, Integer siteId, Date baseDate, Chart chart, double width, double height, PosPreference.ChartPref chartSetting) {
        if (chart == Chart.SalesRevenue || chart == Chart.GrossProfit) {
            System.out.println(Peroid.getPeroid(period));
            // The mode passed to the procedure is 0 for revenue and 1 for gross profit.
            short mode = 0;
            if (chart == Chart.GrossProfit) {
                mode = 1;
            }
            List<HashMap<String, Object>> datas = storedProcedureMapper.selectDashboardRevenue(period.toString(), baseDate, siteId, mode);
            // An empty result shows an info dialog and adds no pane.
            if (datas.size() == 0) {
                DialogHelper.displayInfoDialog("No data retrived. Please adjust the criteria and try again. ");
                return;
            }
            // One series per category, stacked along the x-axis descriptions
            HashMap<String, XYChart.Series> seriesMap = new HashMap<String, XYChart.Series>();
            // Rows must carry CATEGORY, XAXIS_DESC and AMOUNT; e.g. rows (A, Mon, 5), (B, Mon, 3),
            // (A, Tue, 2) give series A with two bars and series B with one, stacked per x-axis
            // label.
            for (HashMap<String, Object> data : datas) {
                XYChart.Series series = null;
                if (seriesMap.containsKey(data.get("CATEGORY"))) {
                    series = seriesMap.get(data.get("CATEGORY"));
                } else {
                    series = new XYChart.Series();
                    series.setName((String) data.get("CATEGORY"));
                    seriesMap.put((String) data.get("CATEGORY"), series);
                }
                series.getData().add(new XYChart.Data(data.get("XAXIS_DESC"), data.get("AMOUNT")));
            }
            CategoryAxis xAxis = new CategoryAxis();
            NumberAxis yAxis = new NumberAxis();
            AnchorPane pane = new AnchorPane();
            pane.setPrefSize(width, height);
            StackedBarChart<String, Number> stackedBarChart = new StackedBarChart<String, Number>(xAxis, yAxis);
            UiUtils.anchorNodeToAnchorPaneSide(stackedBarChart);
            // The pane joins the flow pane and becomes resizable before the chart is placed into
            // it at the end.
            dashboardFlowPane.getChildren().add(pane);
            DragResizer.makeResizable(pane, uiService);
            // Series are added in HashMap iteration order, not in query order.
            for (XYChart.Series serie : seriesMap.values()) {
                stackedBarChart.getData().add(serie);
            }
            stackedBarChart.setTitle(chart.getDescription() + " " + period);
            // On release the pane size is stored as "width,height" in this chart's setting and
            // preferences are saved; a save failure is only printed.
            pane.setOnMouseReleased(e -> {
                String parsedSize = String.valueOf(pane.getWidth()) + "," + String.valueOf(pane.getHeight());
                if (!chartSetting.size.equals(parsedSize)) {
                    chartSetting.size = parsedSize;
                }
                try {
                    configManagerService.savePreference();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            });
            pane.getChildren().add(stackedBarChart);
        }
    }

    /**
     * Descriptions fill the chart choice and are stored as ChartPref.name; getChart maps a
     * description back and returns null when none matches.
     */
    private enum Chart {
        SalesRevenue {
            public String getDescription() {
                return "Sales revenue";
            }
        }, GrossProfit {
            public String getDescription() {
                return "Gross profit";
            }
        };

        public abstract String getDescription();

        public static Chart getChart(String description) {
            for (Chart p : values()) {
                if (p.getDescription().equals(description)) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * Descriptions fill the period choice; the chosen text is stored in ChartPref.period and
     * passed to the procedure as is.
     */
    private enum Peroid {
        Days {
            public String getDescription() {
                return "Days";
            }
        }, Weeks {
            public String getDescription() {
                return "Weeks";
            }
        }, Months {
            public String getDescription() {
                return "Months";
            }
        }, Quarters {
            public String getDescription() {
                return "Quarters";
            }
        }, Years {
            public String getDescription() {
                return "Years";
            }
        };

        public abstract String getDescription();

        /**
         * Returns null when no description matches exactly.
         */
        public static Peroid getPeroid(String description) {
            for (Peroid p : values()) {
                if (p.getDescription().equals(description)) {
                    return p;
                }
            }
            return null;
        }
    }

}
