// Stand-in chair: a plain simulated 628Y2 massage chair behind the FastBle stand-in. It takes the app's
// frames and answers with the frames the app parses (serial 7BB6, status 7BB1/7BB2, reset 7BB3, reply 7BB0,
// faults 7BB8, oximeter 7BBA/7BBB/7BBD), split into 20-byte notifications. One instance per connection.
// Statics let a test place an obstacle (anti-pinch), ask for a body scan when a program starts, and set the fault bytes.
package com.clj.fastble.standin;

import com.melrirex.base.network.Constant;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Simulates the chair's side of the link. receive drops any frame that is shorter than four bytes,
 * does not start with 0x7B, or whose last byte is not the low byte of the sum of the bytes before
 * it. It then switches on the second byte and updates the status arrays s1 and s2. subscribed,
 * tick and receive each start a fresh out list and end with status(). status appends two status
 * frames, built from copies of s1 and s2 with motion, position and timer added. frame appends the
 * checksum, and send cuts the hex into packets of at most 20 bytes, so a 21-byte frame goes out as
 * packets of 20 and 1. When not paused, tick counts the 900-step power-off timer down once per
 * call. wifiSsid is static, so once a Wi-Fi frame sets it, later connections also report the Wi-Fi
 * bit.
 */
public final class StandInChair {
    public static String name = "OGAWA-628Y2";
    public static String mac = "A4:C1:38:62:8A:01";
    public static String serialNumber = "628Y2OGU240100001";
    public static boolean inRange = true;
    public static String wifiSsid;
    public static String wifiPassword;
    public static boolean obstacle;
    public static boolean bodyScan;
    public static String faults = "00000000";

    private static final int[] PAIN_RESULTS = {4, 2, 4, 3, 2, 4};
    private static final int[] LED_CODES = {0x58, 0x61, 0x59, 0x5E, 0x5F, 0x60, 0x5A};

    private int[] s1 = new int[17];
    private int[] s2 = new int[21];
    private int timer;
    private int motion;
    private int x;
    private int y;
    private int z;
    private int painStep = -1;
    private int detectStep;
    private int scan;
    private int wifiNameLength;
    private final ByteArrayOutputStream wifi = new ByteArrayOutputStream();
    private List<byte[]> out;

    public static boolean offers(String service, String characteristic, int index) {
        String[] uuids = Constant.Companion.getZXUUIDS();
        return uuids[0].equalsIgnoreCase(service) && uuids[index].equalsIgnoreCase(characteristic);
    }

    public List<byte[]> subscribed() {
        out = new ArrayList<>();
        if (!on()) {
            resetFrame();
        }
        status();
        return out;
    }

    public List<byte[]> tick() {
        out = new ArrayList<>();
        if (on() && (s1[3] & 2) == 0 && timer > 0 && --timer == 0) {
            powerOff();
        }
        if (detectStep > 0 && --detectStep == 0) {
            s2[9] &= ~3;
            frame("7BB804" + faults);
        }
        if (scan > 0 && --scan == 0) {
            s1[13] = 4;
        }
        if (painStep >= 0) {
            painTick();
        }
        status();
        return out;
    }

    public List<byte[]> receive(byte[] packet) {
        out = new ArrayList<>();
        int[] f = new int[packet.length];
        for (int i = 0; i < f.length; i++) {
            f[i] = packet[i] & 0xFF;
        }
        String h = hex(f, 0, f.length);
        if (f.length < 4 || f[0] != 0x7B || !ck(h.substring(0, h.length() - 2)).equals(h.substring(h.length() - 2))) {
            return out;
        }
        int a = f.length > 4 ? f[3] : 0;
        switch (f[1]) {
            case 0xA6:
                serial();
                break;
            case 0xA1:
                wifi(f);
                break;
            case 0xA0:
                if (f.length > 4) {
                    command(a, f.length > 5 ? f[4] : 0);
                }
                break;
            case 0xAF:
                program(0, a);
                break;
            case 0xA4:
                if (a >= 1 && a <= 3) {
                    program(0, 0);
                    s2[8] |= 0x10 << a;
                }
                break;
            case 0xA9:
                program(22, 0);
                break;
        }
        status();
        return out;
    }

