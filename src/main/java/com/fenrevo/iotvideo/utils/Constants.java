/*
 * Groups string constants into nested interfaces: the HTTP request method names, and pairs of
 * development and release endpoints for the API, P2P, resource and push services. As interface
 * members, every value is implicitly public static final, so each is read as Constants.GROUP.NAME.
 */
package com.fenrevo.iotvideo.utils;

public interface Constants {

    //请求方法
    interface REQUEST_METHOD {
        String GET = "GET";
        String PUT = "PUT";
        String POST = "POST";
    }

    //API URL
    interface API_URL {
        String THIRD_DEV_URL = "http://203.0.113.46:8989";
        String THIRD_RELEASE_URL="https://abroad-g.vendor-intl.example";
        String DEV_URL = "https://test-openapi.vendor-cloud.example";
        String RELEASE_URL = "https://openapi.vendor-cloud.example";
    }

    //p2p URL
    interface P2P_URL {
        /**
         * These two values begin with a "|" character, unlike the other endpoint strings, and must
         * be kept as written.
         */
        String DEV_URL = "|test-p2p.list.vendor-cloud.example";
        String RELEASE_URL = "|list.p2p.vendor-svc.example";
    }

    //RESOURCE URL
    interface RESOURCE_URL {
        String DEV_URL = "http://res.vendor-dev.example";
        String RELEASE_URL = "http://res.vendor-dev.example";
    }

    //PUSH HTTP URL
    interface PUSH_URL {
        String DEV_URL = "http://push.vendor-dev.example";
        String RELEASE_URL = "http://push.vendor-dev.example";
    }
}
