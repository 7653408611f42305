/*
 * Holds one transaction-advice result read from the tran element inside Efttran, with every value
 * kept as a String. Only four fields carry @Element, so Simple XML fills only message,
 * EPMSPUBLIC_SSL, verifones and PORT_TYPE from the XML. The other fields stay null after parsing
 * and are set only through the 26-argument constructor or the setters. Setting strict to false on
 * @Root lets the response carry extra child elements without failing the parse. Getters and
 * setters read and write the field of the same name, and toString prints every field.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="tran",strict = false)
public class Tran
{
    /**
     * Has no annotation, so parsing does not set this or any other unannotated field; a parsed
     * Tran returns null here until setRRN or the full constructor supplies a value.
     */
    private String RRN;

    private String result;

    private String accountnum;

    private String POSVASPRIVATE_SSL;

    private String status;

    private String newpos;

    private String macros_tid;

    private String EPMSPRIVATE_SSL;

    private String POSVASPRIVATE;

    /**
     * Required by default, so a tran element with no message child makes deserialization throw
     * instead of leaving this null.
     */
    @Element(name = "message")
    private String message;

    private String POS_SUPPORT;

    private String POSVASPUBLIC;

    private String MIDDLEWARE_PRIVATE;

    private String balance;

    /**
     * Also required; the explicit name keeps the XML element name fixed even if the field is
     * renamed.
     */
    @Element(name = "EPMSPUBLIC_SSL")
    private String EPMSPUBLIC_SSL;

    private String PAX;

    private String REMOTEUPGRADE_PRIVATE;

    private String Address;

    private String EPMSPUBLIC;

    private String POSVASPUBLIC_SSL;

    /**
     * Required like message, so a response without a verifones element fails to parse.
     */
    @Element(name = "verifones")
    private String verifones;

    private String EPMSPRIVATE;

    /**
     * Required too, and stored as raw text with no check on its value.
     */
    @Element(name = "PORT_TYPE")
     private String PORT_TYPE;

    private String REMOTEUPGRADE_PUBLIC;

    private String commission;

    private String MIDDLEWARE_PUBLIC;

    /**
     * Simple XML uses this no-argument constructor to create the object and then injects the
     * annotated fields; the other constructor has no annotated parameters, so parsing depends on
     * this one.
     */
    public Tran() {
    }

    /**
     * Takes all 26 Strings in field declaration order. Swapping two arguments still compiles and
     * silently stores values in the wrong fields. Apart from the setters, this is the only way to
     * fill the unannotated fields.
     */
    public Tran(String RRN, String result, String accountnum, String POSVASPRIVATE_SSL, String status, String newpos, String macros_tid, String EPMSPRIVATE_SSL, String POSVASPRIVATE, String message, String POS_SUPPORT, String POSVASPUBLIC, String MIDDLEWARE_PRIVATE, String balance, String EPMSPUBLIC_SSL, String PAX, String REMOTEUPGRADE_PRIVATE, String address, String EPMSPUBLIC, String POSVASPUBLIC_SSL, String verifones, String EPMSPRIVATE, String PORT_TYPE, String REMOTEUPGRADE_PUBLIC, String commission, String MIDDLEWARE_PUBLIC) {
        this.RRN = RRN;
        this.result = result;
        this.accountnum = accountnum;
        this.POSVASPRIVATE_SSL = POSVASPRIVATE_SSL;
        this.status = status;
        this.newpos = newpos;
        this.macros_tid = macros_tid;
        this.EPMSPRIVATE_SSL = EPMSPRIVATE_SSL;
        this.POSVASPRIVATE = POSVASPRIVATE;
        this.message = message;
        this.POS_SUPPORT = POS_SUPPORT;
        this.POSVASPUBLIC = POSVASPUBLIC;
        this.MIDDLEWARE_PRIVATE = MIDDLEWARE_PRIVATE;
        this.balance = balance;
        this.EPMSPUBLIC_SSL = EPMSPUBLIC_SSL;
        this.PAX = PAX;
        this.REMOTEUPGRADE_PRIVATE = REMOTEUPGRADE_PRIVATE;
        // The field Address differs in case from the parameter address, so the bare name refers to
        // the field without needing this.
        Address = address;
        this.EPMSPUBLIC = EPMSPUBLIC;
        this.POSVASPUBLIC_SSL = POSVASPUBLIC_SSL;
        this.verifones = verifones;
        this.EPMSPRIVATE = EPMSPRIVATE;
        this.PORT_TYPE = PORT_TYPE;
        this.REMOTEUPGRADE_PUBLIC = REMOTEUPGRADE_PUBLIC;
        this.commission = commission;
        this.MIDDLEWARE_PUBLIC = MIDDLEWARE_PUBLIC;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAccountnum() {
        return accountnum;
    }

    public void setAccountnum(String accountnum) {
        this.accountnum = accountnum;
    }

    public String getPOSVASPRIVATE_SSL() {
        return POSVASPRIVATE_SSL;
    }

    public void setPOSVASPRIVATE_SSL(String POSVASPRIVATE_SSL) {
        this.POSVASPRIVATE_SSL = POSVASPRIVATE_SSL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNewpos() {
        return newpos;
    }

    public void setNewpos(String newpos) {
        this.newpos = newpos;
    }

    public String getMacros_tid() {
        return macros_tid;
    }

    public void setMacros_tid(String macros_tid) {
        this.macros_tid = macros_tid;
    }

    public String getEPMSPRIVATE_SSL() {
        return EPMSPRIVATE_SSL;
    }

    public void setEPMSPRIVATE_SSL(String EPMSPRIVATE_SSL) {
        this.EPMSPRIVATE_SSL = EPMSPRIVATE_SSL;
    }

    public String getPOSVASPRIVATE() {
        return POSVASPRIVATE;
    }

    public void setPOSVASPRIVATE(String POSVASPRIVATE) {
        this.POSVASPRIVATE = POSVASPRIVATE;
    }

    /**
     * Returns one of the four values that a parsed response actually fills; the others are
     * EPMSPUBLIC_SSL, verifones and PORT_TYPE.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPOS_SUPPORT() {
        return POS_SUPPORT;
    }

    public void setPOS_SUPPORT(String POS_SUPPORT) {
        this.POS_SUPPORT = POS_SUPPORT;
    }

    public String getPOSVASPUBLIC() {
        return POSVASPUBLIC;
    }

    public void setPOSVASPUBLIC(String POSVASPUBLIC) {
        this.POSVASPUBLIC = POSVASPUBLIC;
    }

    public String getMIDDLEWARE_PRIVATE() {
        return MIDDLEWARE_PRIVATE;
    }

    public void setMIDDLEWARE_PRIVATE(String MIDDLEWARE_PRIVATE) {
        this.MIDDLEWARE_PRIVATE = MIDDLEWARE_PRIVATE;
    }

    /**
     * Returns the balance as raw text, so callers must convert it to a number themselves; after
     * XML parsing it is null because the field has no annotation.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEPMSPUBLIC_SSL() {
        return EPMSPUBLIC_SSL;
    }

    public void setEPMSPUBLIC_SSL(String EPMSPUBLIC_SSL) {
        this.EPMSPUBLIC_SSL = EPMSPUBLIC_SSL;
    }

    public String getPAX() {
        return PAX;
    }

    public void setPAX(String PAX) {
        this.PAX = PAX;
    }

    public String getREMOTEUPGRADE_PRIVATE() {
        return REMOTEUPGRADE_PRIVATE;
    }

    public void setREMOTEUPGRADE_PRIVATE(String REMOTEUPGRADE_PRIVATE) {
        this.REMOTEUPGRADE_PRIVATE = REMOTEUPGRADE_PRIVATE;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * Writes the capitalized Address field, which getAddress and toString read.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public String getEPMSPUBLIC() {
        return EPMSPUBLIC;
    }

    public void setEPMSPUBLIC(String EPMSPUBLIC) {
        this.EPMSPUBLIC = EPMSPUBLIC;
    }

    public String getPOSVASPUBLIC_SSL() {
        return POSVASPUBLIC_SSL;
    }

    public void setPOSVASPUBLIC_SSL(String POSVASPUBLIC_SSL) {
        this.POSVASPUBLIC_SSL = POSVASPUBLIC_SSL;
    }

    public String getVerifones() {
        return verifones;
    }

    public void setVerifones(String verifones) {
        this.verifones = verifones;
    }

    public String getEPMSPRIVATE() {
        return EPMSPRIVATE;
    }

    public void setEPMSPRIVATE(String EPMSPRIVATE) {
        this.EPMSPRIVATE = EPMSPRIVATE;
    }

    public String getPORT_TYPE() {
        return PORT_TYPE;
    }

    public void setPORT_TYPE(String PORT_TYPE) {
        this.PORT_TYPE = PORT_TYPE;
    }

    public String getREMOTEUPGRADE_PUBLIC() {
        return REMOTEUPGRADE_PUBLIC;
    }

    public void setREMOTEUPGRADE_PUBLIC(String REMOTEUPGRADE_PUBLIC) {
        this.REMOTEUPGRADE_PUBLIC = REMOTEUPGRADE_PUBLIC;
    }

    /**
     * Returns a String like balance, with no numeric form, and it is null unless set through this
     * setter pair or the constructor.
     */
    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getMIDDLEWARE_PUBLIC() {
        return MIDDLEWARE_PUBLIC;
    }

    public void setMIDDLEWARE_PUBLIC(String MIDDLEWARE_PUBLIC) {
        this.MIDDLEWARE_PUBLIC = MIDDLEWARE_PUBLIC;
    }

    /**
     * Lists all 26 fields in declaration order after the fixed label ClassPojo; an unset field
     * appears as the text null, so a parsed instance shows null for every unannotated field.
     */
    @Override
    public String toString() {
        return "ClassPojo [RRN = " + RRN + ", result = " + result + ", accountnum = " + accountnum + ", POSVASPRIVATE_SSL = " + POSVASPRIVATE_SSL + ", status = " + status + ", newpos = " + newpos + ", macros_tid = " + macros_tid + ", EPMSPRIVATE_SSL = " + EPMSPRIVATE_SSL + ", POSVASPRIVATE = " + POSVASPRIVATE + ", message = " + message + ", POS_SUPPORT = " + POS_SUPPORT + ", POSVASPUBLIC = " + POSVASPUBLIC + ", MIDDLEWARE_PRIVATE = " + MIDDLEWARE_PRIVATE + ", balance = " + balance + ", EPMSPUBLIC_SSL = " + EPMSPUBLIC_SSL + ", PAX = " + PAX + ", REMOTEUPGRADE_PRIVATE = " + REMOTEUPGRADE_PRIVATE + ", Address = " + Address + ", EPMSPUBLIC = " + EPMSPUBLIC + ", POSVASPUBLIC_SSL = " + POSVASPUBLIC_SSL + ", verifones = " + verifones + ", EPMSPRIVATE = " + EPMSPRIVATE + ", PORT_TYPE = " + PORT_TYPE + ", REMOTEUPGRADE_PUBLIC = " + REMOTEUPGRADE_PUBLIC + ", commission = " + commission + ", MIDDLEWARE_PUBLIC = " + MIDDLEWARE_PUBLIC + "]";
    }
}
