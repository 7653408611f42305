/*
 * Groups what one transaction needs: entered amounts, card data, configuration, keys, a reference
 * code and an account type. Every field is set by the constructor; the first four also have
 * setters so they can be swapped later, while accountType has no setter.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.KeyHolder;

public class TransactionData {
    private InputData inputData;
    private EmvCard cardData;
    private ConfigData configData;
    private KeyHolder keyHolder;
    /**
     * Package-private, so classes in this package can reassign it even though there is no setter.
     */
    String refCode;
    /**
     * Stored as an int, not as AccountType; nothing here converts between the two.
     */
    private int accountType;

    public TransactionData(InputData inputData, EmvCard cardData, ConfigData configData,
                           KeyHolder keyHolder,
                           String refCode, int accountType) {
        this.inputData = inputData;
        this.cardData = cardData;
        this.configData = configData;
        this.keyHolder = keyHolder;
        this.refCode = refCode;
        this.accountType = accountType;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public KeyHolder getKeyHolder() {
        return keyHolder;
    }

    public void setKeyHolder(KeyHolder keyHolder) {
        this.keyHolder = keyHolder;
    }

    public EmvCard getEmvCard() {
        return cardData;
    }

    public void setEmvCard(EmvCard cardData) {
        this.cardData = cardData;
    }

    public InputData getInputData() {
        return inputData;
    }

    public void setInputData(InputData inputData) {
        this.inputData = inputData;
    }

    public String getRefCode() {
        return refCode;
    }

    public int getAccountType() {
        return accountType;
    }
}
