// Stand-in for Fast Android Networking (not served): request priority. The stand-in keeps it only as a value;
// OkHttp's dispatcher does not order calls by it.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
