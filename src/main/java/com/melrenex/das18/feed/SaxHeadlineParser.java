package com.melrenex.das18.feed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads heldlines.xml with SAX:
 * {@code <headlines><headline id="heading"><name>industry</name>...</headline>...</headlines>}.
 */
public class SaxHeadlineParser {

    public List<Headline> parse(InputStream is) throws Exception {
        final List<Headline> headlines = new ArrayList<Headline>();
        SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
            private Headline current;
            private StringBuilder text;

            @Override
            public void startElement(String uri, String localName, String qName,
                    Attributes attributes) {
                String tag = localName.length() > 0 ? localName : qName;
                if (tag.equals("headline")) {
                    current = new Headline();
                    String id = attributes.getValue("id");
                    current.setId(id == null ? "" : id);
                    headlines.add(current);
                } else if (tag.equals("name")) {
                    text = new StringBuilder();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (text != null) {
                    text.append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String tag = localName.length() > 0 ? localName : qName;
                if (tag.equals("name") && text != null) {
                    if (current != null) {
                        current.getNames().add(text.toString().trim());
                    }
                    text = null;
                } else if (tag.equals("headline")) {
                    current = null;
                }
            }
        });
        return headlines;
    }
}
