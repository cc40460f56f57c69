package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.L;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLDecoder;

public class ExternalLinkParser {

	
	/**
	 * Matched with String.equals, so spelling and case must be exact; an https or upper-case
	 * scheme is rejected.
	 */
	private static final String[] ACCEPTED_PROTOCOLS = new String[] {"http"};
	private static final String[] ACCEPTED_HOSTS = new String[] {"ride-link.example", "www.ride-link.example", "cab-service.example", "www.cab-service.example"};
	/**
	 * First-segment values for voucher, tracking, affiliate and epayts links respectively.
	 */
	private static final String[] ACCEPTED_FEATURES = new String[] {"v", "t", "r", "epayts"};
	
	
	// ***
	// ** outside interface **
	// ***
	
	public static Object decodeDataUrl(String data_url) {
		// Any failure, such as a URI syntax error or the null path of an opaque URI, is logged and
		// mapped to null, so callers never see an exception.
		try {
			Object decodeUrlImpl = decodeDataUrlImpl(data_url);
			return decodeUrlImpl;
		} catch (MalformedURLException x) {
			L.warn("MalformedURLException in decodeDataUrl [" + data_url + "]" + x);
			return null;
		} catch (Throwable x) {
			L.warn("x in decodeDataUrl [" + data_url + "]", x);
			return null;
		}
	}
	

