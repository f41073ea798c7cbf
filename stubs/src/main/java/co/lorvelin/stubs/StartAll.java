/*
 * Starts every stand-in (stubs/start.sh runs it): the service stand-in (the maker's REST services, the
 * payment gateway, the camera host and the channel template site), the RocketMQ name server and broker,
 * GreenMail's SMTP server, the receipt, kitchen and serial-line printers and the card terminal, then
 * prints where each listens. Argument: the stand-ins' folder (stubs/); what they keep goes to its run/.
 */
package co.lorvelin.stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;

public class StartAll {

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs");
        File run = new File(folder, "run");
        run.mkdirs();
        int http = Integer.getInteger("stubs.http.port", 18080);
        new ServiceStub(http, folder);
        new QueueStub(9876, 10911, new File(run, "rocketmq"));
        GreenMail mail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        new PrinterStub("127.0.0.2", 9100, new File(run, "receipt-printer.bin"), 3000);
        new PrinterStub("127.0.0.3", 9100, new File(run, "kitchen-printer.bin"), 3000);
        new PrinterStub("127.0.0.1", 9101, new File(run, "serial-printer.bin"), 3000);
        new TerminalStub(25000);
        System.out.println("services (REST, payment gateway, camera host, channel templates)  127.0.0.1:" + http
                + "   -> start the program with -Dpos.service.host=127.0.0.1:" + http);
        System.out.println("RocketMQ name server 127.0.0.1:9876, broker 127.0.0.1:10911");
        System.out.println("SMTP (GreenMail)     127.0.0.1:3025");
        System.out.println("receipt printer      127.0.0.2:9100 (Ethernet printer IP 127.0.0.2), kept in " + new File(run, "receipt-printer.bin"));
        System.out.println("kitchen printer      127.0.0.3:9100 (Ethernet printer IP 127.0.0.3), kept in " + new File(run, "kitchen-printer.bin"));
        System.out.println("serial printer line  127.0.0.1:9101, kept in " + new File(run, "serial-printer.bin"));
        System.out.println("card terminal        127.0.0.1:25000");
        Thread.currentThread().join();
    }
}
