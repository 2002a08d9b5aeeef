/*
 * The contract for objects that a web view exposes to a page's scripts.
 */
package kr.co.callalin.mdev.android.web.jsinterface;

/**
 * web view 에 등록되는 JavaScript interface 입니다. page 에서는 getName() 의 이름으로 부릅니다.
 */
public interface NXPWebJavascriptInterface {

    String getName();
}
