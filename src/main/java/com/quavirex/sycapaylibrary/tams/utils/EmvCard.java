/*
 * Bundles the card data read for one transaction: holder name, track 2 data, ICC data and PIN
 * details, all set by one constructor. Name, track 2 and PIN info are private and have no setters,
 * while iccData is public and can be reassigned directly.
 */
package com.quavirex.sycapaylibrary.tams.utils;

public class EmvCard {

    private String cardHolderName;
    private String track2Data;
    private PinInfo pinInfo;
    public String iccData;

    public EmvCard(String cardHolderName, String track2Data, String iccData, PinInfo pinInfo) {
        this.cardHolderName = cardHolderName;
        this.track2Data = track2Data;
        this.iccData = iccData;
        this.pinInfo = pinInfo;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public String getIccData() {
        return iccData;
    }

    public PinInfo getPinInfo() {
        return pinInfo;
    }

    /**
     * Holds the PIN block with its key, and for DUKPT its key serial number. The getters hand back
     * the stored arrays themselves.
     */
    public static class PinInfo {
        private byte[] pinBlock;
        private byte[] key;
        private byte[] pinBlockKSN;
        private boolean isDukpt;

        public PinInfo(byte[] pinBlock, byte[] key) {
            this.pinBlock = pinBlock;
            this.key = key;
        }

        /**
         * Delegates block and key to the two-argument constructor, then adds KSN and the DUKPT
         * flag; note the KSN comes before the key in this argument list.
         */
        public PinInfo(byte[] pinBlock, byte[] pinBlockKSN, byte[] key, boolean isDukpt) {
            this(pinBlock, key);
            this.pinBlockKSN = pinBlockKSN;
            this.isDukpt = isDukpt;
        }

        public byte[] getPinBlock() {
            return pinBlock;
        }

        public byte[] getKey() {
            return key;
        }

        /**
         * Null when the two-argument constructor was used, since that path never assigns it.
         */
        public byte[] getPinBlockKSN() {
            return pinBlockKSN;
        }

        /**
         * False unless the four-argument constructor passed true.
         */
        public boolean isDukpt() {
            return isDukpt;
        }
    }
}
