/*
 * NXToyRequestPostman sends GET bodies as query parameters and all others as JSON.
 */
package com.callalin.core.requestpostman.constants;

/**
 * Toy 서버 요청에 사용할 HTTP Method.
 */
public enum NXToyRequestMethod {
    GET,
    POST
}
