package co.lorvelin.pos.peripheral.labelprinter;

/**
 * Contains label types used for POS
 */
public enum LabelFormatType {
    
    /**
     * Templates are looked up under "formats/label/" plus this folder name.
     */
    Product {
        @Override
        public final String getFolderName() {
            return "product";
        }
    },
    Sales {
        @Override
        public final String getFolderName() {
            return "salesorder";
        }
    };
    
    /**
     * Get template folder name for label type
     */
    public abstract String getFolderName();
}
