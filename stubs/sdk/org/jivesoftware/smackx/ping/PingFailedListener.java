// Stand-in for aSmack's XMPP ping (XEP-0199), which Smack 3.2.1 lacks: told when a ping to the server goes unanswered.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {
    void pingFailed();
}
