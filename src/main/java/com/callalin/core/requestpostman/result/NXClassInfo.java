/*
 * toString writes every non-transient field with a new Gson on each call, so subclasses print all
 * their fields.
 */
package com.callalin.core.requestpostman.result;

import com.google.gson.Gson;

/**
 * 서버 응답을 담는 모델의 기본 클래스. 내용을 JSON 문자열로 보여 줍니다.
 */
public class NXClassInfo {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
