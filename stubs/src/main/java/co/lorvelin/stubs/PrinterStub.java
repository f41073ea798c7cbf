/*
 * Stand-in for an ESC/POS network printer (receipt or kitchen, the raw port 9100) with its cash drawer.
 * It keeps every byte it receives (in memory and appended to a file) and answers the status polls:
 * DLE EOT n (real-time status) and GS r 2 (drawer status; bit 0 set while the drawer is open). A drawer
 * kick (ESC p or DLE DC4 1) opens the drawer; it counts as closed again after openMillis.
 * The serial printer is reached through a pty pair that socat links to this listener (stubs/start.sh).
 */
package co.lorvelin.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PrinterStub {

    private final ServerSocket server;
    private final File keptFile;
    private final long openMillis;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile long drawerOpenUntil;

    public PrinterStub(String host, int port, File keptFile, long openMillis) throws IOException {
        this.keptFile = keptFile;
        this.openMillis = openMillis;
        server = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread t = new Thread(this::accept, "printer-stub-" + port);
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Every byte received so far, over all connections. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public boolean isDrawerOpen() {
        return System.currentTimeMillis() < drawerOpenUntil;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "printer-stub-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            int a = -1;
            int b = -1;
            for (int c; (c = in.read()) >= 0; a = b, b = c) {
                keep(c);
                if ((a == 0x1b && b == 'p') || (a == 0x10 && b == 0x14 && c == 1)) {
                    drawerOpenUntil = System.currentTimeMillis() + openMillis;
                } else if (a == 0x10 && b == 0x04 && c >= 1 && c <= 4) {
                    out.write(0x12 | (c == 1 && isDrawerOpen() ? 0x04 : 0));
                    out.flush();
                } else if (a == 0x1d && b == 'r' && (c == 2 || c == '2')) {
                    out.write(isDrawerOpen() ? 0x01 : 0x00);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized void keep(int c) throws IOException {
        received.write(c);
        if (keptFile != null) {
            try (FileOutputStream f = new FileOutputStream(keptFile, true)) {
                f.write(c);
            }
        }
    }
}
