/*
 * Checked exception thrown by the export when no row has a positive quantity.
 */
package co.lorvelin.pos.peripheral.labelprinter;

public class NoLabelToPrintException extends Exception {
    
}
