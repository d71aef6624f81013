// Not part of the Sprsoft SDK: the stand-in G2 pen that the BleManager stand-in links to (no hardware, no radio).
package com.sprsoft.blesdk.manager;

import app.protocol.ProtocolCommands;
import com.sprsoft.blesdk.interfaces.impl.DotEvent;
import com.sprsoft.blesdk.interfaces.impl.FirmVersionEvent;
import com.sprsoft.blesdk.interfaces.impl.OffLineDataLenEvent;
import com.sprsoft.blesdk.interfaces.impl.PowerEvent;
import com.sprsoft.blesdk.interfaces.impl.UsedMemeryEvent;
import com.sprsoft.blesdk.model.DeviceResponse;
import com.sprsoft.blesdk.model.DotData;
import com.sprsoft.blesdk.model.PenState;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A fake G2 ("SPP") pen. A test builds one, sets its battery, memory and stored (offline) dots,
 * and switches it on; BleManager.connect(mac) then links to it. Linked, it answers the app's
 * queries through the listener the SDK calls, each a short radio delay after the query, as a
 * device does: the firmware query (A5) with a 1009 message, the memory query (AA) with 1010, then
 * its battery (1004) and the length of its offline data (1005); the offline request sends each
 * stored dot as an offline 1003 message, the delete request empties the store, the rename
 * (AT+SNAM+name) changes its name. write(...) sends live dots (1003) as if the pen wrote them.
 * Dots use the pen's units: x/y in grid units of 2.032 mm with sixteenths, a raw page number
 * (book * 256 + page).
 */
public class StandInPen {
    private static final Map<String, StandInPen> SWITCHED_ON = new ConcurrentHashMap<>();

    private String name;
    private final String mac;
    private int battery = 100;
    private String firmware = "1.0.0";
    private int memoryStart = 0;
    private int memoryCount = 0;
    private final List<DotData> offlineDots = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private int counter;
    private java.io.ByteArrayOutputStream otaImage;
    private int otaLength;
    private byte[] installed;
    private volatile BleManager link;

    public StandInPen(String name, String mac) {
        this.name = name;
        this.mac = mac.toUpperCase(Locale.ROOT);
    }

    public synchronized String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public StandInPen battery(int percent) {
        this.battery = percent;
        return this;
    }

    public StandInPen firmware(String version) {
        this.firmware = version;
        return this;
    }

    public StandInPen memory(int start, int count) {
        this.memoryStart = start;
        this.memoryCount = count;
        return this;
    }

    /** Dots the pen stored while it was not linked. */
    public synchronized StandInPen offline(List<DotData> dots) {
        offlineDots.addAll(dots);
        return this;
    }

    public StandInPen switchOn() {
        SWITCHED_ON.put(mac, this);
        return this;
    }

    public void switchOff() {
        SWITCHED_ON.remove(mac);
        if (link != null) {
            link.disconnect();
        }
    }

    public boolean isLinked() {
        return link != null;
    }

    /** The commands the app has sent, in order. */
    public synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    public synchronized List<DotData> getOfflineDots() {
        return new ArrayList<>(offlineDots);
    }

    static StandInPen find(String mac) {
        return mac == null ? null : SWITCHED_ON.get(mac.toUpperCase(Locale.ROOT));
    }

    void linked(BleManager manager) {
        this.link = manager;
    }

    void onCommand(String command) {
        synchronized (this) {
            commands.add(command);
        }
        if (command.equalsIgnoreCase(ProtocolCommands.buildA5Command())) {
            sendLater(new DeviceResponse(1009, new FirmVersionEvent(firmware), null));
        } else if (command.equalsIgnoreCase(ProtocolCommands.buildAACommand())) {
            sendLater(new DeviceResponse(1010, new UsedMemeryEvent(memoryStart, memoryCount), null));
            sendLater(new DeviceResponse(1004, new PowerEvent(battery), null));
            sendLater(new DeviceResponse(1005, new OffLineDataLenEvent(offlineBytes()), null));
        } else if (command.equalsIgnoreCase(ProtocolCommands.getRequestOfflineDataCommand())) {
            for (DotData dot : getOfflineDots()) {
                DeviceResponse response = new DeviceResponse(1003, new DotEvent(dot), wire(dot));
                response.setResponseType(DeviceResponse.ResponseType.OFFLINE);
                sendLater(response);
            }
        } else if (command.startsWith(NAME_PREFIX)) {
            synchronized (this) {
                name = command.substring(NAME_PREFIX.length());
            }
        } else if (command.equalsIgnoreCase(ProtocolCommands.getDelOfflineDataCommand())) {
            synchronized (this) {
                offlineDots.clear();
            }
        } else if (command.equalsIgnoreCase("626f6f74")) {
            // OTA boot: ready to take an image (step 1)
            sendLater(new DeviceResponse(1016, null, command));
        } else if (command.length() > OTA_DATA_HEX && command.startsWith("01")) {
            ota(command);
        }
    }

