/*
 * Holds host, port and service-name settings for an XMPP notification server, one set per
 * deployment environment.
 */
package com.garverio.ezytrak.constants;

public class NotificationServerConstants {

    public static String NSXMPP_HOST_UAT = "uat-xmpp.example";
    /**
     * 5222 is the standard XMPP client-to-server port, used by every set here.
     */
    public static int NSXMPP_PORT_UAT = 5222;
    public static String NSXMPP_SERVICE_UAT = "uat-xmpp.example";

    public static String NSXMPP_HOST_DR = "dr-xmpp.example";
    public static int NSXMPP_PORT_DR = 5222;
    public static String NSXMPP_SERVICE_DR = "dr-xmpp.example";

    public static String NSXMPP_HOST_PRODUCTION = "prod-xmpp.example";
    public static int NSXMPP_PORT_PRODUCTION = 5222;
    public static String NSXMPP_SERVICE_PRODUCTION = "prod-xmpp.example";



    public static String NSXMPP_HOST_EZYSUITE = "192.168.56.122";
    public static int NSXMPP_PORT_EZYSUITE = 5222;
    public static String NSXMPP_SERVICE_EZYSUITE = "prod-xmpp.example";






}
