package com.pridemex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.pridemex.standin.StandInServer.num;
import static com.pridemex.standin.StandInServer.str;

/**
 * Stand-in for the offer-wall socket server that com.net (BaseClient, Message) and com.brironex.sdk.OfferApi talk
 * to: frames of a 2-byte big-endian length and UTF-8 JSON {Group, Type, CmdId, CheckSum, Command, Data}. Answers
 * load_ads, update_status, open, reopen and uninstall with a frame of the same Command, keeping each device's offer
 * status (0 new, 1 clicked, 2 selected, 3 opened, 4 done). An offer opened again "offerWallMinutes" after its first
 * open is done, and its payout is added to the user (ClientID = facebook id) on the app backend.
 */
public class OfferWallService {

    private final StandInServer.Settings settings;
    private final JsonObject data;
    private final BackendService backend;
    private ServerSocket server;
    /** Status and first-open time of each offer, by device ("ClientID/DeviceID") and offer id. */
    final Map<String, Map<Long, long[]>> devices = new HashMap<String, Map<Long, long[]>>();
    /** The open client connections, closed on stop (a stopped server answers no one). */
    private final Set<Socket> clients = Collections.synchronizedSet(new HashSet<Socket>());

    public OfferWallService(StandInServer.Settings settings, JsonObject data, BackendService backend) {
        this.settings = settings;
        this.data = data;
        this.backend = backend;
    }

    public void start(InetAddress address, int port) throws IOException {
        server = new ServerSocket(port, 50, address);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        clients.add(s);
                        Thread c = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "offer-wall-client");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "offer-wall");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
            synchronized (clients) {
                for (Socket s : clients) s.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int len = in.readUnsignedShort();
                byte[] body = new byte[len];
                in.readFully(body);
                JsonObject reply;
                String command = "";
                try {
                    JsonObject msg = new JsonParser().parse(new String(body, "UTF-8")).getAsJsonObject();
                    command = str(msg, "Command", "");
                    synchronized (this) {
                        reply = answer(msg, command);
                    }
                } catch (RuntimeException e) {
                    reply = status(1, 0, -1, "Yêu cầu không hợp lệ");
                }
                StandInServer.log("offer wall " + command + " -> " + reply);
                JsonObject frame = new JsonObject();
                frame.addProperty("Group", 0);
                frame.addProperty("Type", 0);
                frame.addProperty("CmdId", 0);
                frame.addProperty("Command", command);
                frame.add("Data", reply);
                byte[] bytes = frame.toString().getBytes("UTF-8");
                out.write(new byte[] { (byte) (bytes.length >> 8), (byte) bytes.length });
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            // client gone
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    JsonObject answer(JsonObject msg, String command) {
        JsonObject d = msg.getAsJsonObject("Data");
        if (d == null) return status(1, 0, -1, "Thiếu dữ liệu");
        StringBuilder values = new StringBuilder();
        String names = str(d, "params", "");
        if (!names.isEmpty())
            for (String n : names.split(",")) values.append(str(d, n, ""));
        long offerId = d.has("OfferID") ? d.get("OfferID").getAsLong() : 0;
        if (!StandInServer.md5(settings.offerPrivateKey + num(msg, "CmdId", 0) + values).equals(str(msg, "CheckSum", "")))
            return status(2, offerId, -1, "Sai checksum");
        String clientId = str(d, "ClientID", "");
        Map<Long, long[]> offers = devices.get(clientId + "/" + str(d, "DeviceID", ""));
        if (offers == null) devices.put(clientId + "/" + str(d, "DeviceID", ""), offers = new HashMap<Long, long[]>());

        if (command.equals("load_ads")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr()) {
                JsonObject o = BackendService.pub(e.getAsJsonObject());
                long[] st = offers.get(o.get("OfferID").getAsLong());
                if (st != null && st[0] == 4) continue;
                o.addProperty("ClickStatus", st == null ? 0 : st[0]);
                list.add(o);
            }
            JsonObject r = status(0, 0, -1, "OK");
            r.remove("OfferID");
            r.add("Offers", list);
            return r;
        }
        JsonObject offer = null;
        for (JsonElement e : arr())
            if (e.getAsJsonObject().get("OfferID").getAsLong() == offerId) offer = e.getAsJsonObject();
        if (offer == null) return status(3, offerId, -1, "Không tìm thấy offer");
        long[] st = offers.get(offerId);
        if (st == null) offers.put(offerId, st = new long[] { 0, 0 });
        if (st[0] == 4) return status(4, offerId, -1, "Offer đã hoàn thành");
        if (command.equals("update_status")) {
            int to = num(d, "Status", -1);
            if (to < 0 || to > 2) return status(5, offerId, -1, "Trạng thái không hợp lệ");
            st[0] = to;
        } else if (command.equals("open")) {
            if (st[0] > 2) return status(6, offerId, -1, "Offer đã được mở trước đó");
            st[0] = 3;
            st[1] = System.currentTimeMillis();
        } else if (command.equals("reopen")) {
            if (st[0] != 3) return status(6, offerId, -1, "Offer chưa được mở");
            if (System.currentTimeMillis() - st[1] >= num(data, "offerWallMinutes", 5) * 60000L) {
                st[0] = 4;
                int payout = num(offer, "Payout", 0);
                synchronized (backend) {
                    BackendService.User u = backend.users.get(clientId);
                    if (u != null) backend.credit(u, payout, "Offer wall: " + str(offer, "Name", ""));
                }
                return status(0, offerId, 4, "Hoàn thành offer, bạn được cộng " + payout + " xu");
            }
        } else if (command.equals("uninstall")) {
            st[0] = 0;
            st[1] = 0;
        } else {
            return status(7, offerId, -1, "Lệnh không được hỗ trợ");
        }
        return status(0, offerId, (int) st[0], "OK");
    }

    /** The status of an offer for the user (ClientID) on any device, -1 when none was reported. */
    public synchronized long statusOf(String clientId, long offerId) {
        for (Map.Entry<String, Map<Long, long[]>> e : devices.entrySet())
            if (e.getKey().startsWith(clientId + "/") && e.getValue().containsKey(offerId)) return e.getValue().get(offerId)[0];
        return -1;
    }

    private static JsonObject status(int code, long offerId, int clickStatus, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("OfferID", offerId);
        if (clickStatus >= 0) r.addProperty("ClickStatus", clickStatus);
        r.addProperty("Message", message);
        return r;
    }

    private JsonArray arr() {
        JsonArray a = data.getAsJsonArray("offerWall");
        return a == null ? new JsonArray() : a;
    }
}
