package co.lorvelin.pos.peripheral.labelprinter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.jupiter.api.Test;

/** The shipped product label format, filled the way LabelPrinterPrintImpl fills it for print and preview. */
class LabelFormatTest {

    private static void texts(List<JRPrintElement> elements, List<String> out) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                out.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                texts(((JRPrintFrame) e).getElements(), out);
            }
        }
    }

    @Test
    void aPagePerCopyWithTheLabelDetails() throws Exception {
        JasperDesign design = JRXmlLoader.load("app/formats/label/product/ProductLabel.jrxml");
        Method fill = LabelPrinterPrintImpl.class.getDeclaredMethod("createJasperPrint", JasperDesign.class, int.class, int.class, List.class);
        fill.setAccessible(true);
        List<ProductLabelDetail> rows = List.of(LabelSpreadSheetTest.label("A1", "Green tea", "34.5", 2, "Green", "Large"),
                LabelSpreadSheetTest.label("B2", "Cup", "4", 0), LabelSpreadSheetTest.label("C3", "Pot", "20", 1));
        JasperPrint print = (JasperPrint) fill.invoke(new LabelPrinterPrintImpl(), design, 10, 5, rows);

        assertEquals(3, print.getPages().size());
        assertEquals(design.getPageWidth() + 10, print.getPageWidth());
        assertEquals(design.getPageHeight() + 5, print.getPageHeight());
        List<String> first = new ArrayList<>();
        texts(print.getPages().get(1).getElements(), first);
        assertEquals(List.of("Green tea", "Green Large", "34.50", "A1"), first);
        List<String> last = new ArrayList<>();
        texts(print.getPages().get(2).getElements(), last);
        assertEquals(List.of("Pot", "", "20.00", "C3"), last);
        // the offsets went to a copy: the design chosen in the dialog is unchanged
        assertEquals(0, design.getLeftMargin());
    }
}
