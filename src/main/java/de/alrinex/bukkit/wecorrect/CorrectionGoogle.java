/*
 * Fetches spelling suggestions for a word from Google's toolbar autocomplete service and returns
 * them as a list, parsing the XML reply with a SAX reader whose XMLHandler collects the entries; a
 * second helper reads just the first line of any URL.
 */
package de.alrinex.bukkit.wecorrect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CorrectionGoogle {

	/**
	 * Builds the query with the configured language, upper-cased by WeCorrect.getLanguage, as hl
	 * and the URL-encoded input as q; any network or parse error yields null, which callers must
	 * treat as no suggestions.
	 */
	public static List<String> getGoogleCorrections(String input) {
		String url = "http://www.google.com/complete/search?output=toolbar&hl="
				+ WeCorrect.getLanguage() + "&q=" + URLEncoder.encode(input);
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			// the response comes from the network, so external entities must not be resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			XMLHandler xmlHandler = new XMLHandler();
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.parse(new InputSource(new URL(url).openStream()));

			return xmlHandler.getSuggestions();
		} catch (Exception e){
			return null;
		}
	}

	public static String getWebsiteString(String url) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url)
					.openStream()))) {
			return in.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
