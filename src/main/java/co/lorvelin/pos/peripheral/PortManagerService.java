/*
 * Declares the single operation for getting the names of available serial ports.
 */
package co.lorvelin.pos.peripheral;

public interface PortManagerService {

        public String[] listSerialPorts();
}
