/*
 * Holds the options for one web page as a plain bean. The URL is fixed when the object is built;
 * every other field is set through setters before the info goes to the board web. Only titleBar
 * defaults to true. The scheme actions carry live listeners and stay out of the JSON form.
 */
package kr.co.callalin.mdev.android.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * web dialog 에 띄울 page 정보입니다. dialog 의 arguments 에 JSON 으로 저장되므로 scheme action 은 transient 입니다.
 */
public class NXPWebInfo {

    private String url;
    /**
     * True unless setTitleBar(false) is called, as showEventWeb and showNotice do.
     */
    private boolean titleBar = true;
    private String title;
    private String postData;
    private boolean eventWeb;
    private Map<String, String> headers;
    private String completionUrl;
    private boolean inSignSSO;
    /**
     * This is null when an instance is made without its constructor, as a JSON reader may do, or
     * after setSchemeActions(null). addSchemeAction recreates the list in that case, but
     * getSchemeActions returns the null as it is.
     */
    private transient List<NXPSchemeAction> schemeActions = new ArrayList<>();

    public NXPWebInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasTitleBar() {
        return titleBar;
    }

    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public boolean isEventWeb() {
        return eventWeb;
    }

    public void setEventWeb(boolean eventWeb) {
        this.eventWeb = eventWeb;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getCompletionUrl() {
        return completionUrl;
    }

    public void setCompletionUrl(String completionUrl) {
        this.completionUrl = completionUrl;
    }

    public boolean isInSignSSO() {
        return inSignSSO;
    }

    public void setInSignSSO(boolean inSignSSO) {
        this.inSignSSO = inSignSSO;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this info.
     */
    public List<NXPSchemeAction> getSchemeActions() {
        return schemeActions;
    }

    public void setSchemeActions(List<NXPSchemeAction> schemeActions) {
        this.schemeActions = schemeActions;
    }

    /**
     * Duplicates are not checked: adding the same scheme twice keeps both entries, in the order
     * they were added.
     */
    public void addSchemeAction(String scheme, NXPWebSchemeActionListener listener) {
        if (schemeActions == null) {
            schemeActions = new ArrayList<>();
        }
        schemeActions.add(new NXPSchemeAction(scheme, listener));
    }
}
