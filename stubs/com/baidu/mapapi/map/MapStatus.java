/*
 * Stand-in for the Baidu map SDK's camera state. The project only names it in map listener
 * signatures, so it holds nothing.
 */
package com.baidu.mapapi.map;

public class MapStatus {
}
