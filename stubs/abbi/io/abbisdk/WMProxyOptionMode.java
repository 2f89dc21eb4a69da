// Stand-in for the in-app guide SDK's proxy gateway modes (abbi.io.abbisdk.WMProxyOptionMode): the
// SDK can't be had here. Which traffic goes through the proxy gateway when one is set.
package abbi.io.abbisdk;

public enum WMProxyOptionMode {
    WM_PROXY_OPTION_MODE_ALL
}