    private void command(int c, int arg) {
        switch (c) {
            case 0x01: powerOn(); break;
            case 0x02: if (on()) s1[3] ^= 2; break;
            case 0x04: powerOff(); break;
            case 0x06: painCheck(); break;
            case 0x07: case 0x08: case 0x09: case 0x0A: case 0x13: program(c - 6, 0); break;
            case 0x31: program(19, 0); break;
            case 0x2A: program(0, 19); break;
            case 0x1D: s1[10] = s1[10] & ~7 | arg & 7; break;
            case 0x1E: s1[12] = s1[12] & ~7 | arg & 7; break;
            case 0x32: s1[11] = s1[11] & ~7 | arg & 7; break;
            case 0x46: s1[9] = s1[9] & ~7 | arg & 7; break;
            case 0x2B: technique(4, 0); break;
            case 0x2E: technique(4, 2); break;
            case 0x2C: technique(4, 4); break;
            case 0x2D: technique(5, 0); break;
            case 0x2F: technique(5, 3); break;
            case 0x93: manual(); s1[5] ^= 4; break;
            case 0x80: s1[4] = 0; s1[5] = 0; break;
            case 0x22: case 0x92: s1[7] ^= 4; break;
            case 0x23: s1[7] ^= 8; break;
            case 0x24: x = Math.max(0, x - 1); break;
            case 0x25: x = Math.min(3, x + 1); break;
            case 0x28: case 0x29: z = Math.max(0, Math.min(5, z + (c == 0x28 ? 1 : -1))); s1[10] = s1[10] & ~7 | z; break;
            case 0x65: if (s1[13] == 4) s1[13] = 2; break;
            case 0x26: case 0x27: case 0x33: case 0x34: case 0x35: case 0x36: case 0x37: case 0x38: case 0x39: case 0x3A:
                move(c);
                frame("7BB001" + hex2(c));
                break;
            case 0xFF: move(motion); break;
            case 0x00: motion = 0; break;
            case 0x3B: case 0x3C: case 0x3D: s2[7] = s2[7] & ~0x1C | 4 << (c - 0x3B); break;
            case 0x5B: s1[7] ^= 1; s1[14] ^= 1; break;
            case 0x5C: s1[7] ^= 2; s1[14] ^= 2; break;
            case 0x63: s1[12] ^= 0x18; break;
            case 0x8A: s1[12] ^= 0x20; s1[11] ^= 0x20; break;
            case 0x48: s1[6] ^= 1; s1[14] ^= 4; break;
            case 0x4A: s1[6] ^= 2; s1[14] ^= 0x10; break;
            case 0x49: s1[6] ^= 4; s1[14] ^= 8; break;
            case 0x4B: s1[6] ^= 8; s1[14] ^= 0x20; break;
            case 0x8D: s1[6] ^= 0x10; s1[15] ^= 1; break;
            case 0x4F: s1[11] ^= 0x10; break;
            case 0x5D: s2[4] ^= 1; break;
            case 0x88: s2[14] &= ~3; s1[9] &= ~0x10; break;
            case 0x89: s1[9] ^= 8; break;
            case 0x8B: s1[11] ^= 8; break;
            case 0x8F: s1[10] ^= 0x20; s1[9] &= ~0x20; break;
            case 0x90: s1[9] |= 0x20; break;
            case 0xE0: case 0xE1: powerOn(); s2[9] |= c - 0xDF; detectStep = 3; break;
            default:
                for (int i = 0; i < LED_CODES.length; i++) {
                    if (LED_CODES[i] == c) {
                        s2[4] = (i + 1) << 1 | 1;
                    }
                }
                if (c >= 0x6E && c <= 0x73) {
                    timer = (c - 0x6D) * 300;
                }
        }
    }

    private boolean on() {
        return (s1[3] & 1) != 0;
    }

    private void powerOn() {
        if (on()) {
            return;
        }
        s1[3] = 1;
        s1[9] = 0x0B;
        s1[10] = s1[10] & 0x20 | 3;
        s1[11] = 0x0B;
        s1[12] = 3;
        x = 1;
        y = 6;
        z = 3;
        timer = 900;
    }

    private void powerOff() {
        int lock = s1[10] & 0x20;
        s1 = new int[17];
        s2 = new int[21];
        s1[10] = lock;
        timer = 0;
        motion = 0;
        painStep = -1;
        detectStep = 0;
        scan = 0;
        resetFrame();
    }

    private void program(int flag1, int flag2) {
        powerOn();
        s1[4] = 0;
        s1[5] = 0;
        s2[3] = flag1;
        s2[5] = flag2;
        s2[8] &= 0x1F;
        s2[14] = 0;
        s2[15] = 0;
        s2[16] = 0;
        s2[19] = 0;
        s2[20] = 0;
        painStep = -1;
        timer = 900;
        s1[13] = bodyScan && flag1 < 22 ? 1 : 0;
        scan = s1[13] * 3;
    }

