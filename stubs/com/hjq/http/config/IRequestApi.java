package com.hjq.http.config;

/**
 * Stand-in for the EasyHttp library's request description: the API object names its path, its
 * non-transient fields are the request body.
 */
public interface IRequestApi {

    /** Path under the API base URL, e.g. "user/login". */
    String getApi();
}
