/*
 * Base model that both Gson parsing and the postman's error builder fill. Subclasses add their own
 * result field.
 */
package com.callalin.core.requestpostman.result;

/**
 * Toy SDK 요청 결과. 서버 응답의 errorCode / errorText / errorDetail 을 담고, 하위 클래스가 result 를 더합니다.
 */
public class NXToyResult extends NXClassInfo {
    public int errorCode;
    public String errorText;
    public String errorDetail;
    public int requestTag;

    public NXToyResult() {
        // Gson uses this no-args constructor, so keys missing from the JSON leave 0 and empty
        // strings.
        this(0, "", "", 0);
    }

    public NXToyResult(int errorCode, String errorText) {
        this(errorCode, errorText, "", 0);
    }

    public NXToyResult(int errorCode, String errorText, String errorDetail) {
        this(errorCode, errorText, errorDetail, 0);
    }

    public NXToyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.errorDetail = errorDetail;
        this.requestTag = requestTag;
    }
}