    private void manual() {
        powerOn();
        s2[3] = 0;
        s2[5] = 0;
        s2[8] &= 0x1F;
    }

    private void technique(int index, int shift) {
        manual();
        int level = s1[index] >> shift & 3;
        s1[index] = s1[index] & ~(3 << shift) | (level + 1) % 3 << shift;
    }

    private void move(int c) {
        if (obstacle && c >= 0x33 && c <= 0x3A) {
            if (c < 0x35) s1[9] |= 0x10; else s2[14] |= c < 0x37 ? 1 : 2;
            c = 0;
        }
        motion = c;
        if (c == 0x26) {
            y = Math.max(0, y - 1);
        } else if (c == 0x27) {
            y = Math.min(13, y + 1);
        }
    }

    private void painCheck() {
        program(23, 0);
        s2[14] = 0x60;
        s2[15] = 0xC0;
        s2[16] = 0x11;
        painStep = 0;
    }

    private void painTick() {
        painStep++;
        if (painStep <= 6) {
            s2[16] = PAIN_RESULTS[painStep - 1] << 4 | painStep;
        } else if (painStep == 7) {
            s2[14] = 0xA0;
            s2[15] = 0xA1;
            frame("7BBD0101");
        } else if (painStep < 11) {
            frame("7BBA02" + hex2(95 + painStep % 3) + hex2(70 + painStep));
        } else {
            s2[15] = 0x02;
            s2[19] = 97;
            s2[20] = 79;
            frame("7BBB022D1E");
            frame("7BBD0100");
            painStep = -1;
        }
    }

    private void serial() {
        StringBuilder sn = new StringBuilder();
        for (char ch : serialNumber.toCharArray()) {
            sn.append(hex2(ch));
        }
        if (serialNumber.length() >= 17) {
            send("7BB611" + sn);
        } else {
            frame("7BB610" + sn);
        }
    }

    private void wifi(int[] f) {
        int index = f[3];
        int from = 4;
        if ((index & 0x0F) == 1) {
            wifi.reset();
            wifiNameLength = f[4];
            from = 7;
        }
        for (int i = from; i < f.length - 1; i++) {
            wifi.write(f[i]);
        }
        frame("7BB001" + hex2(0xF0 | index & 0x0F));
        if (index >= 0xF0) {
            byte[] all = wifi.toByteArray();
            int n = Math.min(wifiNameLength, all.length);
            wifiSsid = new String(all, 0, n, StandardCharsets.UTF_8);
            wifiPassword = new String(all, n, all.length - n, StandardCharsets.UTF_8);
        }
    }

    private int wifiBit() {
        return wifiSsid != null ? 8 : 0;
    }

    private void resetFrame() {
        frame("7BB305000000" + hex2(wifiBit() >> 2 | 4) + "00");
    }

    private void status() {
        int[] r1 = s1.clone();
        r1[7] |= motion == 0x34 ? 0x10 : motion == 0x33 ? 0x20 : 0;
        r1[8] |= motion >= 0x35 && motion <= 0x3A ? 1 << (motion - 0x35) : 0;
        frame("7BB10E" + hex(r1, 3, 17));
        int[] r = s2.clone();
        r[6] = motion >= 0x33 && motion <= 0x38 ? 1 << (motion - 0x33) : 0;
        r[7] |= motion == 0x39 ? 1 : motion == 0x3A ? 2 : motion == 0x26 ? 0x20 : 0;
        r[8] |= motion == 0x27 ? 1 : 0;
        r[12] = z | x << 4;
        r[13] = y;
        r[15] |= wifiBit();
        r[17] = timer / 60;
        r[18] = timer % 60;
        frame("7BB212" + hex(r, 3, 21));
    }

    private void frame(String hex) {
        send(hex + ck(hex));
    }

    private void send(String hex) {
        for (int i = 0; i < hex.length(); i += 40) {
            String part = hex.substring(i, Math.min(hex.length(), i + 40));
            byte[] packet = new byte[part.length() / 2];
            for (int j = 0; j < packet.length; j++) {
                packet[j] = (byte) Integer.parseInt(part.substring(2 * j, 2 * j + 2), 16);
            }
            out.add(packet);
        }
    }

    private static String ck(String hex) {
        int sum = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return hex2(sum);
    }

    private static String hex(int[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(hex2(bytes[i]));
        }
        return sb.toString();
    }

    private static String hex2(int value) {
        return String.format("%02X", value & 0xFF);
    }
}
