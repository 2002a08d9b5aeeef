/*
 * An entry in NXPWebInfo's scheme list, built by its addSchemeAction: a scheme string and the
 * listener attached to it.
 */
package kr.co.callalin.mdev.android.web;

/**
 * scheme 과 그 scheme 이 열릴 때 불릴 listener 의 쌍입니다. listener 는 JSON 으로 옮겨지지 않습니다.
 */
public class NXPSchemeAction {

    private String scheme;
    /**
     * Gson skips transient fields, so a copy read back from JSON has a null listener until
     * setSchemeActionListener is called.
     */
    private transient NXPWebSchemeActionListener schemeActionListener;

    public NXPSchemeAction(String scheme, NXPWebSchemeActionListener schemeActionListener) {
        this.scheme = scheme;
        this.schemeActionListener = schemeActionListener;
    }

    public String getScheme() {
        return scheme;
    }

    public NXPWebSchemeActionListener getSchemeActionListener() {
        return schemeActionListener;
    }

    public void setSchemeActionListener(NXPWebSchemeActionListener schemeActionListener) {
        this.schemeActionListener = schemeActionListener;
    }
}
