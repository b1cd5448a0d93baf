// Stand-in for aSmack's XMPP ping (XEP-0199), which Smack 3.2.1 lacks: the ping IQ, <ping xmlns='urn:xmpp:ping'/>.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

    public static final String ELEMENT = "ping";
    public static final String NAMESPACE = "urn:xmpp:ping";

    /**
     * A request carries the ping element; the answer to one is an empty result.
     */
    @Override
    public String getChildElementXML() {
        return getType() == Type.RESULT ? null : "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
    }
}
