/*
 * Answers the port-name query by passing each call to jSSC's SerialPortList.getPortNames,
 * returning the names it finds on this machine.
 */
package co.lorvelin.pos.peripheral;

import jssc.SerialPortList;

public class PortManagerServiceImpl implements PortManagerService {

        @Override
        public String[] listSerialPorts() {

                return SerialPortList.getPortNames();
        }

}
