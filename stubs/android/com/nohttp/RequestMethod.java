// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: HTTP methods.
package com.nohttp;

public enum RequestMethod {
    GET, POST
}
