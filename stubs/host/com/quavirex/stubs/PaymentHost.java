/*
 * Stand-in for the payment host (a server): a small HTTP server on 127.0.0.1 that answers the five
 * XML calls of TerminalOperations (newkey, getkeys, getparams, efttotals, transaction) from the
 * terminals and cards in payment-host.txt. Keys are made per terminal; the session keys go out
 * RC4-encrypted under the master key and the terminal ID; signed calls must carry the HMAC-SHA256
 * of their body under the session key handed out. Purchases debit, refunds and reversals credit.
 */
package com.quavirex.stubs;

import com.quavirex.sycapaylibrary.tams.utils.TripleDES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PaymentHost implements Closeable {

    /** A terminal's parameters, in the data file's order and as getparams answers them. */
    private static final String[] PARAMETERS = {"merchantid", "header", "footer", "endofday", "countrycode", "currcode", "currency"};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** terminal ID to its parameters, and its keys and batch once made */
    private final Map<String, Map<String, String>> terminals = new HashMap<>();
    private final Map<String, Long> balances = new HashMap<>();
    /** terminal|batch|sequence to the reply given, so a transaction sent again is answered again */
    private final Map<String, String> replies = new HashMap<>();
    /** terminal|sequence to the PAN and amount of an approved purchase not yet reversed */
    private final Map<String, String[]> purchases = new HashMap<>();

    private PaymentHost() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PaymentHost.class.getResourceAsStream("/payment-host.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (f[0].equals("terminal")) {
                    Map<String, String> t = new HashMap<>();
                    for (int i = 0; i < PARAMETERS.length; i++) {
                        t.put(PARAMETERS[i], f[i + 2]);
                    }
                    t.put("batch", "0");
                    terminals.put(f[1], t);
                } else if (f[0].equals("card")) {
                    balances.put(f[1], Long.parseLong(f[2]));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a host with fresh data on a free port. */
    public static PaymentHost start() throws IOException {
        return new PaymentHost();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String tid = form.get("termid");
        Map<String, String> terminal = terminals.get(tid);
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String reply;
        try {
            if (terminal == null) {
                reply = error("Unknown terminal " + tid);
            } else if (call.equals("newkey.php")) {
                terminal.put("masterkey", newKey());
                reply = "<newkey><masterkey>" + terminal.get("masterkey") + "</masterkey></newkey>";
            } else if (call.equals("getkeys.php")) {
                reply = getKeys(tid, terminal);
            } else if (!signed(body, exchange.getRequestHeaders().getFirst("Sign"), terminal)) {
                reply = error("Invalid signature");
            } else if (call.equals("getparams.php")) {
                StringBuilder sb = new StringBuilder("<param>");
                for (String name : PARAMETERS) {
                    sb.append('<').append(name).append('>').append(terminal.get(name)).append("</").append(name).append('>');
                }
                reply = sb.append("</param>").toString();
            } else if (call.equals("efttotals.php")) {
                terminal.put("batch", String.valueOf(Integer.parseInt(terminal.get("batch")) + 1));
                reply = "<efttotals><result>0</result><batchno>" + terminal.get("batch") + "</batchno></efttotals>";
            } else if (call.equals("transaction.php")) {
                reply = transaction(tid, form.get("T[0]"));
            } else {
                reply = error("Unknown call " + call);
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            reply = error("Host failure: " + e);
        }
        byte[] out = ("<?xml version=\"1.0\"?>" + reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Track 2 key, session key and BDK, one RC4 key stream keyed by master key + hex("00000000" + tid). */
    private String getKeys(String tid, Map<String, String> terminal) throws GeneralSecurityException {
        if (terminal.get("masterkey") == null) {
            return error("No master key for " + tid);
        }
        byte[] deviceKey = TripleDES.hexStringToBytes(terminal.get("masterkey") + TripleDES.bytesToHexString(("00000000" + tid).getBytes(StandardCharsets.UTF_8)));
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deviceKey, 0, 32, "ARCFOUR"));
        StringBuilder sb = new StringBuilder("<keys>");
        String[] names = {"track2key", "sessionkey", "bdk"};
        for (int i = 0; i < names.length; i++) {
            terminal.put(names[i], newKey());
            sb.append("<cipher><no>").append(i + 1).append("</no><key>")
                    .append(TripleDES.bytesToHexString(rc4.update(TripleDES.hexStringToBytes(terminal.get(names[i]))))).append("</key></cipher>");
        }
        return sb.append("</keys>").toString();
    }

    private boolean signed(String body, String sign, Map<String, String> terminal) throws GeneralSecurityException {
        if (sign == null || terminal.get("sessionkey") == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(TripleDES.hexStringToBytes(terminal.get("sessionkey")), "HmacSHA256"));
        return TripleDES.bytesToHexString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(sign);
    }

    /**
     * T[0]: type (Host.TransactionType's ordinal), batch, sequence, ..., track 2 at 5, amount at 9,
     * original sequence at 18.
     */
    private String transaction(String tid, String t0) {
        String[] f = t0.split(",", -1);
        String key = tid + "|" + f[1] + "|" + f[2];
        if (replies.containsKey(key)) {
            return replies.get(key);
        }
        int type = Integer.parseInt(f[0]);
        String pan = f[5].substring(0, f[5].indexOf('D'));
        long amount = Long.parseLong(f[9]);
        String result = "0";
        String message = "Approved";
        if (!balances.containsKey(pan)) {
            result = "14";
            message = "Invalid Card Number";
        } else if (type == 1) {
            if (amount > balances.get(pan)) {
                result = "51";
                message = "Insufficient Funds";
            } else {
                balances.put(pan, balances.get(pan) - amount);
                purchases.put(tid + "|" + f[2], new String[]{pan, f[9]});
            }
        } else if (type == 5 || type == 6 || type == 13) {
            String[] original = purchases.remove(tid + "|" + f[18]);
            if (original == null) {
                result = "25";
                message = "Original Transaction Not Found";
            } else {
                balances.put(original[0], balances.get(original[0]) + Long.parseLong(original[1]));
            }
        } else if (type != 8) {
            result = "40";
            message = "Transaction Not Supported";
        }
        long balance = balances.getOrDefault(pan, 0L);
        String authId = result.equals("0") ? String.format("%06d", Math.floorMod(key.hashCode(), 1000000)) : "";
        String reply = "<efttran><result>" + result + "</result><message>" + message + "</message>"
                + "<refno>" + f[1] + String.format("%06d", Integer.parseInt(f[2])) + "</refno><tranno>" + f[2] + "</tranno>"
                + "<authid>" + authId + "</authid><balance>" + balance + "</balance><available>" + balance + "</available></efttran>";
        replies.put(key, reply);
        return reply;
    }

    private static String error(String message) {
        return "<error><errmsg>" + message + "</errmsg></error>";
    }

    private String newKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return TripleDES.bytesToHexString(key);
    }
}
