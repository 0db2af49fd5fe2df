// Stand-in for the massage chair's Wi-Fi SoftAP: the chair's TCP server (10.10.100.1:5000 on a real chair)
// served on 127.0.0.1. It answers AT+SETWLAN=<ssid>,<psw>$ (with \ , $ escaped by a backslash) with "OK",
// AT+GETMAC with the 6 raw bytes of its MAC and AT+GETSN with the 17 raw bytes of its serial number.
package standin.softap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SoftAP chair stand-in: start() serves it and points the app at it; ssid/password hold what the app last sent. */
public final class SoftApChairStandIn {
    public static final String HOST_PROPERTY = "ogawaworld.softapHost";
    public static final String PORT_PROPERTY = "ogawaworld.softapPort";

    public byte[] mac = {(byte) 0xA4, (byte) 0xC1, 0x38, 0x62, (byte) 0x8A, 0x02};
    public static final String SERIAL_NUMBER = "628Y2OGU240100002";
    public byte[] serialNumber = SERIAL_NUMBER.getBytes(StandardCharsets.US_ASCII);
    public volatile String ssid;
    public volatile String password;
    public final List<String> commands = new CopyOnWriteArrayList<>();

    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /** Listens on an ephemeral port of 127.0.0.1, sets the app's SoftAP host/port properties and returns the port. */
    public synchronized int start() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        ServerSocket listening = server;
        Thread accept = new Thread(() -> accept(listening), "softap-chair");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(HOST_PROPERTY, "127.0.0.1");
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (server == null) return;
        server.close();
        for (Socket c : clients) c.close();
        System.clearProperty(HOST_PROPERTY);
        System.clearProperty(PORT_PROPERTY);
        server = null;
    }

    private void accept(ServerSocket listening) {
        try {
            while (true) {
                Socket client = listening.accept();
                synchronized (this) {
                    if (server != listening) {
                        client.close();
                        return;
                    }
                    clients.add(client);
                }
                Thread t = new Thread(() -> serve(client), "softap-chair-client");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // the server was stopped
        }
    }

    private void serve(Socket client) {
        StringBuilder pending = new StringBuilder();
        byte[] buf = new byte[1024];
        try (Socket c = client; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                for (byte[] reply; (reply = next(pending)) != null; ) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException closed) {
            // the app closed the socket
        } finally {
            clients.remove(client);
        }
    }

    /** Takes one whole command off the front of pending and returns its reply, or null until one is complete. */
    private byte[] next(StringBuilder pending) {
        while (pending.length() > 0) {
            String s = pending.toString();
            if (s.startsWith("AT+GETMAC")) return take(pending, 9, mac);
            if (s.startsWith("AT+GETSN")) return take(pending, 8, serialNumber);
            if (s.startsWith("AT+SETWLAN=")) {
                StringBuilder[] fields = {new StringBuilder(), new StringBuilder()};
                int field = 0;
                for (int i = 11; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\' && i + 1 < s.length()) fields[field].append(s.charAt(++i));
                    else if (ch == ',' && field == 0) field = 1;
                    else if (ch == '$') {
                        ssid = fields[0].toString();
                        password = fields[1].toString();
                        return take(pending, i + 1, "OK".getBytes(StandardCharsets.US_ASCII));
                    } else fields[field].append(ch);
                }
                return null;
            }
            if ("AT+GETMAC".startsWith(s) || "AT+GETSN".startsWith(s) || "AT+SETWLAN=".startsWith(s)) return null;
            pending.deleteCharAt(0);
        }
        return null;
    }

    private byte[] take(StringBuilder pending, int length, byte[] reply) {
        commands.add(pending.substring(0, length));
        pending.delete(0, length);
        return reply;
    }
}
