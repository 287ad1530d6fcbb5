// Stand-in for the Baidu map SDK's MapCustomStyleOptions (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public class MapCustomStyleOptions {
    String localPath;

    /** The absolute path of a style file on the device. */
    public MapCustomStyleOptions localCustomStylePath(String path) {
        localPath = path;
        return this;
    }
}
