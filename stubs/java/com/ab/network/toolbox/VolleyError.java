// Stand-in for the AndBase library's network failure type; the app only names it in a callback.
package com.ab.network.toolbox;

public class VolleyError extends Exception {
}
