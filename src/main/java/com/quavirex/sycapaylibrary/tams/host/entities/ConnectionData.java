/*
 * Room entity holding one connection setting row, with id 1 by default, made of host address,
 * port, terminal ID, SSL flag and a message sequence counter that callers advance and reset in
 * place.
 */
package com.quavirex.sycapaylibrary.tams.host.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class ConnectionData implements Serializable {

    @PrimaryKey
    private int id = 1;

    private String ipAddress = "";
    private String terminalID = "";
    private int ipPort = 0;
    private int sequenceNumber;
    private boolean isSSL = true;

    @Ignore
    public ConnectionData(String terminalID, String ipAddress, int ipPort, boolean isSSL) {
        this.ipAddress = ipAddress;
        this.terminalID = terminalID;
        this.ipPort = ipPort;
        this.isSSL = isSSL;
        this.sequenceNumber = 1;
    }

    public ConnectionData(String terminalID, String ipAddress, int ipPort, boolean isSSL, Integer sequenceNumber) {
        this(terminalID, ipAddress, ipPort, isSSL);
        this.sequenceNumber = sequenceNumber;
    }

    public String getIpAddress() {
        return ipAddress;
    }
    public String getTerminalID() {
        return terminalID;
    }

    public int getIpPort() {
        return ipPort;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Increments first and returns the new value, so a counter at 1 returns 2 and then holds 2.
     */
    public int getAndIncrementSequenceNumber() {
        return ++sequenceNumber;
    }

    public void resetSequenceNumber() {
        this.sequenceNumber = 1;
    }

    public boolean isSSL() {
        return isSSL;
    }

    public void setSSL(boolean SSL) {
        isSSL = SSL;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
