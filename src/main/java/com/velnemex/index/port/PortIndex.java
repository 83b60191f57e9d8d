/*
 * Request URLs for the index screen, each built by appending an endpoint path to one shared base
 * address.
 */
package com.velnemex.index.port;

public class PortIndex {

    private static final String PATH = "https://oem.shop.example/Api/";

    public static final String INDEX = PATH + "Mall/index";
    public static final String INDEX_RECOMMEND = PATH + "mall/index_goods";

}
