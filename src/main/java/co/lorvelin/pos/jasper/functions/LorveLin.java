package co.lorvelin.pos.jasper.functions;

import net.sf.jasperreports.functions.annotations.FunctionCategory;

@FunctionCategory
public class LorveLin {

    // class used only to define a function category
}
