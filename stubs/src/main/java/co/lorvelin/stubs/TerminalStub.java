/*
 * Stand-in for the card terminal service (Ocius Sentinel for PC) that OciusSentinalProcessor talks to on
 * 127.0.0.1:25000. It reads one CR LF ended record per connection and answers in the terminal's record
 * format: a prefix letter, the result code, then fields up to at least 17 separators, the message last.
 * Records: L (login), O (logout), OLS (submit offline), REP (reprint), T (sale 01 or refund 02, card
 * holder present 0000 or not present 0008). It keeps the login state and the takings by reference, so
 * a refund beyond what was taken is declined (7); a request before login answers -85.
 */
package co.lorvelin.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TerminalStub {

    private final ServerSocket server;
    private final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private boolean loggedIn;
    private BigDecimal taken = BigDecimal.ZERO;
    private String lastReceipt;
    private volatile boolean dropping;

    public TerminalStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "terminal-stub");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** From now on each record is taken and its connection reset without an answer, as by a terminal that goes away. */
    public void dropConnections() {
        dropping = true;
    }

    /** Every record received, in order. */
    public List<String> records() {
        return new ArrayList<>(records);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "terminal-stub-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
             OutputStream out = s.getOutputStream()) {
            String line = in.readLine();
            if (line != null && !line.isEmpty()) {
                records.add(line);
                if (dropping) {
                    s.setSoLinger(true, 0); // the close resets the connection
                    return;
                }
                out.write(answer(line.split(",", -1)).getBytes(StandardCharsets.US_ASCII));
                out.flush();
                s.setSoTimeout(30_000);
                in.readLine();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    synchronized String answer(String[] f) {
        String prefix = f[0];
        if (prefix.startsWith("L")) {
            if (f.length < 3 || f[1].isEmpty() || f[2].isEmpty()) {
                return record("L", -31, "Login and PIN are needed");
            }
            int code = loggedIn ? -84 : 0;
            loggedIn = true;
            return record("L", code, code == 0 ? "Logged in" : "Already logged in");
        }
        if (!loggedIn) {
            return record(prefix.substring(0, 1), -85, "Not logged in");
        }
        switch (prefix) {
            case "O":
                loggedIn = false;
                return record("O", 0, "Logged out");
            case "OLS":
                return record("O", 0, "No offline transactions");
            case "REP":
                return lastReceipt == null ? record("R", -12, "No receipt to reprint") : record("R", 0, lastReceipt);
            case "T":
                return transaction(f);
            default:
                return record(prefix.substring(0, 1), -30, "Unknown record " + prefix);
        }
    }

    private String transaction(String[] f) {
        BigDecimal value;
        try {
            value = new BigDecimal(f[10]);
        } catch (RuntimeException e) {
            return record("T", -30, "Transaction value missing");
        }
        boolean sale = "01".equals(f[2]);
        if (sale != (value.signum() > 0)) {
            return record("T", -30, "Transaction type does not match value " + value);
        }
        if (!sale && value.abs().compareTo(taken) > 0) {
            return record("T", 7, "Declined");
        }
        taken = taken.add(value);
        String cashback = f.length > 11 && !f[11].isEmpty() ? f[11] : "0.00";
        String cardType = "0008".equals(f[3]) ? "VISA CNP" : "VISA";
        String ref = f.length > 22 ? f[22] : "";
        lastReceipt = (sale ? "Sale " : "Refund ") + value.abs() + " ref " + ref;
        String[] fields = new String[18];
        Arrays.fill(fields, "");
        fields[0] = "0";
        fields[2] = value.abs().toPlainString();
        fields[3] = cashback;
        fields[12] = cardType;
        fields[17] = "Approved";
        return "T" + String.join(",", fields);
    }

    private static String record(String prefix, int code, String message) {
        return prefix + code + ",,,,,,,,,,,,,,,,," + message;
    }
}
