/*
 * Exchanges messages with a TAMS host: each public request method builds a PostRequest from the
 * ConnectionData, posts form parameters for the terminal ID to a fixed path under TAMS_URL or
 * EFT_URL, and parses the XML reply into a DOM. The method then either throws a RuntimeException
 * carrying the server's errmsg, or copies named child elements into a return value. getMasterKey
 * and getSessionKeys return hex strings that decryptSessionKeys turns into clear keys with ARC4,
 * while parameter download, end-of-day totals and transactions pass a key to PostRequest. All
 * methods share static fields (last parsed document, node lists, current element) that each call
 * overwrites.
 */
package com.quavirex.sycapaylibrary.tams.TAMS.tams;

import android.content.Context;
import android.util.Log;

import com.quavirex.sycapaylibrary.tams.TAMS.TamsConfigData;
import com.quavirex.sycapaylibrary.tams.TAMS.TamsHost;
import com.quavirex.sycapaylibrary.tams.host.entities.ConfigData;
import com.quavirex.sycapaylibrary.tams.host.entities.ConnectionData;
import com.quavirex.sycapaylibrary.tams.utils.TerminalParameter;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TerminalOperations {
    private static Context context;
    private static String PREF = "tams_prefs";
    private static String SEQUENCE_NUMBER = "sequence_no";

    public static final String TAMS_URL = "/tams/tams/devinterface/";
    public static final String EFT_URL = "/tams/eftpos/devinterface/";

    private static PostRequest postRequest;
    private static DocumentBuilder xmlDocumentBuilder;
    private static InputSource inputSource;
    private static Document xmlDocument;
    private static NodeList xmlNodes, tempNodeList;
    private static Element element, line;
    private static Arc4Key arc4Key;
    private static ARC4 arc4;

    /**
     * Get master key from server using tams host
     *
     * @param connectionData
     * @return master key
     * @throws Exception
     */
    public static String getMasterKey(ConnectionData connectionData) throws Exception {
        //Init connection with SYCA TAMS using connection data
        postRequest = new PostRequest(connectionData.getIpAddress(), connectionData.getIpPort());

        //Post get key  request to host
        String terminalID = connectionData.getTerminalID();
        String masterKey = "";
        // The body is empty; the host is given only the terminal ID passed to post.
        String xmlRecords = postRequest.post(terminalID, TAMS_URL + "newkey.php", "");
        xmlDocument = getXMLDocument(xmlRecords);
        Log.d("Response fron TAMS", "newkey response received");

        //throw exception if there is an error and extract the error
        if (xmlRecords != null && xmlRecords.contains("error")) {
            xmlNodes = xmlDocument.getElementsByTagName("error");
            throw new RuntimeException(getServerErrorMessage(xmlNodes));
        }

        //Extract master key and return
        xmlNodes = xmlDocument.getElementsByTagName("newkey");
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            element = (Element) xmlNodes.item(i);
            NodeList masterKeyNodes = element.getElementsByTagName("masterkey");
            line = (Element) masterKeyNodes.item(0);
            masterKey = getCharacterDataFromElement(line);
        }
        return masterKey;
    }

    /**
     * Get session keys from server using tams host
     *
     * @param connectionData
     * @return
     * @throws Exception
     */
    public static String[] getSessionKeys(ConnectionData connectionData) throws Exception {
        //Init connection with SYCA TAMS using connection data
        postRequest = new PostRequest(connectionData.getIpAddress(), connectionData.getIpPort());
        // The array holds ten slots: only the first ten cipher elements are kept, in document
        // order, and slots with no matching cipher stay null.
        String[] sessionKeys = new String[10];

        //Post get key  request to host
        String terminalID = connectionData.getTerminalID();
        String xmlRecords = postRequest.post(terminalID, TAMS_URL + "getkeys.php", "");
        xmlDocument = getXMLDocument(xmlRecords);
        Log.d("Response fron TAMS", "getkeys response received");

        //throw exception if there is an error and extract the error
        if (xmlRecords != null && xmlRecords.contains("error")) {
            xmlNodes = xmlDocument.getElementsByTagName("error");
            throw new RuntimeException(getServerErrorMessage(xmlNodes));
        }

        // For example, three cipher elements fill indexes 0 to 2 with their key text and leave
        // indexes 3 to 9 null.
        xmlNodes = xmlDocument.getElementsByTagName("cipher");
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            element = (Element) xmlNodes.item(i);
            NodeList numberNodes = element.getElementsByTagName("no");
            line = (Element) numberNodes.item(0);

            NodeList keyNodes = element.getElementsByTagName("key");
            line = (Element) keyNodes.item(0);
            if (i < sessionKeys.length) {
                sessionKeys[i] = getCharacterDataFromElement(line);
            }
        }
        return sessionKeys;
    }

    /**
     * 1. Get terminal parameters using serial number
     * 2. Extract parameters and insert into TamsConfigData
     *
     * @param connectionData
     * @return Object of TamsConfigData which holds all parameters
     */
    public static ConfigData getTerminalParameters(ConnectionData connectionData, String deviceIMEI, String key) throws Exception {
        Log.d("Response ffrom TAMS","I'm getting here");
        // This overload passes the key to PostRequest, unlike the key-exchange calls above.
        postRequest = new PostRequest(connectionData.getIpAddress(), connectionData.getIpPort(),key);
        String terminalID = connectionData.getTerminalID();
        Log.d("Response ffrom TAMS","I'm getting here too");
        // Sends a protocol version and the device IMEI as the serial, form-encoded.
        String xmlRecords = postRequest.post(terminalID, TAMS_URL + "getparams.php", "ver=1.0.2&serial=" + deviceIMEI);
        Log.d("Response fron TAMS", xmlRecords);
        xmlDocument = getXMLDocument(xmlRecords);
        //throw exception if there is an error and extract the error
        if (xmlRecords != null && xmlRecords.contains("error")){
            xmlNodes = xmlDocument.getElementsByTagName("error");
            throw new RuntimeException(getServerErrorMessage(xmlNodes));
        }
        //Response is cool. Parse result
        xmlNodes = xmlDocument.getElementsByTagName("param");
        TamsConfigData terminalParameter = new TamsConfigData();
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            element = (Element) xmlNodes.item(i);
            //MERCHANT ID
            String merchantid = getElementLine(element, "merchantid");
            terminalParameter.storeConfigData("merchantid", merchantid);
            //Header
            String header = getElementLine(element, "header");
            terminalParameter.storeConfigData("header", header);
            //Footer
            String footer = getElementLine(element, "footer");
            terminalParameter.storeConfigData("footer", footer);
            //end of day time
            String endOfDay = getElementLine(element, "endofday");
            terminalParameter.storeConfigData("endofday", endOfDay);
            //country code
            String countryCode = getElementLine(element, "countrycode");
            terminalParameter.storeConfigData("countrycode", countryCode);
            //currency code
            String currcode = getElementLine(element, "currcode");
            terminalParameter.storeConfigData("currcode", currcode);
            //currency
            String currency = getElementLine(element, "currency");
            terminalParameter.storeConfigData("currency", currency);
        }
        return terminalParameter;
    }

    public static String performEFTTotals(ConnectionData connectionData, String batchno,String key) throws Exception {
        postRequest = new PostRequest(connectionData.getIpAddress(), connectionData.getIpPort(),key);
        String URL = EFT_URL + "efttotals.php";
        String batchNo = "0";
        // An empty batch number is sent as "0".
        if (batchno.isEmpty()) batchno = "0";
        // The totals body sends the batch number with every count and value field set to zero.
        String totals = "BATCHNO="+batchno+"&T=0&A=0&PC=0&PV=0&PRC=0&PRV=0&RC=0&RV=0&RRC=0&RRV=0";
        String xmlRecords = postRequest.post(connectionData.getTerminalID(), URL, totals);
        Log.d("RESPONSE FROM EOD",xmlRecords);
        System.out.println("Response from EOD: "+xmlRecords);
        xmlDocument = getXMLDocument(xmlRecords);

        if (xmlRecords != null && xmlRecords.contains("error")) {
            //throw exception if there is an error and extract it
            xmlNodes = xmlDocument.getElementsByTagName("error");
            throw new RuntimeException(getServerErrorMessage(xmlNodes));
        }

        // With no efttotals element the loop is skipped and the method returns the initial "0".
        xmlNodes = xmlDocument.getElementsByTagName("efttotals");
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            element = (Element)xmlNodes.item(i);
            String result = getElementLine(element,"result");
            //Check for response
            if (!result.equals("0")){
                throw new RuntimeException("EOD failed");
            }else {
                //get batch number
                batchNo = getElementLine(element, "batchno");
                //Reset sequence number
                TamsHost.resetSequenceNumber();
            }
        }
        return batchNo;
    }

    /**
     * 1. Perform EFT Transaction using supplied parameters
     * 2. Extract parameters and insert into TerminalParameter
     *
     * @param connectionData
     * @param transactionParameters
     * @return
     * @throws Exception
     */
    public static TerminalParameter performEFTTransaction(ConnectionData connectionData, String transactionParameters,String key) throws Exception {
        //Get terminal ID from TamsConnectionData
        String terminalID = connectionData.getTerminalID();
        String URL = EFT_URL + "transaction.php";
        // A local variable, so this call does not replace the shared static postRequest.
        PostRequest postRequest = new PostRequest(connectionData.getIpAddress(), connectionData.getIpPort(),key);
        //Make post request
        String xmlRecords = postRequest.post(terminalID, URL, transactionParameters);
        System.out.println("Response from performEFTTransaction received");
        xmlDocument = getXMLDocument(xmlRecords);

        //throw exception if there is an error and extract it
        if (xmlRecords != null && xmlRecords.contains("<error>")) {
            xmlNodes = xmlDocument.getElementsByTagName("error");
            throw new RuntimeException(getServerErrorMessage(xmlNodes));
        }

        xmlNodes = xmlDocument.getElementsByTagName("efttran");
        // Each efttran element adds its fields under these names; absent tags are added as "".
        TerminalParameter terminalParameter = new TerminalParameter();
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            element = (Element) xmlNodes.item(i);
            //Get result
            String result = getElementLine(element, "result");
            terminalParameter.addParameter("result",result);
            //Get transaction message
            String message = getElementLine(element, "message");
            terminalParameter.addParameter("message",message);
            //Get Transaction status
            String status = getElementLine(element, "message");
            terminalParameter.addParameter("status",status);
            //Get ref number
            String refno = getElementLine(element, "refno");
            terminalParameter.addParameter("refno",refno);
            //Get transactionnumber
            String tranno = getElementLine(element, "tranno");
            terminalParameter.addParameter("tranno",tranno);
            //Get account balance
            String balance = getElementLine(element, "balance");
            terminalParameter.addParameter("balance",balance);
            //Get available balance
            String available = getElementLine(element, "available");
            terminalParameter.addParameter("available",available);
            //Get authorization ID
            String authid = getElementLine(element, "authid");
            terminalParameter.addParameter("authid",authid);
        }
        return terminalParameter;
    }

    /**
     * Returns the data of the first child only when that child is a character node (text, CDATA or
     * comment); a null element, an empty element, or one whose first child is another element
     * gives "".
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            Node child = e.getFirstChild();
            if (child instanceof CharacterData) {
                CharacterData cd = (CharacterData) child;
                return cd.getData();
            }
        }
        return "";
    }

    /**
     * Takes the first descendant with the tag at any depth and stores it in the shared line field;
     * a null element or a missing tag gives "".
     */
    private static String getElementLine(Element element, String elementTagName) {
        if (element != null) {
            tempNodeList = element.getElementsByTagName(elementTagName);
            line = (Element) tempNodeList.item(0);
            return getCharacterDataFromElement(line);
        } else {
            return "";
        }
    }

    /**
     * Creates a fresh factory on each call; DOCTYPE declarations are rejected where the parser
     * supports that feature, otherwise the exception is swallowed and parsing goes on with only
     * entity expansion turned off.
     */
    private static Document getXMLDocument(String xmlRecords) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        factory.setExpandEntityReferences(false);
        xmlDocumentBuilder = factory.newDocumentBuilder();
        inputSource = new InputSource();
        inputSource.setCharacterStream(new StringReader(xmlRecords));
        // Malformed XML makes parse throw, and the exception propagates out of the calling request
        // method.
        return xmlDocumentBuilder.parse(inputSource);
    }

    /**
     * The parameter is replaced by a fresh lookup on the shared xmlDocument, so the message always
     * comes from the most recently parsed reply; with no error element, element is null and "" is
     * returned.
     */
    private static String getServerErrorMessage(NodeList xmlNodes) {
        xmlNodes = xmlDocument.getElementsByTagName("error");
        //Extract error message
        element = (Element) xmlNodes.item(0);
        return getElementLine(element, "errmsg");
    }

    /**
     * Builds one ARC4 state keyed from the master key and the terminal ID, then runs each session
     * key through that state in turn.
     */
    public static String[] decryptSessionKeys(String terminalid, TamsKeyHolder keyHolder) throws UnsupportedEncodingException {
        arc4 = new ARC4();
        arc4Key = new Arc4Key();
        String[] sessionKeys = keyHolder.getSessionKeys();
        // The terminal ID gets a fixed eight-character prefix, and its UTF-8 bytes are hex-encoded
        // and appended to the master key hex.
        String devicekey = keyHolder.getMasterKey() + Utils.hex(("00000000" + terminalid).getBytes("UTF-8"));
        byte[] theBytes = ARC4.hexStringToBytes(devicekey);
        // Passes a length of 32 bytes to the key schedule.
        arc4.ARC4Init(theBytes, 32, arc4Key);
        String[] decryptedSessionKeys = new String[sessionKeys.length];
        // The cipher state is not re-initialised between keys, so the keystream runs on across
        // them; keys must be decrypted in the same order and count as they were fetched.
        for (int i = 0; i < sessionKeys.length; i++) {
            String key = sessionKeys[i];
            byte[] cipherText = ARC4.hexStringToBytes(key);
            // Uses a length of 16, and cipherText is hex-encoded right after the update, so the
            // clear key is read from that same buffer.
            arc4.ARC4Update(cipherText, 16, arc4Key);
            String clearKey = Utils.hex(cipherText);
            decryptedSessionKeys[i] = clearKey;
        }
        return decryptedSessionKeys;
    }

}
