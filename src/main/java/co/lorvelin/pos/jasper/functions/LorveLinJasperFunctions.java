/*
 * Exposes static helpers as report expression functions under the LorveLin category; the
 * formatting and rounding functions delegate to NumberUtil or DateUtil, while SUM_BIGDECIMAL does
 * its own adding.
 */
package co.lorvelin.pos.jasper.functions;

import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Date;

import net.sf.jasperreports.functions.annotations.Function;
import net.sf.jasperreports.functions.annotations.FunctionCategories;
import net.sf.jasperreports.functions.annotations.FunctionParameter;
import net.sf.jasperreports.functions.annotations.FunctionParameters;

@FunctionCategories(LorveLin.class)
public class LorveLinJasperFunctions {

    @Function("FROMAT_CURRENCY_STRING")
    @FunctionParameters({
            @FunctionParameter("bigdecimal")
    })
    public static String FROMAT_CURRENCY_STRING(BigDecimal bigdecimal){
        return NumberUtil.getCurrencyString(bigdecimal, true);
    }

    @Function("LEAST_DECIMAL")
    @FunctionParameters({
            @FunctionParameter("bigdecimal")
    })
    public static BigDecimal LEAST_DECIMAL(BigDecimal bigdecimal){
        return NumberUtil.getLeastDecimal(bigdecimal);
    }

    @Function("FORMAT_DATE")
    @FunctionParameters({
            @FunctionParameter("date")
    })
    public static String FORMAT_DATE(Date date){
        return DateUtil.formatDate(date);
    }

    @Function("FORMAT_DATETIME")
    @FunctionParameters({
            @FunctionParameter("date")
    })
    public static String FORMAT_DATETIME(Date date){
        return DateUtil.formatDateTime(date);
    }

    @Function("FORMAT_DATETIME_NO_SEC")
    @FunctionParameters({
            @FunctionParameter("date")
    })
    public static String FORMAT_DATETIME_NO_SEC(Date date){
        return DateUtil.formatDateTimeNoSec(date);
    }

    @Function("SUM_BIGDECIMAL")
    @FunctionParameters({
            @FunctionParameter("numbers")
    })
    public static BigDecimal SUM_BIGDECIMAL(BigDecimal... numbers){
        // Starting from null rather than zero makes an empty or all-null argument list return
        // null, not 0.
        BigDecimal result = null;

        for( BigDecimal num: numbers){
            // A null result takes whatever comes next, so leading nulls are skipped: (null, 2, 3)
            // gives 2, then 5.
            if(result == null){
                result = num;
            }else if( num != null){
                // Null entries after the first value are ignored rather than added.
                result = result.add(num);
            }
        }

        return result;
    }
}
