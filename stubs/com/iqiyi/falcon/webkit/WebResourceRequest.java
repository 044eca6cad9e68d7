/*
 * Stand-in for the falcon web runtime (a renderer, not rebuilt here):  the request that a load
 * error belongs to, wrapping the system one.
 */
package com.iqiyi.falcon.webkit;

public class WebResourceRequest {
}
