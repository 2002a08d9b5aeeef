package kr.co.callalin.mdev.android.web;

/**
 * web view 에서 등록된 scheme 으로 시작하는 url 이 열릴 때 불리는 listener 입니다.
 */
public interface NXPWebSchemeActionListener {

    /**
     * @param scheme 등록된 scheme
     * @param url    열린 url 전체
     */
    void actionPerformed(String scheme, String url);
}
