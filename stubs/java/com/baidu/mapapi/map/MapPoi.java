// Stand-in for the Baidu map SDK's point of interest handed to a map click listener.
package com.baidu.mapapi.map;

public class MapPoi {
}
