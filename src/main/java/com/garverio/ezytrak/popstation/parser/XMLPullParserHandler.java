/*
 * Reads an XML document with an XmlPullParser and builds AvailableLockerInfo records from it. A
 * start tag named AvailableLockerInfo opens a fresh record. The end tag of each known child copies
 * the most recent text into that record through the matching setter. The closing
 * AvailableLockerInfo tag appends the record to the list. The list, the current record and the
 * last text are instance fields shared across events and across calls, so parsing twice with one
 * handler adds to the same list. Tag names match case-insensitively, and unknown tags are ignored.
 */
package com.garverio.ezytrak.popstation.parser;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.AvailableLockerInfo;
import com.garverio.ezytrak.model.LockerType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserHandler { 
	 public final String TAG = XMLPullParserHandler.class.getSimpleName();
	    /**
	     * Created once in the constructor and never null, this same list object is what parse and
	     * the getter return.
	     */
	    List<AvailableLockerInfo> availableLockerInfos; 
	    /**
	     * This record is replaced at each AvailableLockerInfo start tag and stays null until the
	     * first one.
	     */
	    private AvailableLockerInfo availableLockerInfo; 
	    private String text; 

	    public XMLPullParserHandler() { 
	    	availableLockerInfos = new ArrayList<AvailableLockerInfo>();
	    }

	    public List<AvailableLockerInfo> getAvailableLockerInfos() { 
	        return availableLockerInfos; 
	    } 

	    public List<AvailableLockerInfo> parse(InputStream is) { 
	        try { 
	            XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
	            factory.setNamespaceAware(true); 
	            XmlPullParser parser = factory.newPullParser(); 

	            // A null encoding lets the parser detect the encoding from the stream or the XML
	            // declaration.
	            parser.setInput(is, null); 

	            int eventType = parser.getEventType(); 
	            while (eventType != XmlPullParser.END_DOCUMENT) { 
	                // getName is null for text and document events, but the name is only used in
	                // the START_TAG and END_TAG branches, where it is set.
	                String tagname = parser.getName(); 
	                switch (eventType) { 
	                    case XmlPullParser.START_TAG: 
	                        text = "";
	                        if (tagname.equalsIgnoreCase("AvailableLockerInfo")) { 
	                            availableLockerInfo = new AvailableLockerInfo();
	                        } 
	                        break; 

	                    // The text is reset at each start tag, so each setter below receives the
	                    // text of its own element, or "" for an empty one.
	                    case XmlPullParser.TEXT: 
	                        text = parser.getText(); 
	                        break; 

	                    case XmlPullParser.END_TAG: 
	                        if (tagname.equalsIgnoreCase("AvailableLockerInfo")) { 
	                        	// A record joins the list only at its closing tag, so one cut off
	                        	// by a parse error is dropped.
	                        	availableLockerInfos.add(availableLockerInfo);
	                        } else if (tagname.equalsIgnoreCase("BeatCode")) { 
	                        	// A field tag seen before any AvailableLockerInfo start tag finds
	                        	// the record null and throws NullPointerException, which parse
	                        	// does not catch.
	                        	availableLockerInfo.setBeatCode(text);
	                        } else if (tagname.equalsIgnoreCase("BeatID")) { 
	                            availableLockerInfo.setBeatId(text); 
	                        } else if (tagname.equalsIgnoreCase("CourierCode")) { 
	                            availableLockerInfo.setCourierCode(text); 
	                        } else if (tagname.equalsIgnoreCase("CourierID")) { 
	                            availableLockerInfo.setCourierId(text); 
	                        } else if (tagname.equalsIgnoreCase("CurrentUserId")) { 
	                            availableLockerInfo.setCurrentUserId(text); 
	                        } else if (tagname.equalsIgnoreCase("IsActive")) { 
	                            // Boolean.valueOf is true only for "true" in any case: "TRUE"
	                            // gives true, while "1", "yes" or an empty element give false.
	                            availableLockerInfo.setActive(Boolean.valueOf(text));
	                        } else if (tagname.equalsIgnoreCase("IsStorage")) { 
	                            availableLockerInfo.setStorage(Boolean.valueOf(text)); 
	                        } else if (tagname.equalsIgnoreCase("KioskId")) { 
	                            availableLockerInfo.setKioskId(text); 
	                        } else if (tagname.equalsIgnoreCase("LockerID")) { 
	                            availableLockerInfo.setLockerId(text); 
	                        } else if (tagname.equalsIgnoreCase("LockerSize")) { 
	                        	// Each LockerSize builds a new LockerType holding only the size,
	                        	// and a repeated LockerSize tag replaces the earlier one.
	                        	LockerType lockerType = new LockerType() ;
	                        	lockerType.setLockerSize(text);                            
	                        	availableLockerInfo.setLockerType(lockerType);
	                       } 
	                        break; 

	                    default: 
	                        break; 
	                } 
	                eventType = parser.next(); 
	            } 
	        } catch (XmlPullParserException e) { 
                // Errors are logged and parsing stops, so the records completed so far are still
                // returned, not an exception.
                EzyTrakLogger.error(TAG,e.getMessage());
	        } catch (IOException e) {
                EzyTrakLogger.error(TAG,e.getMessage());
	        } 

	        return availableLockerInfos;
	    } 
}