    private static final int OTA_DATA_HEX = 240;
    /** ProtocolCommands.setNameCommand: the pen takes the rest as its new name. */
    private static final String NAME_PREFIX = "AT+SNAM+";

    /**
     * An OTA frame: 01, sequence, its complement, 120 data bytes, checksum. Sequence 00 with FF is the
     * begin frame (file name, 00, 3-byte length, 00) or, all zero, the reset that installs the image.
     * Each begin and data frame is acknowledged (step 2).
     */
    private void ota(String frame) {
        String data = frame.substring(6, 6 + OTA_DATA_HEX);
        boolean control = frame.startsWith("0100FF");
        if (control && data.matches("0+")) {
            synchronized (this) {
                if (otaImage != null) {
                    byte[] all = otaImage.toByteArray();
                    installed = java.util.Arrays.copyOf(all, Math.min(otaLength, all.length));
                    otaImage = null;
                }
            }
            return;
        }
        synchronized (this) {
            if (control) {
                int nameEnd = data.indexOf("00");
                while (nameEnd % 2 != 0) nameEnd = data.indexOf("00", nameEnd + 1);
                otaLength = Integer.parseInt(data.substring(nameEnd + 2, nameEnd + 8), 16);
                otaImage = new java.io.ByteArrayOutputStream();
            } else if (otaImage != null) {
                for (int i = 0; i < OTA_DATA_HEX; i += 2) {
                    otaImage.write(Integer.parseInt(data.substring(i, i + 2), 16));
                }
            }
        }
        // the pen acknowledges a frame once it has written it to its flash: 100 ms of wall time, as a device takes
        DeviceResponse ack = new DeviceResponse(1020, null, frame.substring(0, 6));
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> send(ack));
        }).start();
    }

    /**
     * The radio's round trip: an answer reaches the app a little after the request left it, in order,
     * through the app's main looper (so it finds the listener of the screen that is showing by then).
     */
    private void sendLater(DeviceResponse response) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> send(response), 20);
    }

    /** The firmware image the last OTA installed (null before one completes). */
    public synchronized byte[] getInstalledImage() {
        return installed;
    }

    /** Live dots, in order, as the pen sends them while it writes: one every 5 ms, the pen's sampling rate. */
    public void write(List<DotData> dots) {
        for (DotData dot : dots) {
            send(new DeviceResponse(1003, new DotEvent(dot), wire(dot)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** One stroke on a page: pen down at the first point, moves, pen up at the last. x/y in grid units. */
    public List<DotData> stroke(int pageRaw, int force, double[]... points) {
        List<DotData> dots = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            PenState state = i == 0 ? PenState.PEN_DOWN : i == points.length - 1 ? PenState.PEN_UP : PenState.PEN_MOVE;
            dots.add(dot(state, pageRaw, points[i][0], points[i][1], force));
        }
        return dots;
    }

    public DotData dot(PenState state, int pageRaw, double x, double y, int force) {
        int xInt = (int) Math.floor(x);
        int yInt = (int) Math.floor(y);
        double fracX = Math.floor((x - xInt) * 16);
        double fracY = Math.floor((y - yInt) * 16);
        return new DotData(state, pageRaw, xInt, yInt, fracX, fracY, counter++, System.currentTimeMillis(), force, 0);
    }

    private void send(DeviceResponse response) {
        BleManager manager = link;
        if (manager != null) {
            manager.deliver(response);
        }
    }

    /** The dot as the pen's packet text (FFFD down, FFF9 move, FFF8 up), as app.pen.parse.DotParser reads it. */
    private static String wire(DotData dot) {
        String xy = String.format(Locale.ROOT, "%02X%02X%X%X%02X", dot.getX() & 0xff, dot.getY() & 0xff,
                (int) dot.getFracY() & 0xf, (int) dot.getFracX() & 0xf, dot.getForce() & 0xff);
        switch (dot.getPenState()) {
            case PEN_DOWN:
                return "FFFD" + xy;
            case PEN_UP:
                return String.format(Locale.ROOT, "FFF8%08X", dot.getTimestamp() / 10 & 0xffffffffL);
            default:
                return "FFF9" + xy + String.format(Locale.ROOT, "%04X", dot.getCounter() & 0xffff);
        }
    }

    private synchronized int offlineBytes() {
        int bytes = 0;
        for (DotData dot : offlineDots) {
            bytes += wire(dot).length() / 2;
        }
        return bytes;
    }
}
