/*
 * Turns a news feed XML string into a list of AmmonNewsFeedItem objects, each tagged with the
 * caller's NewsTypes. getAmmonNewsFeed picks one of two parsers by the device's default language.
 * The Arabic parser takes the image from an enclosure element's url attribute. The English parser
 * takes it from an optional Image element and strips HTML tags from descriptions. Both build a
 * DOM, walk every item element in document order, and wrap parser-configuration, SAX and I/O
 * failures in AppException with the cause attached.
 */
package com.evdador.ammonnews;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NewsFeedParser{

    public static ArrayList<AmmonNewsFeedItem> getAmmonNewsFeed(String xml, NewsTypes newsTypes) throws AppException {

        // Only the language code "ar" selects the Arabic parser; any other language, such as "en"
        // or "fr", goes to the English one.
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals("ar")
                ? getArabicAmmonNewsFeed(xml, newsTypes)
                : getEnglishAmmonNewsFeed(xml, newsTypes);
    }

    /**
     * Each item needs title, pubDate, link and enclosure elements with content, plus a description
     * element, or a NullPointerException escapes unwrapped; only the description's text may be
     * absent.
     */
    private static ArrayList<AmmonNewsFeedItem> getArabicAmmonNewsFeed(String xml, NewsTypes newsTypes) throws AppException {
        InputSource inputSource;
        DocumentBuilderFactory documentBuilderFactory;
        DocumentBuilder documentBuilder;
        Document document;
        NodeList nodeList;
        ArrayList<AmmonNewsFeedItem> ammonNewsFeedItems;
        AmmonNewsFeedItem ammonNewsFeedItem;
        Element element;

        try {

            inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(xml));
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // The feed comes from the network; do not expand entities it declares
            documentBuilderFactory.setExpandEntityReferences(false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(inputSource);
            // getElementsByTagName searches the whole document, so item elements at any depth are
            // collected, in document order.
            nodeList = document.getElementsByTagName("item");
            // Sized to the item count; an empty feed returns an empty list, not null.
            ammonNewsFeedItems = new ArrayList<>(nodeList.getLength());

            for (int counter = 0; counter < nodeList.getLength(); counter++) {

                element = (Element) nodeList.item(counter);
                ammonNewsFeedItem = new AmmonNewsFeedItem();

                // item(0) takes the first matching descendant, and only its first child node's
                // value is kept; if that child is an element, the value is null.
                ammonNewsFeedItem.setTitle(element.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
                ammonNewsFeedItem.setPubDate(element.getElementsByTagName("pubDate").item(0).getFirstChild().getNodeValue());
                // Guards only an empty description element; a missing one still fails at item(0).
                if (element.getElementsByTagName("description").item(0).getFirstChild() != null) {

                    ammonNewsFeedItem.setDescription(element.getElementsByTagName("description").item(0).getFirstChild().getNodeValue());
                }
                ammonNewsFeedItem.setLink(element.getElementsByTagName("link").item(0).getFirstChild().getNodeValue());
                // replace swaps every "large" in the URL for "small", e.g. ".../large/a.jpg"
                // becomes ".../small/a.jpg"; a URL without "large" is kept as is.
                ammonNewsFeedItem.setImageLink(element.getElementsByTagName("enclosure").item(0).getAttributes().getNamedItem("url").getNodeValue().replace("large", "small"));
                ammonNewsFeedItem.setNewsTypes(newsTypes);

                ammonNewsFeedItems.add(ammonNewsFeedItem);
            }
            return ammonNewsFeedItems;
        } catch (ParserConfigurationException parseConfigrationException) {

            // Checked parser failures become AppException with the original as inner exception;
            // unchecked ones, such as the NullPointerException from a missing element, pass
            // through.
            AppException appException = new AppException();
            appException.setInnerException(parseConfigrationException);
            throw appException;
        } catch (SAXException saxeception) {

            AppException appException = new AppException();
            appException.setInnerException(saxeception);
            throw appException;
        } catch (IOException ioException) {

            AppException appException = new AppException();
            appException.setInnerException(ioException);
            throw appException;
        }
    }



    /**
     * Public, so callers may skip the locale check. It walks items the same way as the Arabic
     * parser, except the image comes from an optional Image element and the description has its
     * tags removed.
     */
    public static ArrayList<AmmonNewsFeedItem> getEnglishAmmonNewsFeed(String xml, NewsTypes newsTypes) throws AppException {

        InputSource inputSource;
        DocumentBuilderFactory documentBuilderFactory;
        DocumentBuilder documentBuilder;
        Document document;
        NodeList nodeList;
        ArrayList<AmmonNewsFeedItem> ammonNewsFeedItems;
        AmmonNewsFeedItem ammonNewsFeedItem;

        try{

            inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(xml));
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // The feed comes from the network; do not expand entities it declares
            documentBuilderFactory.setExpandEntityReferences(false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The document is parsed from the string encoded to bytes with the platform's default
            // charset, and the parser decodes those bytes by the XML declaration or its own
            // default.
            document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            nodeList = document.getElementsByTagName("item");
            ammonNewsFeedItems = new ArrayList<>(nodeList.getLength());

            for (int counter = 0; counter < nodeList.getLength(); counter++) {

                Element element = (Element) nodeList.item(counter);
                ammonNewsFeedItem = new AmmonNewsFeedItem();

                ammonNewsFeedItem.setTitle(element.getElementsByTagName("title").item(0).getFirstChild().getNodeValue());
                ammonNewsFeedItem.setPubDate(element.getElementsByTagName("pubDate").item(0).getFirstChild().getNodeValue());
                if (element.getElementsByTagName("description").item(0).getFirstChild() != null) {

                    ammonNewsFeedItem.setDescription(getEnglishNewsDescription(element.getElementsByTagName("description").item(0).getFirstChild().getNodeValue()));
                }
                ammonNewsFeedItem.setLink(element.getElementsByTagName("link").item(0).getFirstChild().getNodeValue());
                // Image is optional here; when it is absent setImageLink is not called for that
                // item.
                if (element.getElementsByTagName("Image").getLength() != 0) {

                    ammonNewsFeedItem.setImageLink(element.getElementsByTagName("Image").item(0).getFirstChild().getNodeValue());
                }
                ammonNewsFeedItem.setNewsTypes(newsTypes);

                ammonNewsFeedItems.add(ammonNewsFeedItem);
            }

            return ammonNewsFeedItems;
        }catch(ParserConfigurationException parseConfigrationException){

            AppException appException = new AppException();
            appException.setInnerException(parseConfigrationException);
            throw appException;
        }catch(SAXException saxeception){

            AppException appException = new AppException();
            appException.setInnerException(saxeception);
            throw appException;
        }catch(IOException ioException){

            AppException appException = new AppException();
            appException.setInnerException(ioException);
            throw appException;
        }
    }

    /**
     * Removes every shortest run from '<' to the next '>', e.g. "<p>Hi <b>there</b></p>" gives "Hi
     * there"; since '.' does not match line breaks, a tag spanning lines stays in the text.
     */
    private static String getEnglishNewsDescription(String htmlDescription){

        return htmlDescription.replaceAll("\\<.*?>","");
    }
}
