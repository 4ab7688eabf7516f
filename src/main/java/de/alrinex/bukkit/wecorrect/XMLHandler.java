package de.alrinex.bukkit.wecorrect;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the suggest service's answer, &lt;toplevel&gt;&lt;CompleteSuggestion&gt;&lt;suggestion
 * data="..."/&gt;&lt;/CompleteSuggestion&gt;...&lt;/toplevel&gt;, and collects the data value of each
 * suggestion element in order.
 */
public class XMLHandler extends DefaultHandler {

	private final List<String> suggestions = new ArrayList<String>();

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("suggestion")) {
			suggestions.add(attributes.getValue("data"));
		}
	}

	public List<String> getSuggestions() {
		return suggestions;
	}
}
