/*
 * A SAX handler that collects the text of a fixed set of ad-response elements and hands each value
 * to an AdView as soon as the element closes. startElement raises a per-element flag, characters
 * appends text to the buffer of the raised flag, and endElement lowers the flag and passes the
 * trimmed buffer to the matching AdView method. At document end it may ask the AdView to save an
 * image file, and then it always calls EndOperator. The flags and buffers are instance state
 * shared by all callbacks, so one handler instance follows one parse at a time.
 */
package com.dorretec.android.view;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SampleHandler extends DefaultHandler
{

    /**
     * Only endDocument reads this flag, so SetXMLFileMode must be called before the parse reaches
     * the end of the document for it to have any effect.
     */
    private boolean isFileXml = false;
    /**
     * One flag per recognised element, true between its start and end tags; characters checks them
     * in declaration order and writes only to the first one that is true.
     */
    private boolean hasversion = false;
    private boolean hasrotatetime = false;
    private boolean hasadsno = false;
    private boolean hasimgno = false;
    private boolean hasimgpath = false;
    private boolean hasimpsurl = false;
    private boolean hasclickurl = false;
    private boolean hasrandingurl = false;
    private boolean hasclicktype = false;
    private boolean hasinterstitial = false;
    private boolean hasfilename = false;
    private boolean hasenddatetime = false;
    private boolean hasadtype = false;
    private boolean hashouse = false;
    private boolean hastexttitle = false;
    private boolean hastextcontent = false;
    private boolean hastextcolor = false;
    private boolean hasiconpath = false;
    private boolean hasiconfile = false;
    private boolean haserrorcode = false;
    /**
     * Text buffers that match the flags above. characters fills them and nothing clears them, so
     * if an element occurs twice, its second AdView call receives both texts joined; for example
     * "1" then "2" gives "12".
     */
    private StringBuffer version = new StringBuffer();
    private StringBuffer rotatetime = new StringBuffer();
    private StringBuffer adsno = new StringBuffer();
    private StringBuffer imgno = new StringBuffer();
    private StringBuffer imgpath = new StringBuffer();
    private StringBuffer impsurl = new StringBuffer();
    private StringBuffer clickurl = new StringBuffer();
    private StringBuffer randingurl = new StringBuffer();
    private StringBuffer clicktype = new StringBuffer();
    private StringBuffer interstitial = new StringBuffer();
    private StringBuffer filename = new StringBuffer();
    private StringBuffer enddatetime = new StringBuffer();
    private StringBuffer adtype = new StringBuffer();
    private StringBuffer house = new StringBuffer();
    private StringBuffer texttitle = new StringBuffer();
    private StringBuffer textcontent = new StringBuffer();
    private StringBuffer textcolor = new StringBuffer();
    private StringBuffer iconpath = new StringBuffer();
    private StringBuffer iconfile = new StringBuffer();
    private StringBuffer errorcode = new StringBuffer();
    /**
     * Receives every parsed value and the end-of-document calls. It is never null-checked, so a
     * null AdView throws at the first closing recognised element.
     */
    private AdView mAdView;

    


    public SampleHandler(AdView adView) { mAdView = adView; }

    /**
     * Passing true suppresses the ImageFileSave call in endDocument; EndOperator runs either way.
     */
    public void SetXMLFileMode( boolean modeYN )
    {
        isFileXml = modeYN;

    }
    /**
     * Matching uses localName only, so with a parser that is not namespace-aware localName may be
     * empty and no flag is set. Each test is independent, and raising a flag never lowers another.
     * With nested recognised elements both flags stay true, and the one checked earlier in
     * characters receives the text. Unknown element names are ignored.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
    {
        if(localName.equals("version")) {
            hasversion = true;
        }
        if(localName.equals("rotatetime")) {
            hasrotatetime = true;
        }
        if(localName.equals("ads_no")) {
            hasadsno = true;
        }
        if(localName.equals("img_no")) {
            hasimgno = true;
        }
        if(localName.equals("img_path")) {
            hasimgpath = true;
        }
        if(localName.equals("imps_url")) {
            hasimpsurl = true;
        }
        if(localName.equals("click_url")) {
            hasclickurl = true;
        }
        if(localName.equals("randing_url")) {
            hasrandingurl = true;
        }
        if(localName.equals("click_action_type")) {
            hasclicktype = true;
        }
        if(localName.equals("interstitial")) {
            hasinterstitial = true;
        }
        if(localName.equals("filename")) {
            hasfilename = true;
        }
        if(localName.equals("end_datetime")) {
            hasenddatetime = true;
        }
        if(localName.equals("ad_type")) {
            hasadtype = true;
        }
        if(localName.equals("house")) {
            hashouse = true;
        }
        if(localName.equals("text_title")) {
            hastexttitle = true;
        }
        if(localName.equals("text_content")) {
            hastextcontent = true;
        }
        if(localName.equals("text_color")) {
            hastextcolor = true;
        }
        if(localName.equals("icon_path")) {
            hasiconpath = true;
        }
        if(localName.equals("icon_file")) {
            hasiconfile = true;
        }
        if(localName.equals("error_code")) {
            haserrorcode = true;
        }
    }
    /**
     * One tag name can match at most one branch. Trimming drops the whitespace and newlines that
     * indented XML leaves around a value, and an element that has never had text passes "". An
     * unknown tag leaves all state unchanged.
     */
    public void endElement(String namespaceURI, String localName, String qName)
    {
        if(localName.equals("version")) {
            hasversion = false;
            mAdView.AddVersion(version.toString().trim());
        }

        else if(localName.equals("rotatetime")) {
            hasrotatetime = false;
            mAdView.AddRotatetime(rotatetime.toString().trim());
        }

        else if(localName.equals("ads_no")) {
            hasadsno = false;
            mAdView.AddAdsno(adsno.toString().trim());
        }

        else if(localName.equals("img_no")) {
            hasimgno = false;
            mAdView.AddImgno(imgno.toString().trim());
        }

        else if(localName.equals("img_path")) {
            hasimgpath = false;
            mAdView.AddImgpath(imgpath.toString().trim());
        }

        else if(localName.equals("imps_url")) {
            hasimpsurl = false;
            mAdView.AddImpsurl(impsurl.toString().trim());
        }
        else if(localName.equals("click_url")) {
            hasclickurl = false;
            mAdView.AddClickurl(clickurl.toString().trim());
        }
        else if(localName.equals("randing_url")) {
            hasrandingurl= false;
            mAdView.AddRandingurl(randingurl.toString().trim());
        }

        else if(localName.equals("click_action_type")) {
            hasclicktype = false;
            mAdView.AddClicktype(clicktype.toString().trim());
        }
        else if(localName.equals("interstitial")) {
            hasinterstitial = false;
            mAdView.AddInterstitial(interstitial.toString().trim());
        }

        else if(localName.equals("filename")) {
            hasfilename = false;
            mAdView.AddFilename(filename.toString().trim());
        }

        else if(localName.equals("end_datetime")) {
            hasenddatetime = false;
            mAdView.AddEnddatetime(enddatetime.toString().trim());
        }

        else if(localName.equals("ad_type")) {
            hasadtype = false;
            mAdView.AddAdType(adtype.toString().trim());
        }

        else if(localName.equals("house")) {
            hashouse = false;
            mAdView.AddHouse(house.toString().trim());
        }

        else if(localName.equals("text_title")) {
            hastexttitle = false;
            mAdView.AddTextTitle(texttitle.toString().trim());
        }

        else if(localName.equals("text_content")) {
            hastextcontent = false;
            mAdView.AddTextContent(textcontent.toString().trim());
        }
        else if(localName.equals("text_color")) {
            hastextcolor = false;
            mAdView.AddTextColor(textcolor.toString().trim());
        }
        else if(localName.equals("icon_path")) {
            hasiconpath = false;
            mAdView.AddIconPath(iconpath.toString().trim());
        }
        else if(localName.equals("icon_file")) {
            hasiconfile = false;
            mAdView.AddIconfile(iconfile.toString().trim());
        }

        else if(localName.equals("error_code")) {
            haserrorcode = false;
            mAdView.AddErrorCode(errorcode.toString().trim());
        }
    }
    /**
     * SAX may split one element's text across several calls, so each chunk is appended rather than
     * assigned. Text outside any recognised element is dropped.
     */
    public void characters(char[] ch, int start, int length)
    {
        if(hasversion) {
            // The chunk is copied into a fresh, empty buffer and then appended. The delete acts on
            // an already empty buffer, so the net effect equals appending length chars of ch from
            // start directly.
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            version.append(tmp);
        } else if(hasrotatetime) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            rotatetime.append(tmp);
        } else if(hasadsno) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            adsno.append(tmp);
        } else if(hasimgno) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            imgno.append(tmp);
        } else if(hasimgpath) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            imgpath.append(tmp);
        } else if(hasimpsurl) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            impsurl.append(tmp);
        } else if(hasclickurl) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            clickurl.append(tmp);
        } else if(hasrandingurl) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            randingurl.append(tmp);
        } else if(hasclicktype) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            clicktype.append(tmp);
        } else if(hasinterstitial) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            interstitial.append(tmp);
        } else if(hasfilename) {
            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            filename.append(tmp);
        } else if(hasenddatetime) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            enddatetime.append(tmp);
        } else if(hasadtype) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            adtype.append(tmp);
        } else if(hashouse) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            house.append(tmp);
        } else if(hastexttitle) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            texttitle.append(tmp);
        } else if(hastextcontent) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            textcontent.append(tmp);
        } else if(hastextcolor) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            textcolor.append(tmp);
        } else if(hasiconpath) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            iconpath.append(tmp);
        } else if(hasiconfile) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            iconfile.append(tmp);
        } else if(haserrorcode) {

            StringBuffer tmp = new StringBuffer();
            tmp.delete(0,tmp.length());
            tmp.append(ch, start, length);
            errorcode.append(tmp);
        }
    }

    /**
     * Called once after the last element has been handled, so every AddXxx call has already
     * reached the AdView.
     */
    public void endDocument()
    {
        // The image is saved only outside file mode and only when some img_path text was
        // collected. Here the raw, untrimmed imgpath and filename buffers are passed, unlike the
        // trimmed values sent in endElement. So "<img_path> a.png </img_path>" gives
        // AddImgpath("a.png") but ImageFileSave(" a.png ", ...). Whitespace-only img_path text
        // also counts as non-empty here.
        if( !isFileXml && (imgpath.toString()!= null && imgpath.toString().length()>0) )
            mAdView.ImageFileSave(imgpath.toString(),filename.toString());

        // Runs whether or not the image save happened, and is the last call this handler makes on
        // the AdView.
        mAdView.EndOperator();

    }
}