	// returns an ExternalLink, or null for unsupported links
	public static Object decodeDataUrlImpl(String data_url) throws Exception { 
		
		// **
		// ** data_url starting aith "epayts://"special handling 
		// **
		if ( "epayts://authok?msg=".equals(data_url) ) {
			// ** ordinary case convertion to short format 
			data_url = "epayts://authok";
		}
		
		if ( "epayts://authagain?msg=".equals(data_url) ) {
			// ** ordinary case convertion to short format 
			data_url = "epayts://authagain";
		}		
		
		if ( "epayts://authagain".equals(data_url) ) {
			// ** auth canceled **
			data_url = "http://cab-service.example/epayts/canceled";
		} else if ( "epayts://authok".equals(data_url) ) {
			// ** auth OK **
			data_url = "http://cab-service.example/epayts/ok";
		} else if ( data_url.startsWith("epayts://authok?msg=&deviceid=") ) {
			// ** auth OK with deviceid parameter **
			data_url = "http://cab-service.example/epayts/ok";		
		} else if ( data_url.startsWith("epayts://authagain?msg=&deviceid=") ) {
			// ** auth agin with deviceid parameter **
			data_url = "http://cab-service.example/epayts/canceled";
		} else if ( data_url.startsWith("epayts://") ) {
			L.warn("unexpected epayts URL [" + data_url + "]");
			
			if ( data_url.startsWith("epayts://authok") ) {
				// ** auth OK **
				data_url = "http://cab-service.example/epayts/ok";
			} else if ( data_url.startsWith("epayts://authagain") ) {
				// ** auth canceled **
				data_url = "http://cab-service.example/epayts/canceled";
			} else {
				L.warn("bad epayts URL [" + data_url + "]");
				data_url = "http://cab-service.example/epayts/canceled";
			}
		} 
		
		// Any other input reaches this point unchanged.
		URI url = new URI(data_url);
		
		// ***
		// ** 1) protocol check **
		// ***
		String protocol = url.getScheme();
		
		// ***
		// ** 2) host check **
		// ***
		String host = url.getHost();
		
		// ***
		// ** url decoding special **
		// ***
		String path = url.getPath();
		
		// ***
		// ** slash-split end URL-decode **
		// ***
		String[] pathSegments = getTrimmedURLDecodedPathSegments(path);
		
		// ***
		// ** 3) feature check **
		// ***
		String feature = pathSegments[0];
				
		// Stays null unless a branch below succeeds, so each rejected case only logs a warning.
		ExternalLink extLink = null;
		
		if ( stringIndex(protocol, ACCEPTED_PROTOCOLS) == -1 ) {
			L.warn("[ExternalLink] unexpected protocol [" + protocol + " / " + data_url + "]");
			
		} else if ( stringIndex(host, ACCEPTED_HOSTS) == -1 ) {
			L.warn("[ExternalLink] unexpected host [" + host + " / " + data_url + "]");
			
		} else if ( stringIndex(feature, ACCEPTED_FEATURES) == -1 ) {
			L.warn("[ExternalLink] unexpected feature [" + feature + " / " + data_url + "]");
			
		} else if ( feature.equals("r") ) {
			
			// affiliate link: /r/<test server>/<code>
			
			if ( pathSegments.length < 3 || pathSegments[1].length() == 0 || pathSegments[2].length() == 0 ) {
				L.warn("[ExternalLink] unexpected affiliate url case1 [" + data_url + "]");
			} else {
				// The order is test server, then code, the reverse of voucher and tracking links;
				// the path /r/srv1/ABC gives code ABC and test server srv1.
				String linkTestServer = pathSegments[1];
				
				String linkCode = pathSegments[2];
					
				extLink = new ExternalLink(ExternalLink.TYPE_AFFILIATE_LINK, linkCode, linkTestServer);
			}
		
		} else if ( feature.equals("v") ) {
			
			// voucher link: /v/<code>[/<test server>]
			
			if ( pathSegments.length < 2 || pathSegments[1].length() == 0 ) {
				L.warn("[ExternalLink] unexpected voucher url case1 [" + data_url + "]");
			} else {
				String linkCode = pathSegments[1];
				String linkTestServer = null;
				// The test server is optional: /v/ABC/ splits into [v, ABC, ""], so the empty
				// third segment leaves it null.
				if ( pathSegments.length >= 3 ) {
					if ( pathSegments[2].length() > 0 ) {
						linkTestServer = pathSegments[2];
					} 
				}
				
				extLink = new ExternalLink(ExternalLink.TYPE_VOUCHER_LINK, linkCode, linkTestServer);
			}
				
		} else if ( feature.equals("t") ) {
			
			// tracking link: /t/<code>[/<test server>]
			
			if ( pathSegments.length < 2 || pathSegments[1].length() == 0 ) {
				L.warn("[ExternalLink] unexpected tracking url case1 [" + data_url + "]");
				
			} else {
				
				String linkCode = pathSegments[1];
				String linkTestServer = null;
				if ( pathSegments.length >= 3 ) {
					if ( pathSegments[2].length() > 0 ) {
						linkTestServer = pathSegments[2];
					} 					
				}				
				
				extLink = new ExternalLink(ExternalLink.TYPE_DRIVER_TRACKING_LINK, linkCode, linkTestServer);
				}			
				
		} else if ( feature.equals("epayts") ) {
			
			// ** also produced from the special epayts:// custom URLs above **
			
			// epay.bg link: /epayts/<code>
			
			if ( pathSegments.length < 2 || pathSegments[1].length() == 0 ) {
				L.warn("[ExternalLink] unexpected epayts url case1 [" + data_url + "]");
				
			} else {
				
				// For rewritten epayts URLs, the code is ok or canceled.
				String epaytsCode = pathSegments[1];
					
				extLink = new ExternalLink(ExternalLink.TYPE_EPAYBG_LINK, epaytsCode, null);
			}				
			
		}else {
			
			L.warn("[ExternalLink] unexpected case [" + data_url + "]");
		}
		
		
		return extLink;
	}


	private static String[] getTrimmedURLDecodedPathSegments(String path) throws Exception {
		// An empty path becomes "/" so that cutting the first character is safe; what is left is
		// one empty segment, which no feature accepts.
		if ( path.length() == 0 ) {
			path = "/";
		}
		path = path.substring(1);  
		// The negative limit keeps trailing empty strings, so /v/ gives [v, ""] and the voucher
		// check sees an empty code.
		String[] pathSegments = path.split("/", -1);
		for ( int i = 0 ; i < pathSegments.length ; i++ ) {
			// Segments are decoded as UTF-8 and then trimmed, so /v/AB%20 yields code AB;
			// URLDecoder also turns + into a space.
			pathSegments[i] = URLDecoder.decode(pathSegments[i], "UTF-8");
			pathSegments[i] = pathSegments[i].trim();
		}
		return pathSegments;
	}
	
	/**
	 * Returns the first index whose entry equals st, or -1; a null st never matches, so a URI
	 * without a scheme or host is rejected.
	 */
	private static int stringIndex(String st, String[] allowedStrings) {
		int i;
		for ( i = 0 ; i < allowedStrings.length ; i++ ) {
			if ( allowedStrings[i].equals(st) ) {
				return i;
			}
		}
		return -1;
	}
	
}
